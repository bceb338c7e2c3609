package com.prisavia.jalsalia.logic;

/**
 * Turns a URL string into a UrlOverrideResult, and implementations may return null.
 */
public interface UrlOverrideInterceptor {

    public UrlOverrideResult onInterceptor(String url);
}
