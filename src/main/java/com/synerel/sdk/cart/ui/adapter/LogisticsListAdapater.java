/*
 * Feeds a list of logistics tracking entries, one row per TrackTask, showing its time, remark and
 * user. The remark gets one tappable span over a digit run found by getPhoneFromText. Tapping the
 * span on a device that can place calls opens a dialog whose right button dials the number;
 * otherwise an error message is shown. setList must supply a non-null list before the adapter is
 * attached, since getCount and getItem read it directly.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.logistics.model.entity.TrackTask;

import java.util.List;

/**
 * @class 物流列表填充
 */
public class LogisticsListAdapater extends BaseAdapter {
    List<TrackTask> list;
    LayoutInflater inflater;
    Context mContext;

    public LogisticsListAdapater(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setList(List<TrackTask> trackList) {
        this.list = trackList;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh;
        // Rows are recycled: the holder is built only when a view is inflated and is kept as the
        // view's tag, so later calls skip the findViewById lookups.
        if (v == null) {
            vh = new ViewHolder();
            v = inflater.inflate(R.layout.order_logistics_item, null);
            vh.logisticsTrackRemark_TV = (TextView) v.findViewById(R.id.logistics_track_remark_tv);
            vh.logisticsTrackTime_TV = (TextView) v.findViewById(R.id.logistics_track_time_tv);
            vh.logisticsTrackUser_TV = (TextView) v.findViewById(R.id.logistics_track_user_tv);
            vh.shape_round = (ImageView) v.findViewById(R.id.shape_round);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }

        initViewHolder(v, vh, position);
        return v;
    }

    protected void initViewHolder(View v, ViewHolder vh, int position) {
        // Guards against a position past the end of the list, for example when the list was
        // replaced through setList without the view refreshing.
        if (list.size() > position) {
            TrackTask track = list.get(position);
            vh.logisticsTrackTime_TV.setText(track.time);
            if (!TextUtils.isEmpty(track.remark)) {
                String phone = getPhoneFromText(track.remark);
                if (phone != null) {
                    // The span starts at the first occurrence of the returned digits in the remark
                    // and covers exactly their length, so only those characters react to taps.
                    int index = track.remark.indexOf(phone);
                    SpannableString spanStr = new SpannableString(track.remark);
                    spanStr.setSpan(new Clickable(phone), index, index + phone.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    vh.logisticsTrackRemark_TV.setText(spanStr);
                } else {
                    vh.logisticsTrackRemark_TV.setText(track.remark);
                }
            } else {
                // Explicitly clears the remark so a recycled row does not keep the previous
                // entry's text.
                vh.logisticsTrackRemark_TV.setText("");
            }
            vh.logisticsTrackUser_TV.setText(track.user);
        }
    }

    protected static class ViewHolder {
        public ImageView shape_round;
        public TextView logisticsTrackTime_TV;
        public TextView logisticsTrackUser_TV;
        public TextView logisticsTrackRemark_TV;
    }

    /**
     * Inner, non-static span so onClick can reach the adapter's mContext for the dialog, the call
     * and the error message.
     */
    class Clickable extends ClickableSpan {
        private String mPhone;

        public Clickable(String phone) {
            this.mPhone = phone;
        }

        @Override
        public void onClick(View widget) {
            if (AndroidUtils.isCellPhone(mContext)) {

                new CustomDialogBuilder(mContext).text(mPhone).leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).rightBtn(R.string.sdk_logistics_dial, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndroidUtils.callPhone(mContext, mPhone);
                    }
                }).build().show();
            } else {
                CartSupport.showError(mContext, mContext.getString(R.string.sdk_logistics_can_not_call));
            }
        }
    }

    /**
     * Scans left to right, collecting consecutive digits and discarding a run shorter than 8 when
     * a non-digit ends it. Examples: "call 12345678 now" gives "12345678"; "box 12 x" gives null;
     * "code 123" gives "123", because a run reaching the end of the text is kept whatever its
     * length. content must be non-null; the caller only passes non-empty remarks.
     */
    public static String getPhoneFromText(String content) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            if (Character.isDigit(content.charAt(i))) {
                sb.append(content.charAt(i));
            } else {
                if (sb.length() >= 8) {// 至少是8个连续的数字
                    break;
                }
                if (sb.length() > 0) {// 清空
                    sb.delete(0, sb.length());
                }
            }
        }
        // Returns null when no digits are pending at the end, including for an empty string.
        return sb.length() == 0 ? null : sb.toString();
    }

}
