/*
 * Carries a named message with an untyped payload; readers must cast getMessageContent() to
 * whatever type the sender stored.
 */
package com.valdaria.harassmentinterception.entity;

/**
 * 消息处理
 * 
 * 
 */
public class EventMessages {
	/** 消息名称 */
	private String message;
	private Object messageContent;

	public String getMessage() {
		return message;
	}

	public Object getMessageContent() {
		return messageContent;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageContent(Object messageContent) {
		this.messageContent = messageContent;
	}
}
