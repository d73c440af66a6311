/*
 * Numeric helpers: conversion to Double and BigDecimal, null-tolerant BigDecimal arithmetic,
 * decimal formatting, compact display of counts, comparison of a Number with an int, and small
 * byte and modulo helpers. Formatting caches one DecimalFormat per pattern per thread in
 * formatMap, because a DecimalFormat must not be shared between threads, while patterns for a
 * decimal count are cached in demoPatternMap and MathContexts in mathContextMap. Every
 * DecimalFormat from getFormat rounds HALF_UP. Most methods return null for a null input; add
 * treats null as zero, and the comparison methods return a fixed answer for null.
 */
package com.jalvazo.commons.lang;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数值类工具.
 */
public class UtilNumber {

	public static final SecureRandom random = new SecureRandom();
	
	public static final Integer zero = 0;
	
	/**
	 * The outer map is shared by all threads; the ThreadLocal inside each entry gives every thread
	 * its own DecimalFormat. Entries are never removed.
	 */
	private static Map<String, ThreadLocal<DecimalFormat>> formatMap = new ConcurrentHashMap<>();
	
	//缓存模式
	private static Map<Integer, String> demoPatternMap = new ConcurrentHashMap<>();

	/**
	 * Scale applied by toBigDecimal(Object) when the value is rounded.
	 */
	public static final int defaultScale = 4;
	
	/**
	 * Keyed by a KeyComplex2 built from precision and rounding mode, which the factory reads back
	 * with get(0) and get(1).
	 */
	private static Map<KeyComplex2, MathContext> mathContextMap = new ConcurrentHashMap<>();
	
	public static MathContext getMathContext(int precision) {
		return getMathContext(precision, RoundingMode.HALF_UP);
	}

	public static MathContext getMathContext(int precision, RoundingMode roundingMode) {
		// A null rounding mode is treated as HALF_UP before the key is built, so both requests
		// share one cache entry.
		if (roundingMode == null) {
			roundingMode = RoundingMode.HALF_UP;
		}
		
		KeyComplex2 key = new KeyComplex2(precision, roundingMode);
		return mathContextMap.computeIfAbsent(key, k -> new MathContext((Integer) k.get(0), (RoundingMode) k.get(1)));
	}

	/**
	 * The returned instance belongs to the calling thread and must not be handed to another
	 * thread.
	 */
	public static DecimalFormat getFormat(String pattern) {
		ThreadLocal<DecimalFormat> local = formatMap.computeIfAbsent(pattern, (k)-> new ThreadLocal<DecimalFormat>());
		DecimalFormat result = local.get();
		if (result == null) {
			result = new DecimalFormat(pattern);
			// Replaces DecimalFormat's default HALF_EVEN: 0.125 with "0.00" gives "0.13" rather
			// than "0.12".
			result.setRoundingMode(RoundingMode.HALF_UP);
			local.set(result);
		}
		return result;
	}

	public static String format(Object obj, String pattern) {
		if (obj == null) {
			return null;
		}
		return getFormat(pattern).format(obj);
	}
	
	public static String getPattern(int precision) {
		// getPattern(2) gives "0.00"; zero or a negative precision gives "0", meaning no decimals.
		return demoPatternMap.computeIfAbsent(precision, (key)->{
			if (key <= 0) {
				return "0";
			}
			
			StringBuilder buf = new StringBuilder("0.");
			for (int i = 0; i < key; ++i) {
				buf.append('0');
			}
			return buf.toString();
		});

	}

	public static String format(BigDecimal val) {
		if (val == null) {
			return null;
		}
		// Keeps the value's own decimals: 1.50 formats as "1.50"; a negative scale such as 1E+3
		// falls to pattern "0" and prints "1000".
		return formatByScale(val, val.scale());
	}

	/**
	 * 格式化BigDecimal的显示，按照scale的精度指定输出的小数位数
	 * 
	 * @param obj
	 * @param scale
	 * @return
	 */
	public static String formatByScale(Object obj, int scale) {
		return format(obj, getPattern(scale));
	}

	/**
	 * 按照样例的精度，来指定输出的小数位数.
	 * 
	 * @param obj
	 * @param demoScales
	 * @return
	 */
	public static String formatByScale(Object obj, String... demoScales) {
		if (obj == null) {
			return null;
		}

		if (demoScales == null || demoScales.length == 0) {
			return formatPrice(obj);
		}
		// Uses the largest decimal count among the samples: "1.5" and "2.125" give 3, so pattern
		// "0.000". If every sample is null, max stays -1 and the pattern is "0".
		int max = -1;
		for (String demo : demoScales) {
			int scale = getScale(demo);
			if (scale > max) {
				max = scale;
			}
		}
		return formatByScale(obj, max);
	}

