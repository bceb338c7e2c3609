/*
 * Builds the customer-service section of a product detail. For supplier products it reads the
 * contact data from status.getCustomPhone and shows one of three ViewStub layouts, or a fallback
 * view. The choice depends on whether a phone number is offered at the current hour and whether an
 * online-service URL exists; other products get the built-in online-service entry. Clicks open the
 * supplier web page, the phone dialer or CustomServiceActivity. The panel registers with status
 * under key 13, runs refresh when that key is reported, and unregisters in close.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.CustomServiceActivity;
import com.prisavia.jalsalia.newactivity.SimpleWebActivity;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatusObservable;
import com.jalsalia.sdk.viplog.CpEvent;

public class PurchaseServicePanel extends BaseDetailItemPanel implements View.OnClickListener, IDetailDataStatusObservable.IStatusObserver {

    View panel;
    View supplierService;//供应商 无数据
    View onlineServiceView;
    String phoneNum = "";
    String extensionNum = "";
    /**
     * Set by refresh; together the two flags pick which supplier layout is shown.
     */
    boolean hasSupplierNum, hasSupplierCustom;

    Context context;
    ProductResultWrapper product;
    ViewGroup parent;
    IDetailDataStatus status;

    public PurchaseServicePanel(Context context) {
        super(context);
    }

    public PurchaseServicePanel(Context context, ProductResultWrapper product, ViewGroup parent, IDetailDataStatus status) {
        super(context, product, parent, status);
        this.context = context;
        this.product = product;
        this.parent = parent;
        this.status = status;
        // init runs only after the fields are set because it reads context, parent and status.
        init();
        // Registered after init, so a notification can only reach refresh once the panel has been
        // inflated.
        status.registerObserver(13, this);
    }

    private void init() {
        panel = LayoutInflater.from(context).inflate(R.layout.pur_detail_service_layout, parent, false);
        panel.setTag(this);
        supplierService = panel.findViewById(R.id.supplier_service_nor);
        if(status.isSupplier()){
            refresh();
        }else{
            showVipOnlineService();
        }
    }

    private void refresh(){
        // Hidden first and shown again only when neither a phone number nor an online-service URL
        // is available.
        supplierService.setVisibility(View.GONE);
        if (status.isSupplier()) {
            if (status.getCustomPhone() != null && status.getCustomPhone().getData() != null) {
                Time t = new Time();
                t.setToNow();// 取得系统时间。
                int hour = t.hour;
                int start_hour = Integer.parseInt(status.getCustomPhone().getData().getStart_hour());
                int end_hour = Integer.parseInt(status.getCustomPhone().getData().getEnd_hour());
                // The start bound is inclusive and the end bound exclusive. With start 9 and end 18,
                // the phone is offered from hour 9 through 17. parseInt throws on an hour that is not a number.
                if(hour >= start_hour && hour < end_hour){
                    // Strips spaces and keeps the first of several comma-separated numbers: "12
                    // 34,56" gives "1234".
                    phoneNum = status.getCustomPhone().getData().getVendor_phone().replace(" ", "").split(",")[0];
                    // The extension is formatted through the custom_txt3 string only when one is
                    // present; otherwise extensionNum keeps its previous value, "" at first.
                    if (!Utils.isNull(status.getCustomPhone().getData().getVendor_extension()))
                        extensionNum = String.format(context.getString(R.string.custom_txt3), status.getCustomPhone().getData().getVendor_extension());
                    hasSupplierNum = true;
                }
                if (!TextUtils.isEmpty(status.getCustomPhone().getData().getCustomer_service_url())) {
                    hasSupplierCustom = true;
                } else {
                    hasSupplierCustom = false;
                }
            }

            // Both contacts available: the full layout gets the online-service entry and the phone
            // number with its extension, each area clickable.
            if (hasSupplierNum && hasSupplierCustom) {
                ViewStub viewStub = (ViewStub) panel.findViewById(R.id.service_supplier_all);
                viewStub.inflate();
                View custom = panel.findViewById(R.id.online_custom_layout);
                custom.setOnClickListener(this);
                View phone_layout = panel.findViewById(R.id.custom_call_phone_layout);
                phone_layout.setOnClickListener(this);
                TextView phoneNumTv = (TextView) panel.findViewById(R.id.custom_call_phone_num);
                phoneNumTv.setText(phoneNum);
                TextView phoneExtensionTv = (TextView) panel.findViewById(R.id.custom_call_phone_num_extension);
                phoneExtensionTv.setText(extensionNum);
            } else if (hasSupplierCustom) {
                ViewStub viewStub = (ViewStub) panel.findViewById(R.id.service_supplier_no_number);
                viewStub.inflate();
                View custom = panel.findViewById(R.id.online_custom_layout);
                custom.setOnClickListener(this);
            } else if (hasSupplierNum) {
                ViewStub viewStub = (ViewStub) panel.findViewById(R.id.service_supplier_no_custom);
                viewStub.inflate();
                TextView phone_text = (TextView) panel.findViewById(R.id.custom_call_phone_num);
                phone_text.setVisibility(View.VISIBLE);
                phone_text.setOnClickListener(this);
                // The phone-only layout shows the custom_txt5 text, the number, a tab and the
                // extension in one clickable line.
                String phoneString = context.getString(R.string.custom_txt5);
                phoneString += phoneNum;
                phoneString += "\t";
                phoneString += extensionNum;
                phone_text.setText(phoneString);
            } else {
                supplierService.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showVipOnlineService(){
        panel.findViewById(R.id.vip_online_service).setVisibility(View.VISIBLE);
        onlineServiceView = panel.findViewById(R.id.online_service);
        onlineServiceView.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return panel;
    }

    @Override
    public void close() {
        // Stops further refresh calls, then clears the views and drops the context held by this
        // panel.
        status.removeObserver(13, this);
        ((ViewGroup) panel).removeAllViews();
        context = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.online_custom_layout:
            case R.id.custom_service_text:
                // The supplier web page opens only while the contact data is present.
                if (status != null && status.getCustomPhone() != null && status.getCustomPhone().getData() != null)
                    customForSupplier(status.getCustomPhone().getData().getCustomer_service_url());
                break;
            case R.id.custom_call_phone_layout:
            case R.id.custom_call_phone_num:
                callphone();
                break;
            case R.id.online_service:
                launchAIService();
                break;
            default:
                break;
        }
    }

    private void launchAIService() {
        // Starts the built-in service screen with isFromProductDetail set to false.
        Intent intent = new Intent(context, CustomServiceActivity.class);
        intent.putExtra("isFromProductDetail",false);
        context.startActivity(intent);
    }

    private void customForSupplier(String url) {
        Intent i = new Intent(context, SimpleWebActivity.class);
        // The brand id is sent as scheduleid in the URL.
        i.putExtra(SimpleWebActivity.URL, getOnlineCustomURL(url, product.getBrandId(), product.getProductId()));
        i.putExtra(SimpleWebActivity.TITLE, concatOnlineCustomTitle());
        context.startActivity(i);
        int id = product.getBrandId();
        // Brand ids of 0 or below are logged as -99, so brand 0 with product 7 gives the label
        // "-99_7_2".
        if (id <= 0) {
            id = -99;
        }
        CpEvent.trig("active_te_goodsdetail_shoppinghelp", id + "_" + product.getProductId() + "_2");
    }

    public void callphone() {
        if (phoneNum != null) {
            try {
                if (Utils.isCanUseSim(context)) {
                    // DIAL opens the dialer with the number filled in, without placing the call;
                    // without a usable SIM a toast is shown instead, and any exception is only
                    // printed.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNum));
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(context, context.getString(R.string.sim_not_available));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private String concatOnlineCustomTitle()  {
        String productName;
        int len = 0;

        // The brand name is preferred and the product name is used only when the brand name is
        // null.
        if (product.getBrandName() == null)
            productName = product.getProductName();
        else
            productName = product.getBrandName();

        len = productName.length();

        StringBuffer title = new StringBuffer();

        // Names longer than five characters are cut: "Sunflower" becomes "Sunfl...-", followed by
        // the online_service string; shorter names are used whole with no separator.
        title.append(len > 5 ? productName.substring(0, 5).concat("...-") : productName);
        title.append(context.getString(R.string.online_service));

        return title.toString();
    }

    /**
     * 在线客服URL
     */
    private String getOnlineCustomURL(String url, int scheduleid, int productid) {
        // The parameters start with "&", so the given URL is expected to carry a query part
        // already: "u?a=1" with brand 5 and product 7 gives
        // "u?a=1&cih_source_kind=3&scheduleid=5&productid=7".
        String the_url = url + "&cih_source_kind=3&scheduleid=" + scheduleid + "&productid=" + productid;
        return the_url;
    }


    @Override
    public void onStatusChanged(int status) {
        // The int parameter hides the status field here; only the code 13 that was registered in
        // the constructor leads to a refresh.
        if(status == 13){
            refresh();
        }
    }
}
