package com.jalvazo.commons.vo;

/**
 * @description：客户端操作系统类型
 */
public enum DeviceOsTypeEnum {
	/**
	 * 安卓
	 */
	ANDROID,
	
	/**
	 * IOS
	 */
	IOS,
	
	/**
	 * HTML
	 */
	WEB,
	
	/**
	 * 微信小程序
	 */
	WXAPPLET;
}
