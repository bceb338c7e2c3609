/*
 * Builds the product attribute panel. It holds key/value rows appended to a content container,
 * normal or overseas tip blocks, an instant coupon view, and a coin row with a help link. The
 * constructor resolves every child view once. The PMSPanelView callbacks then only toggle
 * visibility, set text or append rows. Rows pile up with each addPmsItem call, since nothing here
 * removes them.
 */
package com.prisavia.jalsalia.ui.widget.productdetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.viewcallback.PMSPanelView;
import com.prisavia.jalsalia.ui.widget.InstantCouponView;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cordova.Cordova;

public class PMSPanelLayout extends LinearLayout implements PMSPanelView, View.OnClickListener {

    LinearLayout mPMSContent;
    View mLine;
    View mTipsLayoutHaitao, mTipsLayoutNormal;
    InstantCouponView mCouponView;
    View mCouponLine;
    View mCoinContent;
    TextView mCoinText;

    public PMSPanelLayout(Context context) {
        this(context, null);
    }

    public PMSPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PMSPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_pms_panel, this);

        mPMSContent = (LinearLayout) findViewById(R.id.pms_content);
        mLine = findViewById(R.id.pms_line);

        mTipsLayoutHaitao = findViewById(R.id.layout_pms_tips_haitao);
        mTipsLayoutNormal = findViewById(R.id.layout_pms_tips_normal);

        mCouponView = (InstantCouponView) findViewById(R.id.instant_coupon_view);
        mCouponView.setSourceType(2);

        mCouponLine = findViewById(R.id.instant_coupon_line);

        mCoinContent = findViewById(R.id.coin_content);
        mCoinText = (TextView) findViewById(R.id.coin_value);
        // The coin help icon sends its clicks to onClick below, which passes the help URL and
        // title strings to Cordova.startCommonWebActivity.
        findViewById(R.id.coin_question).setOnClickListener(this);
    }

    @Override
    public void loadCoupon(String virtualBrandId) {
        // The brand id is added as the realBrandId request parameter before load is called.
        mCouponView.addRequestParam("realBrandId", virtualBrandId);
        mCouponView.load();
    }

    @Override
    public void showHaitaoTips() {
        mTipsLayoutHaitao.setVisibility(VISIBLE);
    }

    @Override
    public void showNormalTips() {
        mTipsLayoutNormal.setVisibility(VISIBLE);
    }

    /**
     * A normal product shows the rows and hides the separator line. Otherwise the rows are hidden
     * and the line keeps whatever visibility it had.
     */
    @Override
    public void showContent(boolean isNormal) {
        if(isNormal) {
            mPMSContent.setVisibility(VISIBLE);
            mLine.setVisibility(GONE);
        } else {
            mPMSContent.setVisibility(GONE);
        }
    }

    /**
     * Makes the coin row visible, then rewrites the text only when the shown string differs from
     * the new one, so repeated calls with the same value leave the TextView untouched. The check
     * compares plain strings, so a change that affects only the spans is not applied.
     */
    @Override
    public void showCoin(CharSequence spnnable) {
        ViewUtils.setViewVisibility(mCoinContent, VISIBLE);
        String oldText = mCoinText.getText().toString();
        if(TextUtils.isEmpty(oldText) || !oldText.equals(spnnable.toString())) {
            mCoinText.setText(spnnable);
        }
    }

    @Override
    public void hideCoin() {
        ViewUtils.setViewVisibility(mCoinContent, GONE);
    }

    @Override
    public void addPmsItem(String keyName, String value) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null parent drops the row root's layout_ attributes, and addView then
        // gives the row default LinearLayout params.
        View v = inflater.inflate(R.layout.layout_pms_panel_row, null);

        TextView key = (TextView) v.findViewById(R.id.pms_key_name);
        TextView valueName = (TextView) v.findViewById(R.id.pms_value_name);

        key.setText(keyName);
        valueName.setText(value);

        mPMSContent.addView(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coin_question:
                Context context = getContext();
                Cordova.startCommonWebActivity(context, context.getString(R.string.point_help_url), context.getString(R.string.point_help_title));
                break;
            default:
                break;
        }
    }
}
