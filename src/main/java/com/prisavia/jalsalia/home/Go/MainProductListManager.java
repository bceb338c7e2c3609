/*
 * Loads one schedule label's product list page by page and turns each server item into a typed
 * VariableData entry for the adapter, span lookup and decoration. execute sends the label title,
 * page and warehouse to ProductService. onPostExecute checks the response, replaces the list on
 * page 1 or appends to it otherwise, and returns a status code. The server's total, kept as a
 * string, decides when no more pages remain.
 */
package com.prisavia.jalsalia.home.Go;

import android.content.Context;

import com.prisavia.jalsalia.api.model.LabelListItemEntity;
import com.prisavia.jalsalia.api.model.productlist.LabelListWithCountResult;
import com.prisavia.jalsalia.api.model.productlist.LabelSchedule;
import com.prisavia.jalsalia.api.model.productlist.VariableData;
import com.prisavia.jalsalia.api.service.ProductService;
import com.prisavia.jalsalia.utility.exception.ServerErrorException;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class MainProductListManager extends ProductListManager {

    /**
     * View type constants shared by the adapter, span lookup and item decoration.
     */
    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_HOTAD = 1;
    public static final int TYPE_TITLEAD = 2;

    Context mContext;
    LabelSchedule.LabelItem mScheduleLabel;
    String mWareHouse;
    public static final int MAX_PAGE_SIZE = 16;

    private String total;

    public MainProductListManager(Context context, LabelSchedule.LabelItem item, String wareHouse) {
        mContext = context;
        mScheduleLabel = item;
        mWareHouse = wareHouse;
    }

    public String getTotal() {
        return total;
    }

    public LabelSchedule.LabelItem getScheduleLabel() {
        return mScheduleLabel;
    }

    @Override
    public void execute(Integer page, VipAPICallback apiCallback) throws Exception {
        ProductService.requestLabelListByLabel(mScheduleLabel.getTitle(),page,mWareHouse, apiCallback);
    }

    @Override
    public int onPostExecute(Integer page, LabelListWithCountResult labelListResult) throws Exception {
        if (labelListResult == null) {
            throw new ServerErrorException("服务器发生错误，请重试。");
        }
        // Only codes 24001, 200 and 1 are accepted; any other code throws with the server's
        // message.
        if (labelListResult.code != 24001 && labelListResult.code != 200 && labelListResult.code != 1) {
            throw new ServerErrorException(labelListResult.msg);
        }
        int result = 0;
        // Code 24001 or missing data leaves both the list and the total unchanged and only reports
        // the paging state.
        if (labelListResult.code == 24001 || labelListResult.data == null) {
            result = hasMore();
        } else {
            total = labelListResult.total;
            // 获取第一页时，需要清空原有的数据
            if (page == 1) {
                mItemDataList.clear();
            }
            if (labelListResult.data != null && !labelListResult.data.isEmpty()) {
                mItemDataList.addAll(processDataList((List) labelListResult.data));
                // 272 is returned whenever this page added items, even if the total has now been
                // reached.
                result = 272;
            } else {
                result = hasMore();
            }
        }
        return result;
    }

    protected int hasMore() {
        // Gives 273 once the held entries reach the parsed total, else 274. E.g. total "32" with
        // 32 entries gives 273, and with 16 entries gives 274.
        return mItemDataList.size() >= NumberUtils.getInt(total) ? 273 : 274;
    }

    protected List<VariableData> processDataList(List<LabelListItemEntity> labelListItemEntities) {
        List<VariableData> list = new ArrayList<VariableData>();

        // Item type "0" becomes a product, "1" a hot advert and "2" a title advert. Any other type
        // is dropped, so the list can be shorter than the server's page.
        for (LabelListItemEntity labelListItemEntity : labelListItemEntities) {
            if (labelListItemEntity.getType().equals("0")) {
                VariableData variableData = new VariableData();
                variableData.setType(TYPE_PRODUCT);
                variableData.setData(labelListItemEntity.getProduct());
                list.add(variableData);
            } else if (labelListItemEntity.getType().equals("1")) {
                VariableData variableData = new VariableData();
                variableData.setType(TYPE_HOTAD);
                variableData.setData(labelListItemEntity.getAd());
                list.add(variableData);
            } else if (labelListItemEntity.getType().equals("2")) {
                VariableData variableData = new VariableData();
                variableData.setType(TYPE_TITLEAD);
                variableData.setData(labelListItemEntity.getAd());
                list.add(variableData);
            }
        }
        return list;
    }


}
