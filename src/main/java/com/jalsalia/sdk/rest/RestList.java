package com.jalsalia.sdk.rest;

import java.util.ArrayList;

/**
 * A {code, msg, data} response whose data is a list of T.
 */
public class RestList<T> {

	public int code;

	public String msg;

	public ArrayList<T> data;
}
