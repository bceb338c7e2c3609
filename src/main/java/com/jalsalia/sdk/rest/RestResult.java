package com.jalsalia.sdk.rest;

/**
 * A {code, msg, data} response with its data read as T.
 */
public class RestResult<T> {

	public int code;

	public String msg;

	public T data;
}
