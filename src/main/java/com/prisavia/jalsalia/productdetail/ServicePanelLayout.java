/*
 * Builds the customer-service panel on a product page. It shows either the platform's own online
 * service entry or a supplier's phone number and online chat, as the supplier data allows.
 * initServiceViews must run once after construction. It stores the product detail and fills the
 * phone, extension and chat fields. The click handlers read those fields later. Clicks go through
 * onClick, which opens a web page, the phone dialer or the service activity.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.CustomServiceActivity;
import com.prisavia.jalsalia.newactivity.SimpleWebActivity;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.CustomPhoneResult;
import com.jalsalia.sdk.middleware.model.PhoneResult;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;

public class ServicePanelLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Stays null for non-supplier panels and when supplier data is missing; onClick checks for
     * null before using it.
     */
    protected PhoneResult mPhoneResult;
    protected boolean hasSupplierNum;
    protected boolean hasSupplierCustom;
    protected ProductDetailResult mProductDetail;
    /**
     * Holds the first listed number, set only when the current hour falls inside the supplier's
     * service window.
     */
    protected String mPhoneNum;
    protected String mExtensionNum;

    public ServicePanelLayout(Context context) {
        this(context, null);
    }

    public ServicePanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServicePanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated into this view, so every findViewById below searches that
        // subtree.
        inflate(context, R.layout.layout_service_panel, this);
    }

    /**
     * Runs once per instance: after a ViewStub is inflated it can no longer be found by its id.
     */
    protected void initServiceViews(boolean isSupplier, CustomPhoneResult customPhoneResult, ProductDetailResult productDetail) {
        mProductDetail = productDetail;
        // Any exception, such as a non-numeric start or end hour, is printed and leaves the panel
        // partly set up.
        try {
            if (isSupplier) {
                initCustom(customPhoneResult);
            } else {
                initVipOnline();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 供应商
     */
    private void initCustom(CustomPhoneResult customPhoneResult) {
        if (customPhoneResult != null && customPhoneResult.getData() != null) {
            mPhoneResult = customPhoneResult.getData();
            // Time.setToNow uses local time, so hour is in the range 0 to 23.
            Time t = new Time();
            t.setToNow();
            int hour = t.hour;
            int start_hour = Integer.parseInt(mPhoneResult.getStart_hour());
            int end_hour = Integer.parseInt(mPhoneResult.getEnd_hour());
            // The window is half-open: with start 9 and end 21, hours 9 through 20 show the
            // number, while 21 does not.
            if (hour >= start_hour && hour < end_hour) {
                if (!TextUtils.isEmpty(mPhoneResult.getVendor_extension())) {
                    String param = getContext().getString(R.string.custom_txt3);
                    mExtensionNum = String.format(param, mPhoneResult.getVendor_extension());
                }
                if (!TextUtils.isEmpty(mPhoneResult.getVendor_phone())) {
                    // Spaces are removed before splitting, so "400 1, 400 2" becomes "4001,4002"
                    // and only "4001" is kept.
                    String[] phoneNums = mPhoneResult.getVendor_phone().replace(" ", "").split(",");
                    mPhoneNum = phoneNums[0];//这里先只拿第一个吧
                }
            }
            // Outside the service window mPhoneNum stays null, so the number is hidden even if one
            // is configured; the chat flag below does not depend on the time.
            if (!TextUtils.isEmpty(mPhoneNum)) {
                hasSupplierNum = true;
            } else {
                hasSupplierNum = false;
            }
            if (!TextUtils.isEmpty(mPhoneResult.getCustomer_service_url())) {
                hasSupplierCustom = true;
            } else {
                hasSupplierCustom = false;
            }
        }

        // When customPhoneResult or its data is null, both flags keep their default false and the
        // "no service" view is shown.
        if (hasSupplierNum && hasSupplierCustom) {
            initSupplierNumAndCustom();
        } else if (hasSupplierCustom) {
            initSupplierCustomOnly();
        } else if (hasSupplierNum) {
            initSupplierNumOnly();
        } else {
            initSupplierNothing();
        }
    }

    /**
     * vip在线客服
     */
    protected void initVipOnline() {
        findViewById(R.id.vip_online_service).setVisibility(View.VISIBLE);
        findViewById(R.id.vip_online_service).setOnClickListener(this);
    }

    /**
     * 供应商 电话 在线客服都没有 显示无人工客服
     */
    protected void initSupplierNothing() {
        findViewById(R.id.vip_supplier_nothing).setVisibility(View.VISIBLE);
    }

    /**
     * 供应商，有在线，没电话
     */
    protected void initSupplierCustomOnly() {
        findViewById(R.id.vip_supplier_nothing).setVisibility(View.GONE);
        // The online chat view exists only after this stub is inflated, so the lookup must come
        // after inflate.
        ViewStub stub = (ViewStub) findViewById(R.id.service_supplier_no_number);
        stub.inflate();
        View custom = findViewById(R.id.online_custom_layout);
        custom.setOnClickListener(this);
    }

    /**
     * 供应商，有电话，没在线
     */
    protected void initSupplierNumOnly() {
        findViewById(R.id.vip_supplier_nothing).setVisibility(View.GONE);
        ViewStub stub = (ViewStub) findViewById(R.id.service_supplier_no_custom);
        stub.inflate();
        TextView phone_text = (TextView) findViewById(R.id.custom_call_phone_num);
        phone_text.setVisibility(View.VISIBLE);
        phone_text.setOnClickListener(this);
        // The text is the custom_txt5 prefix, the number, a tab, then the formatted extension when
        // one was set.
        String phoneString = getContext().getString(R.string.custom_txt5);
        phoneString += mPhoneNum;
        phoneString += "\t";
        if (!TextUtils.isEmpty(mExtensionNum)) {
            phoneString += mExtensionNum;
        }
        phone_text.setText(phoneString);
    }

    /**
     * 供应商，有电话，有在线
     */
    protected void initSupplierNumAndCustom() {
        findViewById(R.id.vip_supplier_nothing).setVisibility(View.GONE);
        ViewStub stub = (ViewStub) findViewById(R.id.service_supplier_all);
        stub.inflate();
        View custom = findViewById(R.id.online_custom_layout);
        custom.setOnClickListener(this);
        View phone_layout = findViewById(R.id.custom_call_phone_layout);
        phone_layout.setOnClickListener(this);
        TextView phoneNumTv = (TextView) findViewById(R.id.custom_call_phone_num);
        phoneNumTv.setText(mPhoneNum);
        TextView phoneExtensionTv = (TextView) findViewById(R.id.custom_call_phone_num_extension);
        // mExtensionNum can be null here; TextView.setText shows null as empty text.
        phoneExtensionTv.setText(mExtensionNum);
    }

    @Override
    public void onClick(View v) {
        // Each action has two ids, a container and its text, and both lead to the same handler.
        switch (v.getId()) {
            case R.id.online_custom_layout:
            case R.id.custom_service_text:
                if (mPhoneResult != null) {
                    customForSupplier(mPhoneResult.getCustomer_service_url());
                }
                break;
            case R.id.custom_call_phone_layout:
            case R.id.custom_call_phone_num:
                callPhone();
                break;
            case R.id.vip_online_service:
                launchAIService();
                break;
            default:
                break;
        }
    }

    /**
     * 供应商在线客服
     */
    private void customForSupplier(String url) {
        // Does nothing unless initServiceViews supplied a product detail.
        if (mProductDetail != null) {
            Intent i = new Intent(getContext(), SimpleWebActivity.class);
            i.putExtra(SimpleWebActivity.URL, getOnlineCustomURL(url, mProductDetail.getBrand_id(), mProductDetail.getProduct_id()));
            i.putExtra(SimpleWebActivity.TITLE, concatOnlineCustomTitle());
            getContext().startActivity(i);
        }
    }

    /**
     * The parameters are joined only with '&', so they extend a query string already in url; the
     * brand id is sent as scheduleid, and a null part appears as "null".
     */
    private String getOnlineCustomURL(String url, String scheduleid, String productid) {
        return url + "&cih_source_kind=3" + "&scheduleid=" + scheduleid + "&productid=" + productid;
    }

    private String concatOnlineCustomTitle() {
        String brand_name = "";
        if (mProductDetail != null) {
            if (TextUtils.isEmpty(mProductDetail.getBrand_store_name())) {
                brand_name = mProductDetail.getTitle();
            } else {
                brand_name = mProductDetail.getBrand_store_name();
            }
        }

        // A name of six or more characters is cut, for example "ABCDEFG" becomes "ABCDE...-"
        // followed by the online_service text; names of five or fewer characters get no separator.
        int len = brand_name.length();

        StringBuffer title = new StringBuffer();
        if (len > 5) {
            brand_name = brand_name.substring(0, 5).concat("...-");
        }
        title.append(brand_name);
        title.append(getContext().getString(R.string.online_service));
        return title.toString();
    }

    /**
     * vip 智能客服
     */
    private void launchAIService() {
        Intent intent = new Intent(getContext(), CustomServiceActivity.class);
        intent.putExtra("isFromProductDetail", false);
        getContext().startActivity(intent);
    }

    public void callPhone() {
        // A null number, meaning none was shown, makes a click do nothing.
        if (mPhoneNum != null) {
            try {
                boolean isCanUse = Utils.isCanUseSim(getContext());
                if (isCanUse) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNum));
                    getContext().startActivity(intent);
                    // The call event is recorded only after the dialer has been started.
                    ProductDetailCPHelper.getInstance().callService();
                } else {
                    ToastUtils.show(getContext(), getContext().getString(R.string.sim_not_available));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
