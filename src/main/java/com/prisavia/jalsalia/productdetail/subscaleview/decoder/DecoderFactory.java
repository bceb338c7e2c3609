package com.prisavia.jalsalia.productdetail.subscaleview.decoder;

/**
 * Provider of new decoder instances.
 */
public interface DecoderFactory<T> {

    /**
     * Make a new instance of a decoder of type T.
     *
     * @return a new instance of the decoder.
     * @throws IllegalAccessException
     *             if the decoder cannot be accessed
     * @throws InstantiationException
     *             if the decoder cannot be instantiated
     */
    T make() throws IllegalAccessException, InstantiationException;

}
