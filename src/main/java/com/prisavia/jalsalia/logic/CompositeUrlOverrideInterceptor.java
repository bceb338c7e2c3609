/*
 * Routes a URL to one of two interceptors by scheme: "vsshangou" goes to the Jalsalia-scheme
 * interceptor, and every other scheme, including none, goes to the HTTP one. Any exception from
 * parsing or intercepting makes the result null.
 */
package com.prisavia.jalsalia.logic;

import java.net.URI;

public class CompositeUrlOverrideInterceptor implements UrlOverrideInterceptor {

    private UrlOverrideInterceptor httpSchemaUrlOverrideInterceptor = new HttpSchemaUrlOverrideInterceptor();
    private UrlOverrideInterceptor jalsaliaSchemaUrlOverrideInterceptor = new JalsaliaSchemaUrlOverrideInterceptor();

    @Override
    public UrlOverrideResult onInterceptor(String url) {
        UrlOverrideResult resultBounds = null;

        try {
            // URI.create throws IllegalArgumentException on a malformed URL; the catch below turns
            // that into null.
            URI uri = URI.create(url);
            String scheme = uri.getScheme();
            // The constant comes first, so a null scheme from a relative URL falls to the HTTP
            // branch.
            if ("vsshangou".equals(scheme)) {
                resultBounds = jalsaliaSchemaUrlOverrideInterceptor.onInterceptor(url);
            } else {
                resultBounds = httpSchemaUrlOverrideInterceptor.onInterceptor(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultBounds = null;
        }

        return resultBounds;
    }
}
