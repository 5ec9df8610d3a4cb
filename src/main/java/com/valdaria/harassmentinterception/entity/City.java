package com.valdaria.harassmentinterception.entity;

/**
 * 城市
 * 
 */
public class City {
	/** id */
	private String id;
	/** 名称 */
	private String name;
}
