/*
 * Builds a vertical password input from an inflated layout: an edit field, a show/hide toggle, a
 * clear button and two tip labels for the length and format rules. When attributes are given, init
 * reads the hint, the minimum and maximum length, and whether validation is on. One internal
 * TextWatcher on the field does three things on every change: it sets each tip's enabled state
 * from the current checks, forwards the event to a single outside watcher, and shows the clear
 * button only while there is text. The validity checks re-read the field's text on every call, so
 * they can be used at any time.
 */
package com.synerel.sdk.uilib.widget.password;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.ui_lib.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密码输入框
 *
 */
public class PasswordEditor extends LinearLayout implements View.OnClickListener {

    private EditText mEditText;
    private ImageView mImageView;
    private ImageView mClearImg;
    /**
     * Starts true but init ends by calling setShowPasswordModel(false), so a newly built view is
     * always masked.
     */
    private boolean mShowPwd = true;
    private IEditObserver mObserver;
    private TextWatcher mWatcher;
    private TextView mPasswordLenTip;
    private TextView mPasswordFormatTip;
    /**
     * Stays 0 when the view is built without attributes.
     */
    private int mMinLen;
    /**
     * Is false when there are no attributes. The length check then only needs a non-empty field,
     * and the format check always passes.
     */
    private boolean mCheckValidate;

    /**
     * 密码格式的正则表达式，不能只包含数字/特殊字符/英文字母
     */
    private Pattern mPattern = Pattern.compile(
            "^([0-9]+)([a-zA-Z]+)|^([0-9]+)([`\\-\\=\\[\\];',./~!@#$%^&*()_\\+{}|:\"<>?]+)|^([`\\-\\=\\[\\];',./~!@#$%^&*()_\\+{}|:\"<>?]+)([0-9]+)|^([`\\-\\=\\[\\];',./~!@#$%^&*()_\\+{}|:\"<>?]+)([a-zA-Z]+)|^([a-zA-Z]+)([0-9]+)|^([a-zA-Z]+)([`\\-\\=\\[\\];',./~!@#$%^&*()_\\+{}|:\"<>?]+)"
    );

    public PasswordEditor(Context context) {
        this(context, null);
    }

