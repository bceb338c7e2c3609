/*
 * Shows one order's details and lets the user delete it, cancel a return, start a return, or open
 * the logistics, return-money and return-info screens. At startup the views are wired first; then,
 * if the launching intent carries an order from the list, a progress dialog is shown and an
 * ACTION_DETAIL request is started with that order's sn. The action codes given to async select
 * cases in onConnection, which calls OrderService or ReturnService, and in onProcessData and
 * onException, which update the views, finish with a refresh result, or show a fail view. The
 * fetched order is kept in orderResult and its sn in mSn, and the delete and cancel-return calls
 * reuse that mSn, so they depend on an earlier detail fetch. Where a status is needed, the list
 * order's status takes precedence over the fetched one.
 */
package com.prisavia.jalsalia.newactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.OrderOverViewActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.presenter.AdvertPresenter;
import com.prisavia.jalsalia.purchasenew.GlideUtils;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.util.DeliveryHelper;
import com.prisavia.jalsalia.util.OrderOnClickListener;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.exception.ServerErrorlException;
import com.jalsalia.sdk.middleware.model.CommonResult;
import com.jalsalia.sdk.middleware.model.OrderCancelResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.ProductResult;
import com.jalsalia.sdk.middleware.model.ReturnData;
import com.jalsalia.sdk.middleware.model.ReturnGoodResult;
import com.jalsalia.sdk.middleware.service.OrderService;
import com.jalsalia.sdk.middleware.service.ReturnService;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.viplog.CpEvent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单详细信息-预支付.
 */
public class OrderAllDetailActivity extends OrderDetailActivity implements View.OnClickListener {

    /**
     * Order sn sent by every server call in onConnection. It is set only in the ACTION_DETAIL case
     * and keeps its value when a retry passes no sn, so delete and cancel-return use the sn of the
     * last detail fetch.
     */
    private String mSn;
    /**
     * Detail written in onConnection. onProcessData, the click handlers and returnOrder read this
     * field rather than a data argument. It stays null until a fetch returns an order, and
     * returnOrder does nothing while it is null.
     */
    private OrderResult orderResult;
    private View logistics;
    /**
     * 订单列表传入的订单.
     */
    private OrderResult order_fromList;
    /**
     * 订单中的商品的 总价
     */
    private double paytotal;
    /**
     * 删除订单.
     */
    private View mDeleteOrder;
    /**
     * 加载错误内容
     */
    private View loadFailView;
    /**
     * Action codes passed to async and matched in the switch statements of onConnection,
     * onProcessData and onException.
     */
    private static final int ACTION_DETAIL = 1234;
    private static final int ACTION_DETELE_ORDER = 1265;
    private static final int ACTION_CANCEL_RETURN=1268;
    /**
     * Tracking event for the delete flow, created on the first confirmed delete and then reused.
     * deteleDialog starts it; the ACTION_DETELE_ORDER case of onProcessData records the outcome
     * and ends it.
     */
    private CpEvent deleteCpEvent = null;
    /**
     * 退货
     */
    private View btn_return;
    // 退货信息
    private View mReturnInfoView;
    // 撤销退货信息
    private View mCancelReturnInfoView;
    /**
     * Return payload built from the fetched detail in intentToReturnActivity and handed to
     * NewReturnActivity.
     */
    private ReturnGoodResult mReturnGoodResult;

    /**
     * Read from the FROM_PUSH extra. When true, a missing order or an unrecognised load failure
     * shows a no-order dialog in close instead of finishing at once.
     */
    boolean fromPush;//是否从PUSH跳转过来

