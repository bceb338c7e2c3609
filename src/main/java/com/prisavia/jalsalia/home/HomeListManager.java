/*
 * Loads one label's product list page by page through ProductService and flattens each page into
 * VariableData rows for the adapter. execute requests a page. onPostExecute checks the result
 * code, restarts the list with a leading tip row on page 1, appends the converted rows and returns
 * a state number to the paged loader in ProductExhibitionManager. The stored total feeds hasMore
 * and the fragment's go-top counter.
 */
package com.prisavia.jalsalia.home;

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

public class HomeListManager extends ProductExhibitionManager {

    public static final int MAX_PAGE_SIZE = 16;
    /**
     * These row types are shared by the adapter, the span lookup and the item decoration.
     */
    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_HOTAD = 1;
    public static final int TYPE_TIP = 2;


    private String total;
    Context mContext;
    LabelSchedule.LabelItem mScheduleLabel;
    String mWareHouse;

    public HomeListManager(Context context, LabelSchedule.LabelItem scheduleLabel, String warehouse) {
        this.mContext = context;
        this.mScheduleLabel = scheduleLabel;
        this.mWareHouse = warehouse;
    }

    public String getTotal() {
        return total;
    }

    public LabelSchedule.LabelItem getScheduleLabel() {
        return mScheduleLabel;
    }

    @Override
    public void execute(Integer integer, VipAPICallback callback) throws Exception {
        // The page number is passed through unchanged, together with the label's title and the
        // warehouse.
        ProductService.requestLabelListByLabel(mScheduleLabel.getTitle(), integer, mWareHouse, callback);
    }

    @Override
    public int onPostExecute(Integer integer, LabelListWithCountResult objects) throws Exception {
        if (objects == null) {
            // A null result and any code other than 24001, 200 or 1 both throw, the latter with
            // the server's own message.
            throw new ServerErrorException("服务器发生错误，请重试。");
        } else if (objects.code != 24001
                && objects.code != 200
                && objects.code != 1) {
            throw new ServerErrorException(objects.msg);
        } else {
            int state = 0;

            if (objects.code == 24001
                    || objects.data == null) {
                // On code 24001 or when the data is missing, the stored total and the list are
                // left unchanged and only hasMore decides the state.
                state = hasMore();

            } else {
                // The total is stored before page 1 resets the list, so hasMore compares against
                // this response's total.
                total = objects.total;
                // Page 1 clears the list, so a refresh replaces all rows, and the single tip row
                // always comes first.
                if (integer == 1) {
                    mItemDataList.clear();
                    mItemDataList.add(new VariableData(TYPE_TIP, null));
                }

                if (objects.data == null || objects.data.isEmpty()) {
                    state = hasMore();
                } else {
                    // The raw List cast treats the response data as LabelListItemEntity items for
                    // processDataList.
                    mItemDataList.addAll(processDataList((List) objects.data));
                    // 本页已加载数据
                    state = 272;
                }
            }
            return state;
        }
    }

    // 273: 已全部加载, 274: 还有更多
    protected int hasMore() {
        // A missing or non-numeric total counts as 0. The size includes
        // the tip and ad rows: total "20" with 1 tip + 20 products is 21 >= 20, giving 273.
        return mItemDataList.size() >= NumberUtils.getInt(this.total) ? 273 : 274;
    }

    protected List<VariableData> processDataList(List<LabelListItemEntity> list) {
        List<VariableData> variableDataList = new ArrayList<>();
        for (LabelListItemEntity entity : list) {
            // Type "0" becomes a product row and "1" an advert row; entries of any other type are
            // dropped.
            if (entity.getType().equals("0")) {
                VariableData productData = new VariableData();
                productData.setType(TYPE_PRODUCT);
                productData.setData(entity.getProduct());
                variableDataList.add(productData);
            } else if (entity.getType().equals("1")) {
                VariableData header = new VariableData();
                header.setType(TYPE_HOTAD);
                header.setData(entity.getAd());
                variableDataList.add(header);
            }
        }
        return variableDataList;
    }

}
