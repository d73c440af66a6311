package com.jalvazo.commons.vo;

/**
 * @description：客户端类型
 */
public enum DeviceTypeEnum {
	/**
	 * 移动端
	 */
	MOBILE,
	
	/**
	 * 平板
	 */
	TABLET,
	
	/**
	 * PC客户端
	 */
	PC,
	
	/**
	 * Last constant; adding values after it keeps existing ordinals unchanged.
	 */
	TV;
}
