/*
 * Small static helpers over Guava for lists and arrays.
 */
package com.jalvazo.commons.lang;

import java.util.List;

import com.google.common.collect.Iterables;
import com.google.common.primitives.Ints;

/**
 * 集合工具
 */
public class UtilCollection {

	public static int[] tointArray(List<Integer> list) {
		// Guava's Ints.toArray throws NullPointerException for a null list or a null element.
		return Ints.toArray(list);
	}

	/**
	 * 按size切分成连续的子列表
	 */
	public static <T> Iterable<List<T>> split(List<T> list, int size) {
		// Guava returns a lazy view in which the last chunk may be shorter; for example, 5 items
		// with size 2 give chunks of 2, 2 and 1, and a size below 1 is refused.
		return Iterables.partition(list, size);
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}
}
