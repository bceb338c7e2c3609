/*
 * Response holding a list of Area entries and one AreaInfo, plus the inherited code and message.
 */
package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

public class AreaList extends BaseResult {
    public ArrayList<Area> list;

    public AreaInfo info;
}
