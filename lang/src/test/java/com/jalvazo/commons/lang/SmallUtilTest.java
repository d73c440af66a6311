/*
 * Checks that UtilCache returns one shared instance per distinct string value and null for null.
 * It also checks that isMobileNO accepts only strings of two to eleven digits.
 */
package com.jalvazo.commons.lang;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SmallUtilTest {

	@Test
	void cacheGivesOneInstancePerString() {
		String cached = UtilCache.getString(new String("order"));
		assertSame(cached, UtilCache.getString(new String("order")));
		assertNull(UtilCache.getString(null));
	}

	@Test
	void mobileNumberIsTwoToElevenDigits() {
		assertTrue(MobilevalidateUtil.isMobileNO("13800138000"));
		assertTrue(MobilevalidateUtil.isMobileNO("12"));
		assertFalse(MobilevalidateUtil.isMobileNO("1"));
		assertFalse(MobilevalidateUtil.isMobileNO("12a"));
		assertFalse(MobilevalidateUtil.isMobileNO("138001380001"));
	}
}
