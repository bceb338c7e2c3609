/*
 * Compound view that collects a name and an id card number and checks them locally before use. The
 * inner layout comes from the verifyInnerLayout attribute or a later setLayoutResId call, which
 * inflates it, finds the fields by id and wires the tip dialog, the clear button and an
 * upper-casing watcher. getName and getIdCard only return what the last successful validateInput
 * or validateVerify stored.
 */
package com.synerel.sdk.address.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.common.utils.StringHelper;

import java.util.HashMap;
import java.util.Map;

/*
 * Identity card verify view.
 */
public class VerifyIdCardView extends RelativeLayout {

    public static interface VerifyIdCardCallback {
        public void onUserCancelVerify();
        public void onVerifySuccess(String validName, String validIdCard);
        public void onVerifyFailed(VipAPIStatus verifyError);
    }

    /**
     * Last values accepted by validateInput; both are reset to null at the start of every
     * validation, so they stay null after a failed one.
     */
    protected String mInputName;
    protected String mInputIdCard;

    protected EditText mName_ET;
    protected EditText mIdCard_ET;
    protected View mTip_V;
    protected View mSubmit_V;
    protected View mIdCardClear_V;

    /**
     * Read from integer resources: a name may have at most mNameLenThreshold characters, and a
     * non-empty id card needs at least mIdcardLenThreshold.
     */
    protected int mNameLenThreshold;
    protected int mIdcardLenThreshold;

    /** Used to record verified idcard-name pairs to avoid duplicate verifying with api. */
    protected Map<String, String> mVerifiedIdCards;

    protected VerifyIdCardCallback mVerifyIdCardCallback;

    public VerifyIdCardView(Context context) {
        this(context, null);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public VerifyIdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both other constructors end up here, and the map is created before initVerifyIdCardView
     * runs.
     */
    public VerifyIdCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mVerifiedIdCards = new HashMap<String, String>();
        initVerifyIdCardView(context, attrs, defStyle);
    }

