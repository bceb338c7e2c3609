/*
 * Holds two untyped results in public fields; callers must cast them back.
 */
package com.prisavia.jalsalia.model;

public class PaymentAdvModel
{
    public Object result;
    public Object resultSec;
}
