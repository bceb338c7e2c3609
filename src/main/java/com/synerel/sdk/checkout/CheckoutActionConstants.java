/*
 * Holds only a private prefix made from this class's qualified name plus a dot.
 */
package com.synerel.sdk.checkout;

public class CheckoutActionConstants {
    private final static String PREFIX = CheckoutActionConstants.class.getName() + ".";

}
