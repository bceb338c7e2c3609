/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.prisavia.jalsalia.presenter;

public class FavorBrandPresenter {
}
