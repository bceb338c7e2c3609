/*
 * Collects a text feedback message, shows its length as the user types, and submits it through
 * MineManager.requestFeedback. The submit button rejects input that is blank after trimming.
 * commit shows a progress indicator and hides it in both callbacks. The screen closes only on
 * success, and after a failure the text stays in place so it can be sent again.
 */
package com.jalsalia.vshhc.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.mine.manager.MineManager;

/**
 * 描述:意见反馈
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtContent;
    private TextView mTvCurrentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initView();
        // The watcher is attached after initView because afterTextChanged writes to
        // mTvCurrentInput, which is found there.
        mEtContent.addTextChangedListener(textWatcher);
    }

    private void initView() {
        mTvCurrentInput = (TextView) findViewById(R.id.tv_feedback_content_input);
        mEtContent = (EditText) findViewById(R.id.et_feedback_content);

        findViewById(R.id.titlebar_left_tv).setOnClickListener(this);
        findViewById(R.id.btn_feedback_commit).setOnClickListener(this);
        // The three programs' feedback screens share the layout: each shows its own views.
        for (int id : new int[]{R.id.titlebar_left_tv, R.id.title_view, R.id.btn_feedback_commit,
                R.id.et_feedback_content, R.id.tv_feedback_content_input}) {
            findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    private void commit() {
        FLowerSupport.showProgress(this);

        // Trimmed again here; onClick has already checked that the trimmed text is non-empty.
        String content = mEtContent.getText().toString().trim();
        MineManager.requestFeedback(content, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                FLowerSupport.hideProgress(FeedbackActivity.this);
                FLowerSupport.showTip(FeedbackActivity.this, getString(R.string.feedback_success));
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus apiErrorInfo) {
                FLowerSupport.hideProgress(FeedbackActivity.this);
                ToastUtils.showToast(apiErrorInfo.getCode(), apiErrorInfo.getMessage());
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the raw, untrimmed character count, so leading and trailing spaces count.
            // Example: two spaces, "hi" and one space show 5.
            mTvCurrentInput.setText(String.valueOf(mEtContent.getText().length()));
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_tv:
                finish();
                break;
            case R.id.btn_feedback_commit:
                String content = mEtContent.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    commit();
                } else {
                    // Input of only whitespace counts as empty and is not sent.
                    FLowerSupport.showTip(FeedbackActivity.this, getString(R.string.setting_about_feedback_content_empty));
                }
                break;
        }
    }
}
