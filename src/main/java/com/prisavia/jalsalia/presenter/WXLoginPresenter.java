/*
 * Drives a WeChat login in two steps, started by a click on the wx_login view. getWxCode resets
 * the WXLoginHandler singleton, registers a listener and asks for a code. When a code arrives, the
 * listener shows the progress dialog, stores the code on the singleton and starts asyncTask with
 * WX_LOGIN_TYPE. TaskPresenter routes that request code to onConnection, which calls doLogin, and
 * then to onProcessData or onException, which turn the outcome into a UserTokenResult or null for
 * the WXLoginCallback. setWXLoginListener must be called before any click, because each outcome
 * reaches mCallback without a null check.
 */
package com.prisavia.jalsalia.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.model.UserTokenResult;
import com.jalsalia.sdk.presenter.IView;
import com.jalsalia.sdk.presenter.TaskPresenter;
import com.jalsalia.vipmmlogin.WXLoginHandler;

public class WXLoginPresenter extends TaskPresenter implements View.OnClickListener {

    private Context mContext;
    private IView wxLogin_view = null;
    private WXLoginHandler wxLoginHandler;
    private WXLoginCallback mCallback;
    /**
     * Request code shared by asyncTask, onConnection and onProcessData; all three must use it for
     * a result to be handled.
     */
    private static final int WX_LOGIN_TYPE = 5;

    public interface WXLoginCallback {
        public void onBack(UserTokenResult result);
    }

    public interface IWXLoginView extends IView {
        public View getWXLoginButton();
    }

    public WXLoginPresenter(Context context, IView ui) {
        this.mContext = context;
        wxLogin_view = ui;
    }

    /**
     * Only WX_LOGIN_TYPE does work here; any other request code yields null. wxLoginHandler is set
     * in getWxCode, so this must run after it.
     */
    @Override
    public Object onConnection(int requestCode, Object... param)
            throws Exception {
        Object result = null;
        switch (requestCode) {
            case WX_LOGIN_TYPE:
                // 微信登录
                result = wxLoginHandler.doLogin(1);
                break;
        }
        return result;
    }

    @Override
    public void onProcessData(int requestCode, Object result, Object... param)
            throws Exception {
        switch (requestCode) {
            case WX_LOGIN_TYPE:
                if (result != null) {
                    // A non-null result is taken to be the WXLoginResult from doLogin, and its
                    // three fields are copied into a new UserTokenResult.
                    WXLoginHandler.WXLoginResult wxResult = (WXLoginHandler.WXLoginResult) result;
                    UserTokenResult userTokenResult = new UserTokenResult();
                    userTokenResult.setTokenId(wxResult.tokenId);
                    userTokenResult.setTokenSecret(wxResult.tokenSecret);
                    userTokenResult.setUserId(wxResult.userId);
                    mCallback.onBack(userTokenResult);
                    // Resets the singleton after success. The return skips super.onProcessData,
                    // which runs only on the null path and for unknown codes.
                    WXLoginHandler.clear();
                    return;
                } else {
                    // The dialog shown in getWxCode is dismissed here on failure; on success it is
                    // left open for the callback's side.
                    SimpleProgressDialog.dismiss();
                    mCallback.onBack(null);
                }
                break;
        }

        super.onProcessData(requestCode, result, param);
    }

    /**
     * Clears the progress dialog before the base class handles the failure; mCallback is not
     * called on this path.
     */
    @Override
    public void onException(int requestCode, Exception e, Object... param) {
        SimpleProgressDialog.dismiss();
        super.onException(requestCode, e, param);
    }

    @Override
    public IView getView() {
        return wxLogin_view;
    }

    public void getWxCode() {
        // Drops any earlier handler so that the new context and listener replace it.
        WXLoginHandler.clear();
        wxLoginHandler = WXLoginHandler.getInstance(mContext, "YOUR_WECHAT_APP_ID", null, new WXLoginHandler.WXGetCodeLisener() {

            @Override
            public void onResult(String code) {
                System.out.println("getcode完成");
                if (code != null) {
                    SimpleProgressDialog.show(mContext);
                    // The code is stored on the shared instance before wxLogin starts the task.
                    WXLoginHandler.getInstance().setCode(code);
                    wxLogin();
                } else {
                    getCodeFail();
                }
            }
        });
        wxLoginHandler.getCode();
    }

    /**
     * Starts the login request under WX_LOGIN_TYPE.
     */
    public void wxLogin() {
        this.asyncTask(WX_LOGIN_TYPE);
    }

    /**
     * A null code ends the flow the same way as a failed login: the dialog is dismissed and the
     * callback gets null.
     */
    protected void getCodeFail() {
        SimpleProgressDialog.dismiss();
        mCallback.onBack(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.wx_login:
            getWxCode();
            break;
        }
    }

    public void setWXLoginListener(WXLoginCallback callback) {
        mCallback = callback;
    }

    /**
     * Returns true only when the package named in the literal is installed. A null context,
     * NameNotFoundException or any other exception gives false.
     */
    public static boolean isWXExist(Context context) {
        if (context == null)
            return false;
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SHARED_LIBRARY_FILES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e){
            return false;
        }
    }

}
