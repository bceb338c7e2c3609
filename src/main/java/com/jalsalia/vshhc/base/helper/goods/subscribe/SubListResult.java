/*
 * Result wrapper whose payload is a list of subscription products.
 */
package com.jalsalia.vshhc.base.helper.goods.subscribe;

import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

public class SubListResult extends BaseResult<ArrayList<SubProduct>>{}
