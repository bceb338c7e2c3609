/*
 * Shows the customer service options for a product. Each callback reveals one block: the platform
 * online service, a notice that the supplier has no contact, or one of three supplier blocks held
 * in ViewStubs (online only, phone only, or both). Each supplier method hides the no-contact
 * notice, inflates its stub, and only then looks up and wires the views inside it, because those
 * views exist only after inflation.
 */
package com.prisavia.jalsalia.ui.widget.productdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.viewcallback.ServicePanelView;
import com.synerel.sdk.base.utils.ToastUtils;

public class ServicePanelLayout extends LinearLayout implements ServicePanelView {

    public ServicePanelLayout(Context context) {
        this(context, null);
    }

    public ServicePanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServicePanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_service_panel, this);
    }

    /**
     * 可以咨询唯品
     *
     * @param listener
     */
    @Override
    public void showVipOnline(OnClickListener listener) {
        findViewById(R.id.vip_online_service).setVisibility(View.VISIBLE);
        findViewById(R.id.vip_online_service).setOnClickListener(listener);
    }

    /**
     * 可以咨询商家客服，没有商家客服电话和在线客服可用
     */
    @Override
    public void showSupplierNothing() {
        findViewById(R.id.vip_supplier_nothing).setVisibility(View.VISIBLE);
    }

    /**
     * 可以咨询商家客服，在线客服可用，电话不可用
     *
     * @param listener
     */
    @Override
    public void showSupplierCustomOnly(View.OnClickListener listener) {
        // A ViewStub can be inflated only once and is replaced in the hierarchy by its content, so
        // each supplier method is meant to run at most once per panel. On a second call the stub
        // lookup finds nothing.
        findViewById(R.id.vip_supplier_nothing).setVisibility(View.GONE);
        ViewStub stub = (ViewStub) findViewById(R.id.service_supplier_no_number);
        stub.inflate();
        View custom = findViewById(R.id.online_custom_layout);
        custom.setOnClickListener(listener);
    }

    /**
     * 可以咨询商家，电话可用，在线客服不可用
     *
     * @param telePhone
     * @param onClickListener
     */
    @Override
    public void showSupplierNumOnly(String telePhone, View.OnClickListener onClickListener) {
        findViewById(R.id.vip_supplier_nothing).setVisibility(View.GONE);
        ViewStub stub = (ViewStub) findViewById(R.id.service_supplier_no_custom);
        stub.inflate();
        // Here the number text view itself is the click target, whereas the combined block below
        // listens on the surrounding phone layout.
        TextView phone_text = (TextView) findViewById(R.id.custom_call_phone_num);
        phone_text.setVisibility(View.VISIBLE);
        phone_text.setOnClickListener(onClickListener);
        phone_text.setText(telePhone);
    }

    /**
     * 都可用  ，电话可用，在线客服可用
     *
     * @param telePhone
     * @param onClickListener
     */
    @Override
    public void showSupplierNumAndCustom(String telePhone, String extension, OnClickListener onClickListener) {
        findViewById(R.id.vip_supplier_nothing).setVisibility(View.GONE);
        ViewStub stub = (ViewStub) findViewById(R.id.service_supplier_all);
        stub.inflate();

        View custom = findViewById(R.id.online_custom_layout);
        // One listener serves both the online service block and the phone block, so it has to tell
        // them apart, for example by view id.
        custom.setOnClickListener(onClickListener);
        View phone_layout = findViewById(R.id.custom_call_phone_layout);
        phone_layout.setOnClickListener(onClickListener);
        TextView phoneNumTv = (TextView) findViewById(R.id.custom_call_phone_num);
        phoneNumTv.setText(telePhone);

        TextView phoneExtensionTv = (TextView) findViewById(R.id.custom_call_phone_num_extension);
        phoneExtensionTv.setText(extension);
    }

    /**
     * 非sim卡用户或关闭卡槽的用户，toast提示
     */
    @Override
    public void showSimDisable() {
        // Only a long toast is shown; no view of the panel changes.
        ToastUtils.showLongToast(getContext().getString(R.string.sim_not_available));
    }
}
