/*
 * Creates instances of T on demand; make may fail with reflective instantiation errors.
 */
package com.prisavia.jalsalia.ui.widget.subscaleview.decoder;

public interface DecoderFactory<T> {
    T make() throws IllegalAccessException, InstantiationException;
}
