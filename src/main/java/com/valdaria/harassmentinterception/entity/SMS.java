package com.valdaria.harassmentinterception.entity;

import android.net.Uri;

/**
 * 系统短信库
 */
public class SMS {
	/** 短信库的URI，BootService监听它的变化 */
	public static final Uri CONTENT_URI = Uri.parse("content://sms");
}
