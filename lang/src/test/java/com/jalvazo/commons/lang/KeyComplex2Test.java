/*
 * Checks KeyComplex2 equality. Numbers compare by value within a small tolerance whatever their
 * boxed type, and dates compare by time. Keys of different length differ, and null matches only
 * null.
 */
package com.jalvazo.commons.lang;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.junit.jupiter.api.Test;

class KeyComplex2Test {

	@Test
	void numbersEqualWithinToleranceAndDatesByTime() {
		KeyComplex2 key = new KeyComplex2(1, 2.0);
		// 1 against 1L and 2.0 against 2.00000001 count as equal and hash alike, while 2.001 does
		// not.
		KeyComplex2 near = new KeyComplex2(1L, 2.00000001);
		assertEquals(key, near);
		assertEquals(key.hashCode(), near.hashCode());
		assertNotEquals(key, new KeyComplex2(1, 2.001));
		assertEquals(new KeyComplex2("a", new Date(5)), new KeyComplex2("a", new java.sql.Timestamp(5)));
		assertNotEquals(new KeyComplex2(new Date(5)), new KeyComplex2(new Date(6)));
		assertNotEquals(key, new KeyComplex2(1));
		assertNotEquals(new KeyComplex2(null, 1), new KeyComplex2(0, 1));
		assertNotEquals(new KeyComplex2(0, 1), new KeyComplex2(null, 1));
		assertEquals(new KeyComplex2(null, 1), new KeyComplex2(null, 1));
		assertEquals(2.0, key.get(1));
	}
}
