/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.ralvevo.jalsalia.manage.model;

import java.io.Serializable;

public class SkuResult implements Serializable{

}
