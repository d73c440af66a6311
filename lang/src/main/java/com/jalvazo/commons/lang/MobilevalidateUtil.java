/*
 * Tests whether the whole string is two to eleven ASCII digits and nothing else.
 */
package com.jalvazo.commons.lang;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobilevalidateUtil {

	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^\\d{2,11}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

}
