/*
 * Merges two carts through BagService on a background thread, taking the token and the temporary
 * token from the execute arguments. When the task finishes, it clears its context and notifies the
 * callback without passing on the merge result.
 */
package com.prisavia.jalsalia.manage.service;

import android.content.Context;
import android.os.AsyncTask;

import com.jalsalia.sdk.middleware.model.OpResult;
import com.jalsalia.sdk.middleware.service.BagService;

/**
 * 合并购物车任务
 *
 */
public class MergeCartTask extends AsyncTask<String, Void, OpResult> {

    Context context;

    public interface MergeActionCallback {
        void onMergeActionDone();
    }

    MergeActionCallback callback;

    public MergeCartTask(Context context, MergeActionCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    /**
     * params[0] is the token and params[1] the temporary token; fewer than two strings makes this
     * throw before the try. Exceptions from the merge are caught and give a null result.
     */
    @Override
    protected OpResult doInBackground(String[] params) {

        String token = params[0];
        String tempToken = params[1];
        OpResult opResult = null;

        try {
            BagService bagService = new BagService(context);
            opResult = bagService.mergeCart(token, tempToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return opResult;
    }

    /**
     * The callback fires whether or not the merge succeeded. context is cleared so the finished
     * task no longer references it.
     */
    @Override
    protected void onPostExecute(OpResult o) {
        super.onPostExecute(o);
        context = null;
        if (callback != null) {
            callback.onMergeActionDone();
        }
    }

}
