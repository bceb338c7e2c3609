/*
 * Empty class that declares no fields or methods.
 */
package com.prisavia.jalsalia.util;

public class JavaScriptBaseClass {
}
