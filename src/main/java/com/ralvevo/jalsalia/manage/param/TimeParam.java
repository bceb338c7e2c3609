package com.ralvevo.jalsalia.manage.param;

/**
 * Adds no fields and carries only what BaseParam holds.
 */
public class TimeParam extends BaseParam{
	

}
