/*
 * Checks UtilNumber's conversion, formatting, null-tolerant arithmetic, compact number display,
 * comparisons and MathContext caching. BigDecimal results are compared through BigDecimal.equals,
 * so scale matters: 0.500000 and 0.5 are not equal.
 */
package com.jalvazo.commons.lang;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

import org.junit.jupiter.api.Test;

class UtilNumberTest {

	private static BigDecimal bd(String value) {
		return new BigDecimal(value);
	}

	@Test
	void conversion() {
		// Strings are rounded to four decimals by default, so 1.23456 becomes 1.2346; with scale
		// 0, 1.5 becomes 2.
		assertEquals(bd("1.2346"), UtilNumber.toBigDecimal("1.23456"));
		assertEquals(bd("2"), UtilNumber.toBigDecimal(1.5D, 0));
		assertEquals(bd("1.5"), UtilNumber.toBigDecimal(1.5D));
		assertEquals(bd("7"), UtilNumber.toBigDecimal(7));
		assertEquals(bd("12345678901234567890"), UtilNumber.toBigDecimal(new BigInteger("12345678901234567890")));
		assertNull(UtilNumber.toBigDecimal(null));
		// Strings are trimmed before parsing, a blank string gives null, and an unsupported type
		// is refused.
		assertEquals(2.5, UtilNumber.toDouble(" 2.5 "));
		assertNull(UtilNumber.toDouble(" "));
		assertThrows(IllegalArgumentException.class, () -> UtilNumber.toDouble(new Object()));
	}

	@Test
	void formatting() {
		assertEquals("1.50", UtilNumber.format(bd("1.50")));
		// The sample strings set the scale, three here because of 0.123, so 3.14159 prints as
		// 3.142. With -1 or 100 as the sample, 3.14159 prints as 3 and 3.7 rounds to 4.
		assertEquals("3.142", UtilNumber.formatByScale(3.14159, "0.1", "0.123"));
		assertEquals("3", UtilNumber.formatByScale(3.14159, -1));
		assertEquals("4", UtilNumber.formatByScale(3.7, "100"));
		assertEquals("5", UtilNumber.format(bd("5")));
		// Plain notation is used, so 1E+3 prints as 1000.
		assertEquals("1000", UtilNumber.format(bd("1E+3")));
		assertEquals("1.50", UtilNumber.formatPrice(1.5));
		// Prices keep at least two decimals without cutting longer ones: 1.5 becomes 1.50 while
		// 1.2345 stays as it is.
		assertEquals("1.2345", UtilNumber.formatPrice(1.2345));
		assertNull(UtilNumber.formatPrice(null));
	}

	@Test
	void nullSafeArithmetic() {
		// Addition treats null as zero, so two nulls give ZERO.
		assertEquals(BigDecimal.ZERO, UtilNumber.add(null, null));
		assertEquals(bd("3"), UtilNumber.add(bd("1"), bd("2")));
		assertEquals(bd("1"), UtilNumber.add(null, bd("1")));
		// Subtraction gives null when an operand is null.
		assertNull(UtilNumber.subtract(bd("1"), null));
		// Division keeps six decimals and gives null for a zero divisor, even one with a scale
		// such as 0.00.
		assertEquals(bd("0.333333"), UtilNumber.divide(bd("1"), bd("3")));
		assertNull(UtilNumber.divide(bd("1"), bd("0.00")));
		// The ratio comes out with six decimals, and a null last argument gives null.
		assertEquals(bd("0.500000"), UtilNumber.ratio(bd("8"), bd("10"), bd("4")));
		assertNull(UtilNumber.ratio(bd("8"), bd("10"), null));
		// The increase rate is (12 - 10) / 10 = 0.2000 at four decimals, and a zero base gives
		// null.
		assertEquals(bd("0.2000"), UtilNumber.getIncRate(bd("10"), bd("12")));
		assertNull(UtilNumber.getIncRate(BigDecimal.ZERO, bd("12")));
	}

	@Test
	void prettyNumbers() {
		assertEquals("999", UtilNumber.prettyNum(999));
		// 999 stays plain, 1500 shows as 1.500k and -25000 shows as -2.5000w, keeping the sign.
		assertEquals("1.500k", UtilNumber.prettyNum(1500));
		assertEquals("-2.5000w", UtilNumber.prettyNum(-25000));
		// The value is divided first, 5000 / 2 = 2500, and shown as 2.5k.
		assertEquals("2.5k", UtilNumber.prettyNumForDiv(5000, 2));
		// The increase is shown as the difference, 1510 - 10 = 1500.
		assertEquals("1.500k", UtilNumber.prettyInc(10, 1510));
		// With 1000 as the third argument, the rate part reads 300w/s, which is the whole 3000000
		// per second.
		assertEquals("3000000(300.0000w，300w/s)", UtilNumber.prettyInc(0, 3000000, 1000));
		// toString adds an explicit plus sign for a positive value.
		assertEquals("+1.500k", UtilNumber.toString(1500));
	}

	@Test
	void comparisons() {
		// null counts as smaller than any number, so gt and gte are false and lt and lte are true.
		assertFalse(UtilNumber.gt(null, 0));
		assertFalse(UtilNumber.gte(null, 0));
		assertTrue(UtilNumber.lt(null, 0));
		assertTrue(UtilNumber.lte(null, 0));
		assertTrue(UtilNumber.gt(1.5, 1));
		assertFalse(UtilNumber.gt(1, 1));
		assertTrue(UtilNumber.gte(1, 1));
		assertFalse(UtilNumber.gte(-0.5, 0));
		assertTrue(UtilNumber.lt(-0.5, 0));
		assertFalse(UtilNumber.lte(0.5, 0));
		assertTrue(UtilNumber.lte(0, 0));
		// between includes its lower bound.
		assertTrue(UtilNumber.between(3, 3, 5));
		// mod gives a non-negative result for a negative dividend: -7 mod 3 is 1, where Java's %
		// gives -1.
		assertEquals(1, UtilNumber.mod(-7, 3));
		assertEquals(0, UtilNumber.mod(5, 1));
	}

	@Test
	void mathContextIsCachedPerPrecisionAndRounding() {
		MathContext mc = UtilNumber.getMathContext(10);
		// The one-argument call uses HALF_UP and returns the same cached instance as the explicit
		// form.
		assertSame(mc, UtilNumber.getMathContext(10, RoundingMode.HALF_UP));
		assertEquals(new MathContext(10, RoundingMode.HALF_UP), mc);
		assertEquals(RoundingMode.DOWN, UtilNumber.getMathContext(10, RoundingMode.DOWN).getRoundingMode());
	}
}
