/*
 * Declares an empty class with no fields or methods.
 */
package com.jalsalia.sdk.middleware.newmodel;

public class AssortmentModel{
}
