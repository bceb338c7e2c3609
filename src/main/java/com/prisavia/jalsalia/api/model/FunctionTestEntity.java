/*
 * Holds one integer result, which is 0 until it is assigned.
 */
package com.prisavia.jalsalia.api.model;

public class FunctionTestEntity {
    public int result;

}