    public PasswordEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PasswordEditor(Context context,
                          AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * 初始化操作
     *
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.sdk_password_view, this);
        mEditText = (EditText) findViewById(R.id.password_edit);
        mImageView = (ImageView) findViewById(R.id.password_mask);
        mClearImg = (ImageView) findViewById(R.id.password_close);
        mPasswordLenTip = (TextView) findViewById(R.id.length_require);
        mPasswordFormatTip = (TextView) findViewById(R.id.format_require);
        mClearImg.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PasswordEditor);
            String hint = typedArray.getString(R.styleable.PasswordEditor_passwordHint);
            if (!TextUtils.isEmpty(hint)) {
                mEditText.setHint(hint);
            }
            // Falls back to the library's integer resource when the layout does not set a minimum.
            mMinLen = typedArray.getInt(R.styleable.PasswordEditor_passwordMinLength, getResources().getInteger(R.integer.password_min_len));
            int len = typedArray.getInt(R.styleable.PasswordEditor_passwordMaxLength, getResources().getInteger(R.integer.password_max_len));
            // Replaces the field's filters with a single LengthFilter. Both typed and pasted text
            // are cut to len characters.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
            mCheckValidate = typedArray.getBoolean(R.styleable.PasswordEditor_checkValidate, true);
            // With validation turned off, neither tip is shown.
            if (!mCheckValidate) {
                mPasswordLenTip.setVisibility(View.GONE);
                mPasswordFormatTip.setVisibility(View.GONE);
            }
        }
        // Runs after the tips are set up but before the watcher is added, so this first mask
        // change does not start a text check. mObserver is still null at this point, so no
        // callback fires.
        setShowPasswordModel(false);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (null != mWatcher) {
                    mWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != mWatcher) {
                    mWatcher.onTextChanged(s, start, before, count);
                }
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void afterTextChanged(Editable s) {
                // Each tip's enabled flag follows its check. The flags are refreshed before the
                // outside watcher runs, so that watcher sees them already updated.
                if (isPasswordLenOk()) {
                    mPasswordLenTip.setEnabled(true);
                } else {
                    mPasswordLenTip.setEnabled(false);
                }
                if (isPasswordFormatOk()) {
                    mPasswordFormatTip.setEnabled(true);
                } else {
                    mPasswordFormatTip.setEnabled(false);
                }
                if (null != mWatcher) {
                    mWatcher.afterTextChanged(s);
                }

                // Keeps the clear button visible only while the field holds text. This also covers
                // text set from code through setText.
                if (!TextUtils.isEmpty(s.toString())) {
                    mClearImg.setVisibility(View.VISIBLE);
                } else {
                    mClearImg.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取编辑框
     *
     * @return 编辑框
     */
    public EditText getEditText(){
        return mEditText;
    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v) {
        // Both image views use this one listener, so the view id decides which action runs.
        if (v.getId() == R.id.password_mask) {
            setShowPasswordModel(!mShowPwd);
        } else if (v.getId() == R.id.password_close) {
            // Clearing the text also runs the internal watcher, which resets both tips to not-met
            // and hides the clear button.
            mEditText.setText("");
            mClearImg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否显示密码
     *
     * @param isShow true 显示密码， false 隐藏密码
     */
    public void setShowPasswordModel(boolean isShow) {
        if (isShow) {
            mImageView.setImageResource(R.drawable.btn_pw_show);
            mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            if (null != mObserver) {
                mObserver.onMaskChanged(true);
            }
        } else {
            mImageView.setImageResource(R.drawable.btn_pw_hide);
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            if (null != mObserver) {
                mObserver.onMaskChanged(false);
            }
        }
        // Moves the cursor to the end of the current text after the transformation method is
        // switched.
        mEditText.setSelection(mEditText.getText().toString().length());
        // The flag is written after the observer has been told, and the next toggle click reads
        // it.
        mShowPwd = isShow;
    }

    /**
     * 设置编辑框变化的监听者
     *
     * @param observer 监听者
     */
    public void setObserver(IEditObserver observer) {
        mObserver = observer;
    }

    /**
     * 给编辑框设置监听器
     *
     * @param watcher 编辑框监听器
     */
    public void addTextChangedListener(TextWatcher watcher) {
        // Only one outside watcher is held. A later call replaces the earlier one, and null stops
        // forwarding.
        mWatcher = watcher;
    }

    /**
     * 设置输入框焦点监听器
     *
     * @param listener 监听器
     */
    public void setEditFocusChangeListener(View.OnFocusChangeListener listener) {
        mEditText.setOnFocusChangeListener(listener);
    }

    /**
     * 设置编辑器行为监听器
     *
     * @param listener 监听器
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mEditText.setOnEditorActionListener(listener);
    }

    /**
     * 设置光标位于最后
     */
    public void setSelection() {
        mEditText.setSelection(mEditText.getText().toString().length());
    }

    /**
     * 返回密码
     *
     * @return 密码
     */
    public String getPassword() {
        return mEditText.getText().toString();
    }

    /**
     * 设置密码
     */
    public void setText(String text) {
        mEditText.setText(text);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
       InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit field's window token, so this call affects the window that holds this
        // view.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * 密码长度是否有效
     * @return true 是, false 否
     */
    public boolean isPasswordLenOk(){
        if (mCheckValidate) {
            // Example: with mMinLen 6, "abc12" (5 characters) fails and "abc123" passes.
            return mEditText.getText().toString().length() >= mMinLen;
        } else {
            return mEditText.getText().toString().length() > 0;
        }
    }

    /**
     * 密码格式是否正确
     * @return true 是, false 否
     */
    public boolean isPasswordFormatOk(){
        if (mCheckValidate) {
            String pwd = mEditText.getText().toString();

            // Removes every listed special character first. If nothing remains, the check fails
            // before the regex runs. For example, "" and "!!!" both fail, while "ab!" continues.
            String replace = pwd.replaceAll("[`\\-\\=\\[\\];',./~!@#$%^&*()_\\+{}|:\"<>?]", "");
            if (TextUtils.isEmpty(replace)) {
                return false;
            }

            // find() together with the pattern's ^ anchors needs only the start of the text to
            // fit: one run of one character class followed by a run of another. "123abc" matches
            // the digits-then-letters branch, and "ab12xyz" matches too. "abcdef" fails because no
            // branch can start with letters and then move to a second class.
            Matcher matcher = mPattern.matcher(pwd);
            return matcher.find();
        }
        return true;
    }

    /**
     * 设置密码校验正则表达式，默认验证不能全数字、字母或特殊字符
     * @param p 传入自定义的regex验证
     */
    public void setPattern(Pattern p){
        // A replacement pattern is still run through find(), after the special-character-only
        // guard. It needs its own anchors if it must cover the whole text.
        mPattern = p;
    }

    /**
     * 密码是否有效
     * @return true 有效, false 无效
     */
    public  boolean isValidPassword(){
        // The password is valid only when both the format and the length checks pass, under
        // whichever validation mode is set.
        return isPasswordFormatOk() && isPasswordLenOk();
    }
}
