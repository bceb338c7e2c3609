/*
 * Response type whose payload is a list of CategoryEntity trees.
 */
package com.prisavia.jalsalia.api.model;

import com.synerel.sdk.api.BaseResult;

import java.util.List;

public class CategoryResult extends BaseResult<List<CategoryEntity>> {
}
