/*
 * Null-tolerant string conversion, and an MD5 digest over a list of strings.
 */
package com.jalvazo.commons.lang;

import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;

/**
 * 字符串工具
 */
public class UtilString {

	public static String toString(Object obj) {
		return obj == null ? null : obj.toString();
	}

	public static String toString(Object obj, String defaultValue) {
		return obj == null ? defaultValue : obj.toString();
	}

	/**
	 * 按顺序拼接后的UTF-8字节的MD5，小写十六进制，null按空串处理
	 */
	@SuppressWarnings("deprecation")
	public static String md5(List<String> values) {
		// Values are fed back to back with no separator, so [ab, c] and [a, bc] hash the same, and
		// a null adds nothing.
		Hasher hasher = Hashing.md5().newHasher();
		for (String value : values) {
			hasher.putString(toString(value, ""), StandardCharsets.UTF_8);
		}
		// HashCode.toString gives lowercase hex, which is 32 characters for MD5.
		return hasher.hash().toString();
	}
}
