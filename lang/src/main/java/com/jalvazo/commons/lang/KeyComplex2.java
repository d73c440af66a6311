/*
 * Wraps an array of values as a composite key whose equals and hashCode compare it element by
 * element. Dates match by their millisecond time. Numbers match when their double values differ by
 * less than 1E-7, so every number hashes to 0 to keep matching keys in the same bucket.
 */
package com.jalvazo.commons.lang;

import java.util.Date;

public class KeyComplex2 {
	private final Object[] datas;
	public KeyComplex2(Object... datas) {
		this.datas = datas;
	}

	public Object get(int index) {
		return datas[index];
	}

	private static int hashCode(Object element) {
		if (element instanceof Date) {
			return Long.hashCode(((Date) element).getTime());
		}
		if (element instanceof Number) {
			return 0; // 数值按误差相等，不按值散列
		}
		return element.hashCode();
	}

	/**
	 * This is the numeric tolerance. 1 and 1.00000001 differ by 1E-8 and so match, and Integer 2
	 * matches Double 2.0.
	 */
	private static final double minDouble = 1E-7;

	private static boolean equals(Object o1, Object o2) {
		if (o1 instanceof Date) {
			return o2 instanceof Date && ((Date) o1).getTime() == ((Date) o2).getTime();
		}
		if (o1 instanceof Number) {
			return o2 instanceof Number && Math.abs(((Number) o1).doubleValue() - ((Number) o2).doubleValue()) < minDouble;
		}
		return o1.equals(o2);
	}

	@Override
	public int hashCode() {
		if (datas == null) {
			return 0;
		}
		int result = 1;
		for (Object element : datas) {
			// Uses the same 31-based fold as Arrays.hashCode, with each null element adding 0.
			result = 31 * result + (element == null ? 0 : hashCode(element));
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || !(obj instanceof KeyComplex2)) {
			return false;
		}
		KeyComplex2 other = (KeyComplex2)obj;
		Object[] datas2 = other.datas;
		if (datas == datas2) {
			return true;
		}
		if (datas == null || datas2 == null) {
			return false;
		}
		int length = datas.length;
		if (datas2.length != length) {
			return false;
		}

		for (int i=0; i<length; ++i) {
			Object o1 = datas[i];
			Object o2 = datas2[i];
			if (o1 == null ? o2 != null : !equals(o1, o2)) {
				return false;
			}
		}
		return true;
	}

}
