/*
 * Reads a bean property by name through Spring's BeanWrapper, which also accepts nested paths such
 * as a.b.
 */
package com.jalvazo.commons.lang;

import org.springframework.beans.BeanWrapperImpl;

/**
 * 对象工具
 */
public class UtilObj {

	/**
	 * 通过getter读取bean的属性值
	 */
	public static Object getPropValue(Object bean, String property) {
		return new BeanWrapperImpl(bean).getPropertyValue(property);
	}
}
