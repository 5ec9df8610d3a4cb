/*
 * Serializable record of one text message: body, date string, id, phone, protocol and type. It
 * only stores values; toString prints every field except date on one line, e.g. "id = 5;type =
 * 1;protocol = 0;phone = 123;body = hi".
 */
package com.valdaria.harassmentinterception.entity;

import java.io.Serializable;

public class MessageItem implements Serializable {
	/**
	 * Kept fixed; changing the fields without changing this value leaves older serialized data
	 * readable against a different layout.
	 */
	private static final long serialVersionUID = 1L;
	/** 短信body */
	private String body;
	/** 短信发送时间 */
	private String date;
	/** 短信id */
	private int id;
	/** 短信电话号码 */
	private String phone;
	private int protocol;
	/** 短信类型 */
	private int type;

	public String getBody() {
		return body;
	}

	public String getDate() {
		return date;
	}

	public int getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public int getProtocol() {
		return protocol;
	}

	public int getType() {
		return type;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "id = " + id + ";type = " + type + ";protocol = " + protocol + ";phone = " + phone + ";body = " + body;
	}
}
