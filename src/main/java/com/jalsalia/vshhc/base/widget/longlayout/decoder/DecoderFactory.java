package com.jalsalia.vshhc.base.widget.longlayout.decoder;

/**
 * Implementers return a decoder such as {@link ImageDecoder} or {@link ImageRegionDecoder} from the
 * {@code make} method.
 *
 */
public interface DecoderFactory<T> {
	/**
	 * The declared exceptions are those of reflective construction, such as Class.newInstance.
	 */
	T make() throws IllegalAccessException, InstantiationException;
}
