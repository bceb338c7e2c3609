/*
 * Binds one size cell in a grid for back-in-stock reminders and handles taps that subscribe to or
 * unsubscribe from it. getView fills the label and reminder state from the size and the set of
 * subscribed size ids. It then stores the state, the size and two child views as keyed tags on the
 * cell. The shared touch and click listeners work only from those tags, so they act on whichever
 * size a recycled cell currently shows. Network callbacks update the same tags and views on
 * success.
 */
package com.jalsalia.vshhc.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.helper.AccountHelper;
import com.jalsalia.vshhc.base.helper.goods.subscribe.GoodsSubscribeHelper;
import com.jalsalia.vshhc.base.helper.goods.subscribe.SubProduct;
import com.jalsalia.vshhc.base.network.networks.SubscribeNetworks;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.mine.activity.SettingPushActivity;
import com.jalsalia.vshhc.sale.model.response.SizeModel;

public class StockReminderPresenter implements CardPresenter {
    /**
     * Goods id kept as a string and parsed to an int only when a cell is tapped. An unparsable
     * value stops the tap before any login check.
     */
    final String mGoodsId;
    /**
     * Subscribed products keyed by integer size id. Only key presence is checked, both when
     * binding and when choosing between subscribe and unsubscribe. Null reads as nothing
     * subscribed.
     */
    final SparseArray<SubProduct> mSubProducts;
    /**
     * Size shown by this presenter. It is also the object tagged onto the cell and read back by
     * the click listener.
     */
    SizeModel mSizeModel;

