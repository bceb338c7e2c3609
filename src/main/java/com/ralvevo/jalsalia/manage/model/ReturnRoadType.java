/*
 * One return route option: a numeric type and its display name.
 */
package com.ralvevo.jalsalia.manage.model;

public class ReturnRoadType {
	public int back_type;
	public String back_type_name;
}
