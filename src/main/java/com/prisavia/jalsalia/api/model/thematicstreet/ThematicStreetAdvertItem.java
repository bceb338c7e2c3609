/*
 * Types a result whose payload is a list of AdvertisementItem objects.
 */
package com.prisavia.jalsalia.api.model.thematicstreet;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.api.BaseResult;

import java.util.List;

public class ThematicStreetAdvertItem extends BaseResult<List<AdvertisementItem>> {
}