    /**
     * Order matters: initUI must bind the view fields before initData, because initData changes
     * their visibility and starts the detail request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_prepay_detail);
        initUI();
        initData();
    }

    private void initAdv() {
        AdvertView advertView = (AdvertView) findViewById(R.id.advert_view);
        advertView.setScale(720, 120);
        new AdvertPresenter(this, advertView, Integer.parseInt("226"));
    }

    /**
     * Finds and wires the views once. The pay panel and order button are always hidden on this
     * screen; the delete, cancel-return and return-info entries stay as the layout sets them until
     * initData or onProcessData changes them.
     */
    private void initUI() {
        findViewById(R.id.order_sn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the shown order sn on long press. Returning false leaves the long click
                // unconsumed.
                String orderNumText = null;
                if (((TextView) v).getText() != null) {
                    orderNumText = ((TextView) v).getText().toString();
                }
                Utils.copy(orderNumText, OrderAllDetailActivity.this);
                return false;
            }
        });
        findViewById(R.id.pay_panel).setVisibility(View.GONE);
        findViewById(R.id.orderButton).setVisibility(View.GONE);
        mCancelReturnInfoView = findViewById(R.id.order_cancelreturn);
        mCancelReturnInfoView.setOnClickListener(this);
        // 退货
        btn_return = findViewById(R.id.btn_return);
        btn_return.setOnClickListener(this);
        logistics = findViewById(R.id.account_logistics);
        logistics.setOnClickListener(this);
        // 删除订单
        mDeleteOrder = findViewById(R.id.deleteButton);
        mDeleteOrder.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        loadFailView = findViewById(R.id.loadFailView);
        mReturnInfoView = findViewById(R.id.account_return_info);
        mReturnInfoView.setOnClickListener(this);
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        // With no intent, or no list order in it, no detail request is made and the screen keeps
        // its layout defaults.
        Intent intent = getIntent();
        if (intent != null) {
            fromPush = getIntent().getBooleanExtra("FROM_PUSH", false);
            order_fromList = (OrderResult) intent.getSerializableExtra("OrderList_orderResult");
            if (order_fromList != null) {
                // This progress dialog is dismissed in onProcessData or onException for
                // ACTION_DETAIL.
                SimpleProgressDialog.show(this);
                async(ACTION_DETAIL, order_fromList.getOrder_sn());
                // Uses the list order's status before any detail arrives: 97 shows the delete
                // entry, and 40, 53 and 54 show the cancel-return entry. Any other status hides
                // the delete entry. For example, status 53 shows cancel-return and leaves the
                // delete entry as laid out.
                switch (order_fromList.getOrder_status()) {
                    case 97:
                        mDeleteOrder.setVisibility(View.VISIBLE);
                        break;
                    case 40:
                        mCancelReturnInfoView.setVisibility(View.VISIBLE);// 显示撤销退货
                        break;
                    case 53:
                        mCancelReturnInfoView.setVisibility(View.VISIBLE);
                        break;
                    case 54:
                        mCancelReturnInfoView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mDeleteOrder.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Routes taps on the views wired in initUI, plus the status text, which onProcessData wires
     * only when return-money data can be shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.deleteButton:
                // 删除确认
                deteleDialog();
                break;
            case R.id.order_cancelreturn:// 撤销退货
                // Confirmation for cancelling a return. Here the right button confirms, while the
                // delete dialog confirms on the left one. The network toast does not stop the
                // request, and onConnection sends mSn rather than the sn passed to async.
                DialogViewer dialogViewer = new DialogViewer(OrderAllDetailActivity.this,
                        getResources().getString(R.string.order_cancelreturn_bartittle),
                        getString(R.string.order_cancelreturn_yes),
                        getString(R.string.order_cancelreturn_nope),
                        new DialogListener() {
                            @Override
                            public void onDialogClick(Dialog view, boolean lefBtnClick,
                                                      boolean rightBtnClick) {
                                if (rightBtnClick) {
                                    if (!Utils.isNetworkAvailable(getActivity())) {
                                        ToastUtils.show(getActivity(),
                                                getString(R.string.tips_networkerror));
                                    }
                                    SimpleProgressDialog.show(OrderAllDetailActivity.this);
                                    async(ACTION_CANCEL_RETURN, order_fromList.getOrder_sn());
                                }
                            }
                        });
                dialogViewer.show();
                break;
            case R.id.status_info:// 余额返回明细
                CpEvent.trig(Cp.event.active_te_orderdetai_quitmoney_directions, null);
                // Reached only after onProcessData has set this listener, so orderResult holds a
                // fetched order with non-null return data and return switch 1.
                Intent intent = new Intent(OrderAllDetailActivity.this, ReturnGoldActivity.class);
                intent.putExtra("order_sn", orderResult.getOrder_sn());
                intent.putExtra("return_data", orderResult.getReturn_data());
                startActivity(intent);
                break;
            case R.id.account_logistics:// 点击查看物流信息.
                // Opens the logistics screen with the whole fetched order under the
                // OrderResult_Pre key.
                startActivity(OrderOverViewActivity.class, orderResult);
                break;
            case R.id.btn_return:
                // The toast only warns. returnOrder still runs and decides by status whether the
                // return screen opens.
                if (!Utils.isNetworkAvailable(getActivity())) {
                    ToastUtils.show(getActivity(), getString(R.string.tips_networkerror));
                }
                // 点击退货的操作
                returnOrder();
                CpEvent.trig("active_user_order_detail_withdraw", orderResult.getOrder_sn());
                break;
            case R.id.account_return_info:// 退货信息
                // Passes the fetched order under the OrderResult key to the return-info screen.
                Intent mIntent = new Intent(OrderAllDetailActivity.this, ReturnInfoActivity.class);
                mIntent.putExtra("OrderResult", orderResult);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 如果是从推送启动的订单详情页，则提示无订单信息后关闭页面.
     */
    private void close() {
        // Used when no order can be shown. A screen opened from a push keeps a dialog up and
        // finishes only when its left button is tapped; any other launch finishes at once.
        if (fromPush) {
            DialogViewer dialogOrder = new DialogViewer(this, null, 0,
                    getString(R.string.no_order_info),
                    getString(R.string.got_it),
                    new DialogListener() {
                        @Override
                        public void onDialogClick(Dialog view, boolean lefBtnClick, boolean rightBtnClick) {
                            if (lefBtnClick) {
                                OrderAllDetailActivity.this.finish();
                            }
                        }
                    });
            dialogOrder.show();
        } else {
            finish();
        }
    }

    /**
     * Overload that launches an activity with the order placed in a bundle under OrderResult_Pre;
     * it ends in the framework's startActivity(Intent).
     */
    private void startActivity(Class<? extends BaseActivity> activity, OrderResult orderResult) {
        Intent intent = new Intent(this, activity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("OrderResult_Pre", orderResult);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Starts a return only for status 22 or 25, the same two statuses for which onProcessData
     * shows the return button; other statuses get a toast. As in onProcessData, the list order's
     * status wins over the fetched one.
     */
    private void returnOrder() {
        if (orderResult == null) {
            return;
        }
        final int status;
        if (order_fromList == null) {
            status = orderResult.getOrder_status();
        } else {
            status = order_fromList.getOrder_status();
        }
        switch (status) {
            case 22:
                intentToReturnActivity();
                break;
            case 25:
                intentToReturnActivity();
                break;
            default:
                ToastUtils.show(this, "'已签收'才能退货哦^_^");
                break;
        }
    }

    // 转入退货界面
    private void intentToReturnActivity() {
        // Builds the return payload from the fetched detail. The return screen opens only when
        // that payload exists and allows returns; otherwise a toast is shown. The launch uses
        // request code 0, so onActivityResult reacts to it only through the Return_Result extra.
        mReturnGoodResult = orderResult.orderDetailResult.cloneToReturnGoodResult();
        if (mReturnGoodResult != null && mReturnGoodResult.isCanReturn) {
            Intent intent = new Intent(OrderAllDetailActivity.this, NewReturnActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ReturnGoodResult", mReturnGoodResult);
            bundle.putString("Ordersn", orderResult.getOrder_sn());
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        } else {
            ToastUtils.show(this, "此商品不允许退货哦^_^");
        }
    }

    /**
     * Runs the server call for an action and returns its result. For ACTION_DETAIL the result is
     * orderResult, which is also stored in the field. If the user is not logged in, or params is
     * null, that case makes no call, returns null and leaves orderResult unchanged.
     */
    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        Object result = null;
        switch (action) {
            case ACTION_DETAIL: {
                // 获取订单详情.
                if (PreferencesUtils.isLogin(this) && params != null) {
                    mSn = params.length > 0 ? (String) params[0] : mSn; // the fail view's retry passes none
                    String mToken = PreferencesUtils.getUserToken(OrderAllDetailActivity.this);
                    OrderService mOrderService = new OrderService(this);
                    // Whatever getOrder returns replaces orderResult, so onProcessData always sees
                    // this fetch rather than an earlier one.
                    orderResult = mOrderService.getOrder(mToken, mSn);
                    result = orderResult;
                }
                break;
            }
            // Sends mSn, since async is called without parameters for this action. The exception
            // is printed and then rethrown to the caller.
            case ACTION_DETELE_ORDER: {
                try {
                    String mToken = PreferencesUtils.getUserToken(OrderAllDetailActivity.this);
                    String operator_name = PreferencesUtils.getStringByKey(this, "user_id");
                    OrderService orderService = new OrderService(this);
                    result = orderService.deleteOrder(mToken, mSn, operator_name);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
                break;
            }
            // Also sends mSn. Exceptions are printed and not rethrown, so a failed call ends with
            // a null result, and onProcessData then shows no toast.
            case ACTION_CANCEL_RETURN: {
                try {
                    String mToken = PreferencesUtils.getUserToken(OrderAllDetailActivity.this);
                    String operator_name = PreferencesUtils.getStringByKey(this, "user_id");
                    ReturnService returnService = new ReturnService(this);
                    result=returnService.cancelReturnOrder(mToken,mSn, operator_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return result;
    }

    /**
     * Overwrites both order copies with status 53, fixed return-money figures, the three rule
     * strings and return switch 1, and sets every product's status to 1. These are the values that
     * the return-money and return-tag branches of onProcessData check for.
     */
    private void initTestData() {
        order_fromList.setOrder_status(53);
        orderResult.setOrder_status(53);
        ReturnData returnData = new ReturnData();
        ArrayList<String> rules = new ArrayList<String>();
        rules.add(getResources().getString(R.string.return_rule1));
        rules.add(getResources().getString(R.string.return_rule2));
        rules.add(getResources().getString(R.string.return_rule3));
        returnData.setReturn_rules(rules);
        returnData.setMoney(105.50);
        returnData.setTotal_money(105.50);
        returnData.setActive_money(50.50);
        returnData.setPay_money(60.50);
        returnData.setCoupon_money(0.20);
        returnData.setReturn_carriage(60.50);
        returnData.setReturn_back_carriage(60.50);
        order_fromList.setReturn_data_switch(1);
        orderResult.setReturn_data_switch(1);
        order_fromList.setReturn_data(returnData);
        orderResult.setReturn_data(returnData);

        for (ProductResult productResult : orderResult.getProducts()) {
            productResult.setStatus(1);
        }

    }

    /**
     * Applies each action's result to the screen; ACTION_DETAIL reads the orderResult field rather
     * than data.
     */
    @Override
    @SuppressLint("SimpleDateFormat")
    public void onProcessData(int action, Object data, Object... params) {
        switch (action) {
            case ACTION_DETAIL: {
                // Hides any fail view left by an earlier failed load. The return button is hidden
                // first, so on a refetch only statuses 22 and 25 below show it again.
                if (loadFailView.isShown()) {
                    loadFailView.setVisibility(View.GONE);
                }
                btn_return.setVisibility(View.GONE);
                // 订单数据集合.
                if (orderResult != null) {
                    findViewById(R.id.panel_info).setVisibility(View.VISIBLE);
                    // The list order's status and name take precedence, so after a refetch the
                    // screen still shows the status it was opened with.
                    final int status;
                    if (order_fromList == null) {
                        status = orderResult.getOrder_status();
                    } else {
                        status = order_fromList.getOrder_status();
                    }
                    String status_name = "";
                    if (order_fromList != null) {
                        status_name = order_fromList.getOrder_status_name();
                    } else {
                        status_name = orderResult.getOrder_status_name();
                    }
                    TextView statusInfoTv = (TextView) findViewById(R.id.status_info);
                    statusInfoTv.setText(status_name);
                    logistics.setVisibility(View.VISIBLE);// 查看物流信息.
                    boolean isReturnGodds = false;
                    // Statuses 22 and 25 show the return button. The listed return statuses make
                    // the status text open the return-money screen only when return data exists
                    // and its switch is 1. Statuses 0, 1 and 97 hide both the return button and
                    // logistics. Any other status keeps logistics shown and the return button
                    // hidden. For example, status 40 with switch 0 gets no listener.
                    switch (status) {
                        case 22:
                            btn_return.setVisibility(View.VISIBLE);
                            break;
                        case 25:
                            btn_return.setVisibility(View.VISIBLE);
                            break;
                        case 40:
                        case 41:
                        case 45:
                        case 46:
                        case 47:
                        case 48:
                        case 49:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 58:
                        case 59:
                        case 100:
                            // 有退货金额数据时，点击状态可查看返回明细
                            if (orderResult.getReturn_data() != null && orderResult.getReturn_data_switch() == 1) {
                                statusInfoTv.setOnClickListener(this);
                                isReturnGodds = true;
                            }
                            break;
                        case 0:
                        case 1:
                        case 97:
                            btn_return.setVisibility(View.GONE);
                            logistics.setVisibility(View.GONE);
                            break;
                    }
                    // Clears the status text's compound drawables whenever no listener was set, so
                    // the text shows none when tapping it opens nothing.
                    if (!isReturnGodds) {
                        statusInfoTv.setCompoundDrawables(null, null, null, null);
                    }
                    ((TextView) findViewById(R.id.pay_type_name)).setText(orderResult
                            .getPay_type_name());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // add_time is a string of seconds and is scaled to milliseconds; for example,
                    // "60" becomes 60000. SimpleDateFormat formats it in the device's default time
                    // zone, and a non-numeric value throws NumberFormatException.
                    Long timestamp = Long.parseLong(orderResult.getAdd_time()) * 1000;
                    ((TextView) findViewById(R.id.order_time)).setText(sdf
                            .format(new Date(timestamp)));
                    ((TextView) findViewById(R.id.order_sn)).setText(orderResult.getOrder_sn());
                    Utils.showOrderType(this, (TextView) findViewById(R.id.order_type), orderResult.getChannel());
                    ((TextView) findViewById(R.id.buyer)).setText("" + orderResult.getByer());
                    ((TextView) findViewById(R.id.mobile)).setText(""
                            + orderResult.getMobile());
                    ((TextView) findViewById(R.id.address)).setText(orderResult
                            .getArea_name()
                            + "," + orderResult.getAddress());
                    ((TextView) findViewById(R.id.time)).setText(DeliveryHelper.deliveryTimeToString(Integer.parseInt(orderResult.getTransport_day())));
                    // The invoice text is shown only when Utils.isNull rejects it; otherwise the
                    // whole invoice panel is hidden.
                    TextView check = (TextView) findViewById(R.id.check);
                    if (!Utils.isNull(orderResult.getInvoice())) {
                        check.setText(orderResult.getInvoice());
                    } else {
                        findViewById(R.id.invoice_panel).setVisibility(View.GONE);
                    }
                    // 商品详情.
                    List<ProductResult> list = orderResult.getProducts();
                    // Row views are cleared first, so a refetch rebuilds the list instead of
                    // appending to it. pay sums num times price over every product; for example,
                    // two items at 10.0 plus one gift at 0 give 20.0.
                    int size = list == null ? 0 : list.size();
                    double pay = 0;
                    ((LinearLayout) findViewById(R.id.product)).removeAllViews();
                    if (list != null && !list.isEmpty()) {
                        LayoutInflater inflater = LayoutInflater
                                .from(getApplicationContext());
                        String size_num_formal = getString(R.string.size_num_formal);
                        LinearLayout product = (LinearLayout) findViewById(R.id.product);
                        // Each product gets its own inflated row. Only the last row, where i
                        // equals size - 1, hides its divider, and a row whose product status is 1
                        // shows the return tag.
                        for (int i = 0; i < size; i++) {
                            ProductResult product_item = list.get(i);
                            View view = inflater.inflate(R.layout.order_product_item, null);
                            ((TextView) view.findViewById(R.id.name)).setText(
                                    product_item.getProduct_name());
                            ((TextView) view.findViewById(R.id.brand)).setText("[" + product_item.getBrand_name() + "]");
                            ((TextView) view.findViewById(R.id.account_pre_price)).setText(getString(R.string.format_money, product_item.getJalsalia_price()));
                            ((TextView) view.findViewById(R.id.account_pre_size)).setText(String.format(size_num_formal, product_item.getSku_name(), product_item.getNum()));
                            ImageView img = ((ImageView) view.findViewById(R.id.img));
                            if (!TextUtils.isEmpty(product_item.getImage())) {
                                // Only the part of the factory URL before the first "@" is loaded,
                                // e.g. "a.jpg@x" loads "a.jpg"; a URL without "@" loads whole. A
                                // zero-price item uses the gift placeholder.
                                String imageUrl = ImageUrlFactory.notify(product_item.getImage(), 1);
                                if (product_item.getJalsalia_price() == 0) {
                                    GlideUtils.loadImage(this, img, imageUrl.split("@")[0], R.drawable.new_order_gift_df);
                                } else {
                                    GlideUtils.loadImage(this, img, imageUrl.split("@")[0], R.drawable.default_image_list);
                                }
                            } else {
                                GlideUtils.loadImage(this, img, "", R.drawable.default_image_list);
                            }
                            if (i == size - 1) {
                                (view.findViewById(R.id.devider)).setVisibility(View.GONE);
                            }
                            pay = pay + product_item.getNum() * product_item.getJalsalia_price();
                            // Tapping a row hands the channel, brand id, product id,
                            // flash-purchase value and price to OrderOnClickListener.
                            view.setOnClickListener(new OrderOnClickListener(this, orderResult.getChannel(),
                                    product_item.getBrand_id(), product_item.getProduct_id(), product_item.getFlash_purchase(), product_item.getJalsalia_price()));
                            product.addView(view);
                            // 退货状态为1时显示退货标签
                            if (product_item.getStatus() == 1) {
                                view.findViewById(R.id.return_tag_iv).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // paytotal must be set before setPriceInfo, which reads it for the pay_total
                    // row.
                    paytotal = pay;
                    setPriceInfo();
                    // Shows the return-info entry using its own status list, which differs from
                    // the return statuses checked above.
                    showReturnInfo(status);
                } else if (fromPush) {
                    // A missing order closes the screen only when it was opened from a push;
                    // otherwise the screen is left as it is and only the progress dialog goes
                    // away.
                    close();
                }
                SimpleProgressDialog.dismiss();
                break;
            }
            case ACTION_DETELE_ORDER: {
                SimpleProgressDialog.dismiss();
                // deleted and status stay false and 0 when data is null or the code is not 1, so the
                // event is ended whether or not the delete succeeded.
                boolean deleted = false;
                int status = 0;
                if (Utils.notNull(data)) {
                    // A code of 1 counts as success: a toast is shown, RESULT_OK is returned with
                    // the Refresh extra, and the screen finishes. Any other code only shows a
                    // failure toast.
                    if (((OrderCancelResult) data).getCode() == 1) {
                        deleted = true;
                        status = 1;
                        ToastUtils.show(this, "该订单删除成功");
                        Intent intent = new Intent();
                        intent.putExtra("Refresh", "REFRESH");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.show(this, "该订单删除失败");
                    }
                }
                // Records the outcome, status and sn on the tracking event and ends it, closing
                // the start made in deteleDialog.
                CpEvent.status(deleteCpEvent, deleted);
                CpEvent.describe(deleteCpEvent, status);
                CpEvent.property(deleteCpEvent, mSn);
                CpEvent.end(deleteCpEvent);
                break;
            }
            case ACTION_CANCEL_RETURN:{
                SimpleProgressDialog.dismiss();
                // The result is cast to a RestResult of CommonResult. A null result, such as after
                // the caught failure in onConnection, shows nothing. Code 1 finishes with the
                // Refresh extra, like a successful delete.
                RestResult<CommonResult> commonResult=(RestResult<CommonResult>)data;
                if(commonResult!=null){
                    if(commonResult.code==1){
                        ToastUtils.show(this, "该订单取消退货成功");
                        Intent intent = new Intent();
                        intent.putExtra("Refresh", "REFRESH");
                        setResult(RESULT_OK, intent);
                        finish();
                    }else{
                        ToastUtils.show(this, "该订单取消退货失败");
                    }
                }
                break;

            }
        }
    }

    /**
     * Shows the return-info entry for statuses 23, 24, 41, 45 to 47, 49, 52 to 54 and 57 to 59.
     * Any other status leaves it as laid out.
     */
    private void showReturnInfo(int status) {
        switch (status) {
            case 23:
            case 24:
            case 41:
            case 45:
            case 46:
            case 47:
            case 49:
            case 52:
            case 53:
            case 54:
            case 57:
            case 58:
            case 59:
                mReturnInfoView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Fills each row of the price table by its id, taking the amount from orderResult, or from
     * paytotal for pay_total, and writes it into the row's second child. Favourable money uses the
     * second money format; every other row uses the first.
     */
    private void setPriceInfo() {
        ViewGroup price_table = (ViewGroup) findViewById(R.id.price_table);
        for (int i = 0; i < price_table.getChildCount(); i++) {
            ViewGroup price_item = (ViewGroup) price_table.getChildAt(i);
            double price = 0;
            boolean isFavourableMoney = false;
            switch (price_item.getId()) {
                case R.id.order_total:
                    price = orderResult.getMoney();
                    break;
                case R.id.wallet_money:
                    // Surplus and ex_fav_money arrive as strings. Empty ones count as 0, and a
                    // non-numeric one throws NumberFormatException.
                    if (!TextUtils.isEmpty(orderResult.getSurplus())) {
                        price = Double.parseDouble(orderResult.getSurplus());
                    }
                    break;
                case R.id.pay_total:
                    price = paytotal;
                    break;
                case R.id.ex_fav_money:
                    if (!TextUtils.isEmpty(orderResult.getEx_fav_money())) {
                        price = Double.parseDouble(orderResult.getEx_fav_money());
                    }
                    break;
                case R.id.carriage:
                    price = orderResult.getCarriage();
                    break;
                case R.id.favourable_money:
                    price = orderResult.getFavourable_money();
                    isFavourableMoney = true;
                    break;
            }
            // A row with amount 0 is hidden, except pay_total and carriage, which always show. For
            // example, an empty surplus string gives 0 and hides the wallet row, while a carriage
            // of 0 is still printed. A row whose id is not listed above keeps 0 and is hidden.
            if (price == 0 && price_item.getId() != R.id.pay_total && price_item.getId() != R.id.carriage) {
                price_item.setVisibility(View.GONE);
            } else {
                if (isFavourableMoney) {
                    ((TextView) price_item.getChildAt(1)).setText(getString(R.string.format_money2, price));
                } else {
                    ((TextView) price_item.getChildAt(1)).setText(getString(R.string.format_money, price));
                }
            }
        }
    }

    /**
     * Handles failures and always dismisses the progress dialog first. A delete failure only shows
     * a toast. For ACTION_DETAIL, the exception's cause picks fail view variant 1 for no
     * connection, 2 for a server error or 3 for a network error, and any other cause goes to
     * close.
     */
    @Override
    public void onException(int action, Exception mException, Object... params) {
        SimpleProgressDialog.dismiss();
        switch (action) {
            case ACTION_DETELE_ORDER:
                ToastUtils.show(getActivity(), "删除订单失败");
                break;
            case ACTION_DETAIL: {
                Throwable exception = mException.getCause();
                if (exception instanceof NotConnectionException) {
                    // Posts the fail view, its variant and a retry listener on EventBus. The retry
                    // calls onClickRefreshMethod with ACTION_DETAIL and no sn, so the mSn from the
                    // earlier attempt is reused.
                    EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onClickRefreshMethod(v
                                    .getId(), ACTION_DETAIL);
                        }
                    }, loadFailView, 1));
                } else if (exception instanceof NetworkErrorException) {
                    EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onClickRefreshMethod(v
                                    .getId(), ACTION_DETAIL);
                        }
                    }, loadFailView, 3));
                } else if (exception instanceof ServerErrorlException) {
                    EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onClickRefreshMethod(v
                                    .getId(), ACTION_DETAIL);
                        }
                    }, loadFailView, 2));
                } else {
                    close();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 14 with result code 10 refetches the list order's detail. Separately, any
        // returned intent with Return_Result true closes this screen with RESULT_OK and the
        // Refresh extra, whatever the request code.
        if (requestCode == 14 && resultCode == 10) {
            if (order_fromList != null) {
                // 重新刷新订单
                async(ACTION_DETAIL, order_fromList.getOrder_sn());
            }
        }
        boolean bReturn = data != null && data.getBooleanExtra("Return_Result", false);
        if (bReturn) {
            Intent intent = new Intent();
            intent.putExtra("Refresh", "REFRESH");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Asks for delete confirmation. The left button confirms: it warns if offline but still
     * proceeds, shows the progress dialog, starts the tracking event, runs ACTION_DETELE_ORDER
     * with no parameters so the sn comes from mSn, and dismisses the dialog.
     */
    private void deteleDialog() {
        DialogViewer dialogViewer = new DialogViewer(OrderAllDetailActivity.this,
                getResources().getString(R.string.delete_order_tip),
                getString(R.string.yes), getString(R.string.no),
                new DialogListener() {
                    @Override
                    public void onDialogClick(Dialog view, boolean lefBtnClick,
                                              boolean rightBtnClick) {
                        if (lefBtnClick) {
                            if (!Utils.isNetworkAvailable(getActivity())) {
                                ToastUtils.show(getActivity(),
                                        getString(R.string.tips_networkerror));
                            }
                            SimpleProgressDialog.show(OrderAllDetailActivity.this);
                            // Created once and reused, so repeated delete attempts start the same
                            // event object.
                            if (deleteCpEvent == null) {
                                deleteCpEvent = new CpEvent(Cp.event.active_te_delete_order_click);
                            }
                            CpEvent.start(deleteCpEvent);
                            async(ACTION_DETELE_ORDER);
                            view.dismiss();
                        }
                    }
                });
        dialogViewer.show();
    }
}
