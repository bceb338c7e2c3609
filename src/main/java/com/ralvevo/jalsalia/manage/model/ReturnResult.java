/*
 * Plain reply holding an integer code and a message string.
 */
package com.ralvevo.jalsalia.manage.model;

public class ReturnResult {
	public int code;
	public String msg;
}
