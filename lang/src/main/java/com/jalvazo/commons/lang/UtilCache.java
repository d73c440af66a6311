/*
 * Returns one shared String instance for equal strings, using a Guava cache that holds up to
 * 100000 entries and whose loader maps each key to itself.
 */
package com.jalvazo.commons.lang;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.ExecutionException;

public class UtilCache {
	private static CacheLoader selfLoader = CacheLoader.from(key->key);

	private static volatile LoadingCache<String,String> strings = CacheBuilder.newBuilder().maximumSize(100000).build(selfLoader);

	public static String getString(String value) {
		if (value == null) {
			return null;
		}
		try {
			// The first instance cached is the one returned; after eviction, a later instance
			// takes its place.
			return strings.get(value);
		} catch (ExecutionException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