    protected void initVerifyIdCardView(Context context, AttributeSet attrs, int defStyle) {
        mNameLenThreshold = getResources().getInteger(R.integer.address_name_max_len);
        mIdcardLenThreshold = getResources().getInteger(R.integer.address_idcard_len);

        // defStyle is passed as the default style resource; without a verifyInnerLayout attribute
        // nothing is inflated and every view field stays null until setLayoutResId.
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.VerifyIdCardView, 0, defStyle);
        int innerResId = a.getResourceId(R.styleable.VerifyIdCardView_verifyInnerLayout, 0);
        if (innerResId > 0) {
            setLayoutResId(innerResId);
        }
        a.recycle();
    }

    /**
     * Replaces any earlier inner layout. The layout must contain idcard_verify_idcard_et, since
     * the watcher is attached to it without a null check, while the tip, submit and clear views
     * are optional.
     */
    public void setLayoutResId(int layoutResId) {
        removeAllViews();
        inflate(getContext(), layoutResId, this);

        mName_ET = (EditText) findViewById(R.id.idcard_verify_name_et);
        mIdCard_ET = (EditText) findViewById(R.id.idcard_verify_idcard_et);
        mTip_V = findViewById(R.id.idcard_verify_tip_layout);
        mSubmit_V = findViewById(R.id.idcard_verify_submit_v);
        mIdCardClear_V = findViewById(R.id.idcard_verify_idcard_clear_iv);

        if (mSubmit_V != null) {
            mSubmit_V.setOnClickListener(mSubmitOnClickListener);
        }
        if (mTip_V != null) {
            mTip_V.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTipClicked();
                }
            });
        }
        if (mIdCardClear_V != null) {
            // The clear button starts hidden and is shown by the watcher below only while the id
            // card field holds text.
            ViewUtils.setViewGone(mIdCardClear_V);
            mIdCardClear_V.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIdCard_ET.setText(null);
                }
            });
        }

        mIdCard_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                ViewUtils.setViewVisibility(mIdCardClear_V,
                        !TextUtils.isEmpty(mIdCard_ET.getText()));
                // 将身份证号中的小写 x 转成大写
                String input = mIdCard_ET.getText().toString();
                // Only a lowercase x triggers the rewrite; once upper-cased the text has no
                // lowercase x, so a following pass of this watcher leaves it unchanged.
                if (input.indexOf("x") >= 0) {
                    ViewUtils.setText(mIdCard_ET, input.toUpperCase());
                }
            }
        });
    }

    /**
     * Hands both text fields to ObjectUtils.checkNullAndThrow with a message naming the missing
     * id; they are null until a layout is inflated.
     */
    protected void validateViewElements() {
        ObjectUtils.checkNullAndThrow(mName_ET, "layout should contain #idcard_verify_name_et");
        ObjectUtils.checkNullAndThrow(mIdCard_ET, "layout should contain #idcard_verify_idcard_et");
    }

    protected void onTipClicked() {
        new CustomDialogBuilder(getContext())
                .text(R.string.address_edit_idcard_detail_tip, 19)
                .midBtn(R.string.address_edit_idcard_detail_tip_confirm, null)
                .build()
                .show();
    }

    protected OnClickListener mSubmitOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    public EditText getCartIdEditText() {
        return mIdCard_ET;
    }

    public View getCartIdClearView() {
        return mIdCardClear_V;
    }

    /**
     * Returns the name stored by the last successful validateInput, not the field's current text;
     * it is null before any validation or after a failed one.
     */
    public String getName() {
        validateViewElements();
        return mInputName;
    }

    /**
     * Same rule as getName: the trimmed id card from the last successful validation, possibly
     * empty when the field was optional.
     */
    public String getIdCard() {
        validateViewElements();
        return mInputIdCard;
    }

    public void setName(CharSequence name) {
        validateViewElements();
        mName_ET.setText(name);
    }

    public void setIdCard(CharSequence idCard) {
        validateViewElements();
        mIdCard_ET.setText(idCard);
    }

    /**
     * Checks in order and stops at the first failure, showing a tip: empty name, name failing
     * StringHelper.isChinese, name over mNameLenThreshold, then the id card. It does not call
     * validateViewElements itself.
     */
    public boolean validateInput(boolean checkIdCard) {
        boolean valid = false;
        mInputName = null;
        mInputIdCard = null;

        // name
        String name = mName_ET.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CartSupport.showTip(getContext(),
                    getResources().getString(R.string.address_edit_tip_no_name));
            mName_ET.requestFocus();
        } else if (!StringHelper.isChinese(name)) {
            CartSupport.showTip(getContext(),
                    getResources().getString(
                            R.string.address_edit_tip_name_errchar));
            mName_ET.requestFocus();
        } else if (name.length() > mNameLenThreshold) {
            CartSupport.showTip(getContext(),
                    getResources().getString(
                            R.string.address_edit_tip_name_over_length));
            mName_ET.requestFocus();
        } else {
            // idcard
            String idCard = mIdCard_ET.getText().toString().trim();
            // An empty id card fails only when checkIdCard is true; otherwise it is accepted as
            // is.
            if (checkIdCard && TextUtils.isEmpty(idCard)) {
                CartSupport.showTip(getContext(),
                        getResources().getString(R.string.address_edit_tip_no_idcard));
            } else {
                // A non-empty id card needs at least mIdcardLenThreshold characters and longer is
                // not rejected: with a threshold of n, n-1 characters fail while n or n+1 pass.
                if (TextUtils.isEmpty(idCard) || idCard.length() >= mIdcardLenThreshold) {
                    // 完成验证
                    mInputName = name;
                    mInputIdCard = idCard;
                    valid = true;
                } else {
                    CartSupport.showTip(getContext(),
                            getResources().getString(
                                    R.string.address_edit_tip_idcard_len_err));
                }
            }
        }

        return valid;
    }

    // Validates the input without requiring an id card.
    public boolean validateVerify() {
        // Checks that the fields exist first, so a missing layout fails through ObjectUtils before
        // validateInput reads any text.
        validateViewElements();

        return validateInput(false);
    }
}
