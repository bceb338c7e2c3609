/*
 * Constants for API error codes; PREFIX is the class name plus a dot.
 */
package com.synerel.sdk.constant;

/**
 * API常量，包括公用error code
 */
public class ApiActionConstants {

    private static final String PREFIX = ApiActionConstants.class.getName() + ".";

    public static final String UNSATISFIED_LINK_ERROR = "unsatisfied_link_error";
}
