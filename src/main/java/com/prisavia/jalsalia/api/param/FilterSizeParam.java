/*
 * Same fields as FilterListParam, under a separate type for size filtering.
 */
package com.prisavia.jalsalia.api.param;

public class FilterSizeParam extends FilterListParam {
}
