/*
 * Builds the flat row list for tomorrow's schedule page by overriding the ExhibitionManager hooks.
 * callMiddlewareInterface fetches tomorrow's goods list with the stored user token. onProgressData
 * then turns each schedule into a header row with an "H:00" title, followed by either one empty
 * row or one row per product. It also records each product's raw show-from string in
 * mRemindTimeMap, which TomorrowListAdapter reads back through getRemindTime. clearData empties
 * that map along with the base data.
 */
package com.prisavia.jalsalia.gopage;

import android.content.Context;
import android.text.TextUtils;

import com.prisavia.jalsalia.purchasenew.TimeCountStatus;
import com.prisavia.jalsalia.purchasenew.TimeStatusUtils;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.jalsalia.sdk.middleware.model.TomorrowEntity;
import com.jalsalia.sdk.middleware.newmodel.ProductListGoPageEntity;
import com.jalsalia.sdk.middleware.newmodel.ScheduleModel;
import com.jalsalia.sdk.middleware.service.GoodsService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TomorrowExhibitionManager extends ExhibitionManager {

    /**
     * Maps each product row to its schedule's raw show-from string. If the same product appears
     * under two schedules, the later put overwrites the earlier one.
     */
    private Map<ProductListGoPageEntity, String> mRemindTimeMap = new HashMap<ProductListGoPageEntity, String>();

    public TomorrowExhibitionManager(Context mContext, TimeCountStatus status, ScheduleModel scheduleModel, boolean isPaged, ManagerCallBack managerCallBack) {
        super(mContext, status, scheduleModel, isPaged, managerCallBack);
    }

    @Override
    protected Object callMiddlewareInterface() throws Exception {
        return GoodsService.getTomorrowGoodsList(mContext, PreferencesUtils.getUserToken());
    }

    @Override
    protected void onPreProgressData() {

    }

    @Override
    protected int onProgressData(List data) {
        // The cast assumes the list is an ArrayList of TomorrowEntity; any other list type throws
        // ClassCastException here.
        ArrayList<TomorrowEntity> tomorrowEntities = (ArrayList<TomorrowEntity>) data;

        GoPageItemData itemData;

        for (TomorrowEntity entity : tomorrowEntities) {
            // 7: 置顶的时间标题，8: 空场次，0: 商品
            itemData = new GoPageItemData();
            itemData.setType(7);
            itemData.setData(getScheduleTitle(entity.getMobile_show_from()));
            mData.add(itemData);
            // A schedule with no brands still gets one type 8 row under its header.
            // getBrand_list() must not return null, or size() throws.
            if (entity.getBrand_list().size() == 0) {
                itemData = new GoPageItemData();
                itemData.setType(8);
                itemData.setData("");
                mData.add(itemData);
            } else {
                for (ProductListGoPageEntity productEntity : entity.getBrand_list()) {
                    itemData = new GoPageItemData();
                    itemData.setType(0);
                    itemData.setData(productEntity);
                    mData.add(itemData);
                    // Every product under one schedule shares that schedule's string. For example,
                    // three products under one schedule all map to the same value.
                    mRemindTimeMap.put(productEntity, entity.getMobile_show_from());
                }
            }
        }

        // Returns the number of schedules, not the rows added: two schedules, one holding 3
        // products and one empty, add 6 rows but return 2.
        return tomorrowEntities.size();
    }

    /**
     * 数据超过15条时移除类型为5和6的条目，再添加底部空白。
     */
    @Override
    protected void onLoadFinished(boolean hasNext) {

        if (mData != null && mData.size() > 15) {
            for (GoPageItemData itemData : mData) {
                if (itemData.getType() == 5 ||
                        itemData.getType() == 6) {
                    mData.remove(itemData);
                    mPendData.remove(itemData);
                }
            }
        }

        // The footer is appended whether or not the removal above ran.
        addFooterEmpty();
    }

    @Override
    protected void onLoadFinishedWithError() {
        // On error, placeholder rows go in first and the exception row after them.
        addPlaceholderData();
        addException();
    }

    @Override
    protected void clearData() {
        super.clearData();
        mRemindTimeMap.clear();
    }

    public String getRemindTime(ProductListGoPageEntity entity) {
        return mRemindTimeMap.get(entity);
    }

    /**
     * Returns "" when show_from is empty or fails checkDateFormat, so the header shows blank text.
     */
    private String getScheduleTitle(String show_from) {
        String title = "";
        if (!TextUtils.isEmpty(show_from))
            if (TimeStatusUtils.checkDateFormat(show_from)) {
                Date date = TimeStatusUtils.StrToDate(show_from);
                // Only the hour is kept, read in the default time zone; a time of 14:30 gives
                // "14:00".
                title = date.getHours() + ":00";
            }
        return title;
    }
}
