/*
 * Common parent of the network classes, holding a shared handler that turns a failed response into
 * a toast.
 */
package com.jalsalia.vshhc.base.network.networks;

import com.androidquery.callback.AjaxStatus;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.network.results.BaseResponse;
import com.jalsalia.vshhc.base.utils.ToastUtils;

public abstract class NetworkBase {

    /**
     * Shows one toast. A network error status shows network_error. Any other failure shows the
     * server's code and message when a parsed error body exists, or toast_error_normal when it is
     * null. The status is read first, so it must not be null.
     */
    private static <T extends BaseResponse> void handleError(T error, AjaxStatus status) {

        if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
            ToastUtils.showToast(FlowerApplication.getInstance().getResources().getString(R.string.network_error));
        } else {
            if (error != null) {
                ToastUtils.showToast(error.code, error.msg);
            } else {
                ToastUtils.showToast(FlowerApplication.getInstance().getResources().getString(R.string.toast_error_normal));
            }
        }
    }
}
