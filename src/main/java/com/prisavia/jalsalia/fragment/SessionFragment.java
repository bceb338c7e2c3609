/*
 * Base fragment for screens with an image verification code. A SessionPresenter controls the
 * image, input, refresh button and container row through the ISessionView getters. session_type
 * and sessionPresenter are never assigned here, so a subclass must set them before any edit to the
 * input, a doWork call or a refresh click. Each edit asks the presenter to recheck the session
 * input; doWork starts the process with mode 0, and the refresh button starts it with mode 1.
 */
package com.prisavia.jalsalia.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.manage.notification.TrackingHelper;
import com.prisavia.jalsalia.presenter.SessionPresenter;

/**
 * 显示验证码的父级Fragment
 */
public class SessionFragment extends Fragment implements View.OnClickListener, SessionPresenter.ISessionView {

    /**
     * Values a subclass can put in session_type for the presenter.
     */
    public static final String LOGIN_SESSION = "LOGIN";
    public static final String REGISTER_SESSION = "REGISTER";
    protected Activity mActivity;
    private ImageView passport_iv;
    private LinearLayout passport_ll;
    private EditText passport_et;
    private ImageButton refresh_btn;

    protected String session_type;

    protected SessionPresenter sessionPresenter;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * 初始化页面元素对象
     */
    protected void initViewer(View view) {

        passport_iv = (ImageView) view.findViewById(R.id.passport_iv);
        refresh_btn = (ImageButton) view.findViewById(R.id.refresh_btn);
        passport_ll = (LinearLayout) view.findViewById(R.id.passport_ll);

        // Called by subclasses after inflating a layout that contains these ids.
        passport_et = (EditText) view.findViewById(R.id.passport_et);
        passport_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sessionPresenter.checkSessionInfoNull();

            }
        });

        refresh_btn.setOnClickListener(this);

    }

    @Override
    public ImageView getVerifyImageView() {
        return passport_iv;
    }

    @Override
    public LinearLayout getVerifyLl() {
        return passport_ll;
    }

    @Override
    public EditText getVerifyEt() {
        return passport_et;
    }

    @Override
    public ImageButton getRefreshBtn() {
        return refresh_btn;
    }


    /**
     * isShown is true only when the row and all its ancestors are visible, so the last argument
     * tells the presenter whether the user can see the code row.
     */
    protected void doWork() {
        if (passport_ll.isShown()) {
            sessionPresenter.startSessionProcess(session_type, 0, true);
        } else {
            sessionPresenter.startSessionProcess(session_type, 0, false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.refresh_btn:
                sessionPresenter.startSessionProcess(session_type, 1, false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tracking errors are printed so they cannot stop the fragment from pausing.
        try {
            TrackingHelper.stopActivity(mActivity);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }
}
