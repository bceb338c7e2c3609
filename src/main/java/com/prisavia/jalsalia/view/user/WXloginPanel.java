/*
 * Shows a third-party login block that starts a WeChat login through WXLoginPresenter and hands
 * the login button back to that presenter as its view. Each constructor builds a presenter bound
 * to this panel, then initView settles visibility once from the switch and the presenter check.
 */
package com.prisavia.jalsalia.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.presenter.WXLoginPresenter;

/**
 * 微信登陆组件
 */
public class WXloginPanel extends RelativeLayout implements View.OnClickListener, WXLoginPresenter.IWXLoginView {

    Context mContext;
    private View wxLogin;
    WXLoginPresenter mPresenter;

    public WXloginPanel(Context context) {
        super(context);
        mContext = context;
        mPresenter = new WXLoginPresenter(mContext, this);
        initView();
    }

    public WXloginPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPresenter = new WXLoginPresenter(mContext, this);
        initView();
    }

    /**
     * 初始化页面
     */
    private void initView(){
        // With attachToRoot true, inflate returns this panel itself, so the visibility calls below
        // hide or show the whole panel, not just the inflated child.
        View view = LayoutInflater.from(mContext).inflate(R.layout.other_login_layout, this, true);//添加第三方登陆布局
        wxLogin = view.findViewById(R.id.wx_login);
        // The button gets no click listener when hidden, so getWxCode is reachable only when the
        // switch equals 1 and isWXExist returns true.
        if(BaseApplication.getInstance().sso_weixin_switch != 1 || !WXLoginPresenter.isWXExist(mContext)){//后台开关
            view.setVisibility(GONE);
        }else {
            view.setVisibility(VISIBLE);
            wxLogin.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.wx_login:
                mPresenter.getWxCode();
                break;
        }
    }

    @Override
    public View getWXLoginButton() {
        return wxLogin;
    }

    /**
     * Constructors always set mPresenter, so this normally returns that same instance; the null
     * branch creates one only if the field was cleared.
     */
    public WXLoginPresenter getWXLoginPresenter(){
        if(mPresenter == null){
            mPresenter = new WXLoginPresenter(mContext, this);
        }
        return mPresenter;
    }
}