    public StockReminderPresenter(SizeModel goodStock, String goodsId, SparseArray<SubProduct> subProducts) {
        mSizeModel = goodStock;
        mGoodsId = goodsId;
        mSubProducts = subProducts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, LayoutInflater mInflater) {
        // A fresh cell inflates its children and caches them in a holder under the default tag. A
        // recycled cell reuses that holder, which the keyed tags set below never overwrite.
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_item_stock_for_reminding, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mReminderText = (TextView) convertView.findViewById(R.id.tv_reminder);
            mViewHolder.mSkuText = (TextView) convertView.findViewById(R.id.tv_sku);
            mViewHolder.mRemindLayout = (LinearLayout) convertView.findViewById(R.id.ll_sku);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if (mSizeModel != null) {
            mViewHolder.mSkuText.setText(mSizeModel.name);
            FlowerApplication app = FlowerApplication.getInstance();
            // Sizes named "0" or "*" show the normal-SKU label instead of their raw name.
            if (!TextUtils.isEmpty(mSizeModel.name) && ("0".equals(mSizeModel.name) || "*".equals(mSizeModel.name))) {
                mViewHolder.mSkuText.setText(app.getString(R.string.label_normal_sku));
            }

            // Row state lives in view tags: stockcheck true means not yet subscribed (tapping
            // subscribes), false means already subscribed. A sizeId that is not numeric throws
            // here, and the row falls back to the not yet subscribed state.
            boolean subscribed = false;
            // Subscription is looked up only for a logged-in user, so a logged-out user always
            // sees the not yet subscribed state.
            if (AccountHelper.getInstance().isLogin()) {
                try {
                    subscribed = mSubProducts != null && mSubProducts.indexOfKey(Integer.parseInt(mSizeModel.sizeId)) >= 0;
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
            // Each branch sets text, background and the stockcheck tag together, so the three stay
            // consistent for the listeners. Subscribed rows get the already-reminded text and
            // unchecked background, and the else branch the opposite.
            if (subscribed) {
                mViewHolder.mReminderText.setText(app.getString(R.string.label_already_remind));
                mViewHolder.mRemindLayout.setBackgroundResource(R.drawable.stock_remind_uncheck);
                convertView.setTag(R.id.stockcheck, false);
            } else {
                mViewHolder.mReminderText.setText(app.getString(R.string.label_not_yet_remind));
                mViewHolder.mRemindLayout.setBackgroundResource(R.drawable.stock_remind_check);
                convertView.setTag(R.id.stockcheck, true);
            }
        }

        // These tags are rewritten on every bind so the shared listeners act on the cell's current
        // size and views, not on what it showed before recycling.
        convertView.setTag(R.id.stockview, mSizeModel);
        convertView.setTag(R.id.stockview1, mViewHolder.mReminderText);
        convertView.setTag(R.id.stockview2, mViewHolder.mRemindLayout);

        // Both listeners are single instances per presenter, reused for every bind rather than
        // created per call.
        convertView.setOnTouchListener(mOnTouchListener);
        convertView.setOnClickListener(mOnStockClickListener);
        return convertView;
    }

    @Override
    public int getType() {
        // Always reports view type 0.
        return 0;
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN shows the pressed background for the current state, and ACTION_UP or
            // ACTION_CANCEL restores the normal one.
            // Returning false lets the click listener still fire. A failed request restores the
            // normal background through resetView.
            int action = event.getAction();
            // A cell whose state tag was never set, because no size was bound, gets no pressed
            // feedback.
            if (v.getTag(R.id.stockcheck) == null) {
                return false;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                // A true stockcheck (not yet subscribed) uses the check pressed drawable, and
                // false uses the uncheck pressed one.
                boolean ischeck = (boolean) v.getTag(R.id.stockcheck);
                LinearLayout mLayout = (LinearLayout) v.getTag(R.id.stockview2);
                if (ischeck)
                    mLayout.setBackgroundResource(R.drawable.stock_remind_check_press);
                else
                    mLayout.setBackgroundResource(R.drawable.stock_remind_uncheck_press);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                resetView(v);
            }
            return false;
        }
    };


    private View.OnClickListener mOnStockClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            // The size is read from the cell's tag rather than this presenter's field, so the tap
            // targets what the cell currently displays.
            final SizeModel sizeModel = (SizeModel) view.getTag(R.id.stockview);
            // Only POSSIBLE_TYPE sizes respond to a tap. Every other row ignores the click.
            if (sizeModel != null && sizeModel.type == SizeModel.POSSIBLE_TYPE) {
                // Both ids are parsed before the login check. A NumberFormatException logs an
                // error and drops the tap with no message to the user.
                final int goodsId;
                final int sizeId;
                try {
                    goodsId = Integer.parseInt(mGoodsId);
                    sizeId = Integer.parseInt(sizeModel.sizeId);
                } catch (NumberFormatException e) {
                    LogUtils.error("商品id不合法!");
                    return;
                }
                // checkLogin answers through a callback, and when it reports not logged in nothing
                // further happens here.
                AccountHelper.getInstance().checkLogin(view.getContext(), new AccountHelper.AccountCallback() {
                    @Override
                    public void UserInfo(boolean isLogin, AccountHelper.UserInfo userInfo) {
                        if (isLogin) {
                            // A size already in mSubProducts is unsubscribed and any other size is
                            // subscribed. The choice uses the presenter's set, not the cell's
                            // stockcheck tag.
                            if (mSubProducts != null && mSubProducts.indexOfKey(sizeId) >= 0) {
                                // On success the cell flips to not yet subscribed: its text,
                                // normal check background and stockcheck true are set, and then
                                // the helper drops the size id.
                                SubscribeNetworks.unRegisterSub(AccountHelper.getInstance().getUserInfo().userId, goodsId, sizeId, new VipAPICallback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        ToastUtils.showToast(FlowerApplication.getInstance().getString(R.string.goods_cancel_subscribe_success));
                                        TextView view1 = (TextView) view.getTag(R.id.stockview1);
                                        view1.setText(FlowerApplication.getInstance().getString(R.string.label_not_yet_remind));
                                        LinearLayout mLayout = (LinearLayout) view.getTag(R.id.stockview2);
                                        mLayout.setBackgroundResource(R.drawable.stock_remind_check);
                                        view.setTag(R.id.stockcheck, true);

                                        GoodsSubscribeHelper.getInstance().cancelSubProduct(sizeId);
                                    }

                                    @Override
                                    public void onFailed(VipAPIStatus exception) {
                                        // On failure the error is toasted and resetView redraws
                                        // the background for the unchanged state, clearing any
                                        // pressed look left by the touch.
                                        ToastUtils.showToast(exception.getCode(), exception.getMessage());
                                        resetView(view);
                                    }
                                });
                            } else {
                                // The push switch preference defaults to on when it was never
                                // saved. A subscribe request is sent only while it is on.
                                boolean pushIsOpen = SharePreferencesUtil.getBoolean("app_push_switch", true);
                                if (pushIsOpen) {
                                    // On success the cell flips to subscribed, the helper records
                                    // a SubProduct for this goods and size, and a click event
                                    // carrying the goods id is sent.
                                    SubscribeNetworks.registerSub(AccountHelper.getInstance().getUserInfo().userId, goodsId, sizeId, new VipAPICallback() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            ToastUtils.showToast(FlowerApplication.getInstance().getString(R.string.goods_add_subscribe_success));
                                            TextView view1 = (TextView) view.getTag(R.id.stockview1);
                                            view1.setText(FlowerApplication.getInstance().getString(R.string.label_already_remind));
                                            LinearLayout mLayout = (LinearLayout) view.getTag(R.id.stockview2);
                                            mLayout.setBackgroundResource(R.drawable.stock_remind_uncheck);
                                            view.setTag(R.id.stockcheck, false);

                                            SubProduct product = new SubProduct();
                                            product.goodsId = mGoodsId;
                                            product.sizeId = mSizeModel.sizeId;
                                            GoodsSubscribeHelper.getInstance().addSubProduct(product);

                                            //埋点
                                            CpEvent.trig(CpBaseDefine.EVENT_CLICK_AVAILABILITY_REMIND, CpEvent.JsonKeyValuePairToString("goods_id", String.valueOf(goodsId)));
                                        }

                                        @Override
                                        public void onFailed(VipAPIStatus exception) {
                                            ToastUtils.showToast(exception.getCode(), exception.getMessage());
                                            resetView(view);
                                        }
                                    });

                                } else {
                                    // 未开启推送的提示
                                    new CustomDialogBuilder(view.getContext())
                                            .text(R.string.goods_push_dialog_notify)
                                            .rightBtn(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Confirm opens push settings with the pending goods
                                                    // and size attached as an extra, started for a
                                                    // result with request code 10. A context that is not
                                                    // an Activity does nothing, and the cancel button
                                                    // has no listener.
                                                    Context context = view.getContext();
                                                    if (context instanceof Activity) {
                                                        Intent intent = new Intent(context, SettingPushActivity.class);
                                                        SubProduct product = new SubProduct();
                                                        product.goodsId = mGoodsId;
                                                        product.sizeId = mSizeModel.sizeId;
                                                        intent.putExtra("key_intent_data", product);
                                                        ((Activity) context).startActivityForResult(intent, 10);
                                                    }
                                                }
                                            })
                                            .leftBtn(R.string.cancel, null).build().show();
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Restores the non-pressed background for the cell's current stockcheck state. The tag must be
     * set. onTouch checks it first, and the click path only gets here for a cell whose size was
     * non-null at bind, which is exactly when getView sets the tag.
     */
    final void resetView(View view) {
        boolean ischeck = (boolean) view.getTag(R.id.stockcheck);
        LinearLayout mLayout = (LinearLayout) view.getTag(R.id.stockview2);
        if (ischeck)
            mLayout.setBackgroundResource(R.drawable.stock_remind_check);
        else
            mLayout.setBackgroundResource(R.drawable.stock_remind_uncheck);
    }

    /**
     * Caches the cell's child views. It is stored as the cell's default tag, separate from the
     * keyed state tags.
     */
    public static class ViewHolder {
        private TextView mReminderText;
        private TextView mSkuText;
        private LinearLayout mRemindLayout;
    }
}
