/*
 * Loads one brand's sale products and shows them in a pull-to-refresh list, with an optional
 * countdown header and an end-of-list footer. The brand id, name, message and start/end dates come
 * from Intent extras, and a product fetch starts at once under ACTION_PRODUCTLIST. onConnection
 * runs VipProductService.getProducts and returns connection and network exceptions as data.
 * onProcessData then shows the list, or posts a SetFailViewEvent with code 1, 3 or 2 for a missing
 * connection, a network error, or an empty or null result. Every failure view retries through
 * freshData, which repeats the same request with a progress dialog.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.manage.db.CacheManager;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.RapidProductListTickText;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.newadapter.NewProductListSpecialAdapter;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.middleware.model.NewVipProductResult;
import com.jalsalia.sdk.middleware.model.VipProductResult;
import com.jalsalia.sdk.middleware.service.VipProductService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

/**
 * 主要用于显示特卖商品列表
 *
 */
public class NewProductSpecialActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    public static final String SPECIAL_TYPE = "special_type";

    private TextView titleTextView;
    private XListView xListView;
    private View productTitle;
    private View headView;
    /**
     * Kept as one list instance: a new load clears and refills it, so an adapter holding it sees
     * the new data.
     */
    private ArrayList<VipProductResult> productList = new ArrayList<VipProductResult>();

    private View loadFailView;
    private View productLayout;

    private boolean mISpecial = false;

    /**
     * The existing adapter is reused only while this is true; onRefresh sets it to false, so a
     * refresh builds a new adapter.
     */
    private boolean isMore = false;

    public static final String BRAND_NAME = "brand_name";
    public static final String BRAND_ID = "brand_id";
    public static final String BRAND_MSG = "brand_msg";
    public static final String BRAND_STARTDATE = "brand_startdate";
    public static final String BRAND_ENDDATE = "brand_enddate";
    public static final int ACTION_PRODUCTLIST = 1;
    public static final int pageSize = 50;

    //特卖名称
    private String brandName = null;
    //品牌ID
    private int brandId = -1;
    /**
     * The brand message and dates are passed unchanged to the adapter; the dates also drive the
     * header countdown.
     */
    private String brandMsg;
    private String brandStartDate;
    private String brandEndDate;

    /**
     * Passed to the adapter as null; the shown code never assigns it.
     */
    private NewVipProductResult.ProductStory mProductStory = null;
    private RapidProductListTickText txt_time_broadcast;
    private NewProductListSpecialAdapter productListAdapter;

    private VipProductService service = new VipProductService(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.club_products_special);
        initData();
        initView();
        addHeadView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            brandName = intent.getStringExtra(BRAND_NAME);
            // Without the extra, brandId stays -1 and that value is sent to the service.
            brandId = intent.getIntExtra(BRAND_ID, -1);
            mISpecial = intent.getBooleanExtra(SPECIAL_TYPE, false);
            brandMsg = intent.getStringExtra(BRAND_MSG);
            brandStartDate = intent.getStringExtra(BRAND_STARTDATE);
            brandEndDate = intent.getStringExtra(BRAND_ENDDATE);

        }
        async(ACTION_PRODUCTLIST);
        SimpleProgressDialog.show(this);
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.vipheader_title);
        if (brandName != null) {
            titleTextView.setText(brandName);
        }
        loadFailView = findViewById(R.id.load_fail);
        loadFailView.setOnClickListener(this);
        productTitle = findViewById(R.id.products_title);
        productLayout = findViewById(R.id.product_layout);
        xListView = (XListView) findViewById(R.id.goods_list);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        findViewById(R.id.club_sort_choose).setVisibility(View.GONE);
        findViewById(R.id.vipheader_share_btn).setVisibility(View.GONE);
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    private void addHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.new_product_list_special_head, null);
        txt_time_broadcast = (RapidProductListTickText) headView.findViewById(R.id.txt_time_broadcast);
        xListView.addHeaderView(headView);
        // The header is added first and removed again if the dates are missing or the sale has
        // ended.
        setCountdownTime(brandStartDate, brandEndDate);
    }

    private void setCountdownTime(String start, String end) {
        if (Utils.isNull(start) || Utils.isNull(end)) {
            xListView.removeHeaderView(headView);
            return;
        }

        try {
            // SERVIER_TIME is divided by 1000 before it is added to the millisecond clock, then
            // the sum is divided into seconds. For example, 1,000,000,000 ms plus 5,000,000/1000
            // gives 1,000,005,000, which is 1,000,005 s.
            long serverTime = (System.currentTimeMillis() + BaseApplication.getInstance().SERVIER_TIME / 1000) / 1000;
            // The end date is read as seconds and compared with that value: an end of "1000605"
            // leaves 600 s, so the countdown starts from 600.
            long endTime = Long.parseLong(end) - serverTime;
            if (endTime >= 0) {
                txt_time_broadcast.setVisibility(View.VISIBLE);
                txt_time_broadcast.setStyle(RapidProductListTickText.PRODUCT_LIST_BRAND_STORY_STYLE);
                txt_time_broadcast.init(endTime);
                txt_time_broadcast.start();
            } else {
                xListView.removeHeaderView(headView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        Object result = null;
        switch (action) {
            case ACTION_PRODUCTLIST:
                try {
                    // Only a non-null result updates the brand's cached date, keyed by the id as a
                    // string.
                    result = service.getProducts(brandId);
                    if (result != null) {
                        CacheManager.getInstance().updateBrandDate(brandId + "");//更新品牌列表的日期
                    }
                } catch (NotConnectionException e) {
                    // Both exception types are returned instead of thrown so that onProcessData
                    // can choose failure code 1 or 3. Any other exception is printed and the
                    // result stays null.
                    return e;
                } catch (NetworkErrorException e) {
                    return e;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return result;
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) {
        if (action == (ACTION_PRODUCTLIST)) {
            if (!Utils.isNull(data)) {
                if (data instanceof NotConnectionException) {
                    EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            freshData();
                        }
                    }, loadFailView, 1));
                } else if (data instanceof NetworkErrorException) {
                    EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            freshData();
                        }
                    }, loadFailView, 3));
                } else {
                    loadFailView.setVisibility(View.GONE);
                    productLayout.setVisibility(View.VISIBLE);
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    // Any other non-null data is cast to a product list without a type check.
                    ArrayList<VipProductResult> tempList = (ArrayList<VipProductResult>) data;
                    productTitle.setVisibility(View.GONE);
                    if (tempList != null && tempList.size() > 0) {
                        productList.clear();
                        productList.addAll(tempList);
                        if (productListAdapter != null && isMore) {
                            productListAdapter.notifyDataSetChanged();
                        } else {
                            productListAdapter = new NewProductListSpecialAdapter(
                                    this, productList, xListView, brandName, brandMsg, brandStartDate, brandEndDate, mProductStory, mISpecial,false);
                            xListView.setAdapter(productListAdapter);
                        }
                        this.onComplete();
                        // The ending footer is added once per activity, however many times the
                        // list reloads.
                        if (!hasFooter) {//如果footerview 尚未添加过
                            hasFooter = true;
                            View customFooter = View.inflate(this, R.layout.product_list_ending_footer, null);
                            xListView.addFooterView(customFooter);
                        }
                        // Paging stays off because one request returns the whole list.
                        xListView.setPullLoadEnable(false);
                    } else {
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                        EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                freshData();
                            }
                        }, loadFailView, 2));
                        productLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                xListView.stopRefresh();
                xListView.stopLoadMore();
                EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        freshData();
                    }
                }, loadFailView, 2));
                productLayout.setVisibility(View.GONE);
            }
            // The progress dialog is closed at the end of every branch of this action.
            SimpleProgressDialog.dismiss();
        }
    }

    @Override
    public void onException(int action, Exception e, Object... param) {
        // Fetch errors reported here get the same code-2 failure view as an empty result.
        SimpleProgressDialog.dismiss();
        xListView.stopRefresh();
        xListView.stopLoadMore();
        EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freshData();
            }
        }, loadFailView, 2));
        productLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only an extra equal to 1 scrolls the list back to the top; the new intent is not
        // otherwise read.
        if (intent.getIntExtra("Go_Home_view", -1) == 1) {
            if (xListView != null) {
                xListView.setSelection(0);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The adapter is closed on every stop while it exists.
        if (productListAdapter != null) {
            productListAdapter.close();
        }
    }

    private void freshData() {
        async(ACTION_PRODUCTLIST);
        // Unlike onRefresh, a retry from the failure view shows the progress dialog, which
        // onProcessData or onException dismisses.
        SimpleProgressDialog.show(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                //返回
                NewProductSpecialActivity.this.finish();
                break;
        }
    }


    private boolean hasFooter = false;

    @Override
    public void onRefresh() {
        //下拉刷新
        isMore = false;
        xListView.setPullLoadEnable(false);
        // The pull header itself shows progress, so no dialog is opened here.
        async(ACTION_PRODUCTLIST);
    }

    @Override
    public void onLoadMore() {
        //下页
        onComplete();
        xListView.setPullLoadEnable(false);
    }

    private void onComplete() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        Date date = new Date();
        // Hours and minutes are zero-padded to two digits, so 9:05 becomes "09:05" and 14:30 stays
        // "14:30".
        String time = (date.getHours() > 9 ? "" + date.getHours() : "0" + date.getHours())
                + ":" + (date.getMinutes() > 9 ? "" + date.getMinutes() : "0" + date.getMinutes());
        xListView.setRefreshTime(time);
    }
}
