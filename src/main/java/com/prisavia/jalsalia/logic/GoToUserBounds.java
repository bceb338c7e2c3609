/*
 * Empty result type with no fields; it keeps Object's identity equality.
 */
package com.prisavia.jalsalia.logic;

public class GoToUserBounds implements UrlOverrideResult {

}
