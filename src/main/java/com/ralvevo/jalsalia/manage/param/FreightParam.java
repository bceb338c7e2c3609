package com.ralvevo.jalsalia.manage.param;

/**
 * Adds no fields and carries only what BaseParam holds, under its own type.
 */
public class FreightParam extends BaseParam{

}