	/**
	 * 默认输出4位小数，并且去掉末尾的两个零.
	 * 
	 * @param obj
	 * @return
	 */
	public static String formatPrice(Object obj) {
		if (obj == null) {
			return null;
		}

		String value = format(obj, "0.0000");
		// Removes one trailing "00" only: 1.5 gives "1.5000" then "1.50", 1.23 gives "1.23", and
		// 1.2345 stays unchanged.
		return value.endsWith("00") ? value.substring(0, value.length() - 2) : value;
	}

	public static int getScale(String value) {
		if (value == null) {
			return -1;
		}
		int pos = value.lastIndexOf('.');
		// Counts characters after the last dot without parsing: "12.340" gives 3, "12" gives 0,
		// and null gives -1.
		return pos < 0 ? 0 : value.length() - pos - 1;
	}

	public static Double toDouble(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Double) {
			return (Double) value;
		}

		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}

		if (value instanceof String) {
			String v = ((String) value).trim();
			// A blank string gives null; any other unparsable string makes Double.valueOf throw
			// NumberFormatException.
			if (v.isEmpty()) {
				return null;
			}
			return Double.valueOf(v);
		}

		throw new IllegalArgumentException("double=" + value);
	}

	public static int secureRandomNextInt() {
		return random.nextInt();
	}

	public static byte int3(int x) {
		// int3 to int0 take the bytes from most to least significant: for 0x12345678, int3 gives
		// 0x12 and int0 gives 0x78.
		return (byte) (x >> 24);
	}

	public static byte int2(int x) {
		return (byte) (x >> 16);
	}

	public static byte int1(int x) {
		return (byte) (x >> 8);
	}

	public static byte int0(int x) {
		return (byte) x;
	}

	public static BigDecimal toBigDecimal(Object value) {
		return toBigDecimal(value, defaultScale, RoundingMode.HALF_UP);
	}

	public static BigDecimal toBigDecimal(Object value, int scale) {
		return toBigDecimal(value, scale, RoundingMode.HALF_UP);
	}

	public static BigDecimal toBigDecimal(Object value, int scale, RoundingMode roundingMode) {
		if (value == null) {
			return null;
		}

		// Scale and rounding apply only to strings, Double, Float and the toString fallback; char
		// arrays, integer types and BigDecimal keep their exact value and scale.
		if (value instanceof char[]) {
			return new BigDecimal((char[])value);
		}

		if (value instanceof String) {
			return toBigDecimal0((String) value, scale, roundingMode);
		}

		if (value instanceof Double) {
			// Going through String.valueOf turns 0.1 into 0.1 instead of its long binary
			// expansion; 1.23456 at the default scale 4 becomes 1.2346.
			return toBigDecimal0(String.valueOf(value), scale, roundingMode);
		}

		if (value instanceof Float) {
			return toBigDecimal0(String.valueOf(value), scale, roundingMode);
		}

		if (value instanceof Integer) {
			return new BigDecimal((Integer) value);
		}

		if (value instanceof Long) {
			return new BigDecimal((Long) value);
		}

		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}

		if (value instanceof Short) {
			return new BigDecimal((Short) value);
		}

		if (value instanceof Byte) {
			return new BigDecimal((Byte) value);
		}
		
		if (value instanceof BigInteger) {
			return new BigDecimal((BigInteger)value);
		}

		return toBigDecimal0(value.toString(), scale, roundingMode);
	}

	public static BigDecimal toBigDecimal0(String value, int scale, RoundingMode roundingMode) {
		BigDecimal result = new BigDecimal(value);
		// Only shortens the scale and never pads: "1.5" at scale 4 stays 1.5.
		if (result.scale() > scale)
			result = result.setScale(scale, roundingMode);
		return result;
	}

	/**
	 * val1 - val2，当有一个为null的时候返回null
	 * 
	 * @param val1
	 * @param val2
	 * @return
	 */
	public static BigDecimal subtract(BigDecimal val1, BigDecimal val2) {
		if (val1 == null || val2 == null) {
			return null;
		}
		return val1.subtract(val2);
	}

	/**
	 * val1 / val2，当val1为null或val2为null、0时返回null
	 * 
	 * @param val1
	 * @param val2
	 * @return
	 */
	public static BigDecimal divide(BigDecimal val1, BigDecimal val2) {
		return divide(val1, val2, 6);
	}

	public static BigDecimal divide(BigDecimal val1, BigDecimal val2, int scale) {
		// isNullOrZero uses compareTo, so a divisor of 0.00 counts as zero and gives null instead
		// of an ArithmeticException.
		if (val1 == null || isNullOrZero(val2)) {
			return null;
		}

		return val1.divide(val2, scale, RoundingMode.HALF_UP);
	}

	/**
	 * (val2-val1).abs()/val0
	 * 
	 * @param val2
	 * @param val1
	 * @param val0
	 * @return
	 */
	public static BigDecimal ratio(BigDecimal val2, BigDecimal val1, BigDecimal val0) {
		if (val2 == null || val1 == null || isNullOrZero(val0)) {
			return null;
		}

		// Example: val2 12, val1 10, val0 4 give |2|/4 = 0.500000, always at six decimals.
		return val2.subtract(val1).abs().divide(val0, 6, RoundingMode.HALF_UP);
	}

	public static String prettyNum(long num) {
		String result = "";
		if (num < 0) {
			result = "-";
			num = -num;
		}

		// Below 1000 the number prints as is; below 10000 it is shown in thousands with "k", e.g.
		// 1500 gives "1.500k"; above that in units of ten thousand with "w", e.g. 123456 gives
		// "12.3456w".
		if (num < 1000L) {
			return result + num;
		}

		if (num < 10000L) {
			return result + UtilNumber.getFormat("0.000").format(num / 1000F) + "k";
		}

		return result + UtilNumber.getFormat("0.0000").format(num / 10000F) + "w";
	}

	public static String prettyNumForDiv(long num, long div) {
		String result = "";
		if (num < 0) {
			result = "-";
			num = -num;
		}

		// Same tiers as prettyNum after dividing by div, but "#" drops trailing zeros: 2500 with
		// div 1 gives "2.5k".
		double val = num * 1D / div;
		if (val < 1000) {
			return result + UtilNumber.getFormat("0.###").format(val);
		}

		if (val < 10000) {
			return result + UtilNumber.getFormat("0.###").format(val / 1000) + "k";
		}

		return result + UtilNumber.getFormat("0.####").format(val / 10000) + "w";
	}

	// 正数自动增加+
	public static String toString(int det) {
		// Positive values get an explicit "+": 1500 gives "+1.500k"; zero and negatives have no
		// prefix added.
		if (det > 0) {
			return "+" + prettyNum(det);
		}

		return prettyNum(det);
	}

	/*
	 * 计算end相对start的增量，当作无符号数值处理，差值为负时加上Integer.MAX_VALUE。
	 */
	public static int inc(int start, int end) {
		// Example: start 10 and end 5 give -5, which becomes 2147483642.
		int inc = end - start;
		if (inc < 0) {
			inc += Integer.MAX_VALUE;
		}
		return inc;
	}

	public static String prettyInc(int start, int end) {
		return prettyNum(inc(start, end));
	}

	public static String prettyInc(int start, int end, long detTime) {
		int inc = inc(start, end);
		// The rate is inc*1000/detTime, so detTime is in milliseconds: start 0, end 3000, detTime
		// 2000 give "3000(3.000k，1.5k/s)".
		return end + "(" + prettyNum(inc) + "，" + prettyNumForDiv(inc * 1000L, detTime) + "/s)";
	}

	public static boolean gt(Number value, int n) {
		if (value == null)
			return false;

		// The whole-number parts are compared first; only when they match does the float decide,
		// so 5.5 against 5 is true and 5.0 against 5 is false.
		if (value.longValue() > n) {
			return true;
		}
		if (value.longValue() < n) {
			return false;
		}
		return value.floatValue() > n;
	}

	public static boolean gte(Number value, int n) {
		if (value == null)
			return false;

		if (value.longValue() > n) {
			return true;
		}
		if (value.longValue() < n) {
			return false;
		}
		return value.floatValue() >= n;
	}

	public static boolean lt(Number value, int n) {
		// A null value counts as below any n, so lt and lte return true, while gt and gte return
		// false.
		if (value == null)
			return true;

		if (value.longValue() < n) {
			return true;
		}
		if (value.longValue() > n) {
			return false;
		}
		return value.floatValue() < n;
	}

	public static boolean lte(Number value, int n) {
		if (value == null)
			return true;

		if (value.longValue() < n) {
			return true;
		}
		if (value.longValue() > n) {
			return false;
		}
		return value.floatValue() <= n;
	}

	public static boolean between(int value, int start, int end) {
		return value >= start && value <= end;
	}

	public static Integer mod(int value, int total) {
		// Any total below 2 gives 0; otherwise the remainder is made non-negative: mod(-7, 3)
		// gives -1, which becomes 1.
		if (total < 2) {
			return zero;
		}

		int ret = value % total;
		if (ret < 0) {
			ret = -ret;
		}

		return ret;
	}

	public static boolean isNullOrZero(BigDecimal value) {
		return value == null || BigDecimal.ZERO.compareTo(value) == 0;
	}

	/**
	 * now-last / last
	 * 
	 * @param last
	 * @param now
	 * @return
	 */
	public static BigDecimal getIncRate(BigDecimal last, BigDecimal now) {
		if (now == null || isNullOrZero(last)) {
			return null;
		}

		// Example: last 80 and now 100 give (100-80)/80 = 0.2500, at four decimals.
		return now.subtract(last).divide(last, 4, RoundingMode.HALF_UP);
	}

	/**
	 * a + b，null按0处理
	 * 
	 * @param a
	 * @param b
	 * @return
	 */
	public static BigDecimal add(BigDecimal a, BigDecimal b) {
		if (a == null) {
			// Both null gives ZERO; one null returns the other operand itself.
			return b == null ? BigDecimal.ZERO : b;
		}

		return b == null ? a : a.add(b);
	}
}
