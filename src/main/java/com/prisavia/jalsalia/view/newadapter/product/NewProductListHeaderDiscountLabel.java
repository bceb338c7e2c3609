/*
 * Builds the header row that NewProductListBaseAdapter shows at position 0: a marquee label with
 * the brand message and an icon, plus a time line. Each getView call inflates a new view and binds
 * the fields to it. The time line is hidden when either date is empty; in pre-heat mode it shows
 * when sales open, otherwise it counts down the seconds left to the end date. Dates are numeric
 * strings in seconds, and "now" is the device clock plus the application's SERVIER_TIME offset.
 */
package com.prisavia.jalsalia.view.newadapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.MarqueeTextView;
import com.prisavia.jalsalia.view.RapidProductListTickText;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewProductListHeaderDiscountLabel
{
    private Context mContext;
    private String mBrandMsg;
    private String mBrandStartDate;
    private String mBrandEndDate;
    /**
     * Chooses between the sale-opening text and the running countdown; fixed at construction.
     */
    private boolean mIsPreHeat = false;
    private View disCountlabelView;
    private ImageView icon;
    private MarqueeTextView disCountlabelText;
    private RapidProductListTickText txt_time_broadcast;

    public NewProductListHeaderDiscountLabel(Context mContext, String mBrandMsg, String mBrandStartDate,
            String mBrandEndDate, boolean isPreHeat)
    {
        this.mContext = mContext;
        this.mBrandMsg = mBrandMsg;
        this.mBrandStartDate = mBrandStartDate;
        this.mBrandEndDate = mBrandEndDate;
        this.mIsPreHeat = isPreHeat;
    }

    public View getView()
    {
        // Every call inflates afresh and replaces the field references, so only the newest view is
        // reachable from this object.
        disCountlabelView = LayoutInflater.from(mContext).inflate(R.layout.new_product_list_label_head, null);
        disCountlabelText = (MarqueeTextView) disCountlabelView.findViewById(R.id.labelText);
        txt_time_broadcast = (RapidProductListTickText) disCountlabelView.findViewById(R.id.txt_time_broadcast);
        icon = (ImageView) disCountlabelView.findViewById(R.id.icon);
        setCountdownTime(txt_time_broadcast);
        // The icon is shown only together with a message; with no message the label keeps its
        // layout text.
        if (!Utils.isNull(mBrandMsg))
        {
            disCountlabelText.setText(mBrandMsg);
            icon.setVisibility(View.VISIBLE);
        }
        else
        {
            icon.setVisibility(View.GONE);
        }
        return disCountlabelView;
    }

    private void setCountdownTime(RapidProductListTickText txt_time_broadcast)
    {
        if (Utils.isNull(mBrandStartDate) || Utils.isNull(mBrandEndDate))
        {
            txt_time_broadcast.setVisibility(View.GONE);
        }
        else
        {
            if (mIsPreHeat)
            {
                // 是否明天
                String dateTitle = "MM月dd日 HH:mm";
                // Seconds to milliseconds; this parse is outside any try, so a non-numeric start
                // date throws out of getView.
                long startTime = Long.parseLong(mBrandStartDate) * 1000;
                // Adding SERVIER_TIME to the local clock is what decides which day counts as
                // tomorrow.
                long current = System.currentTimeMillis() + BaseApplication.getInstance().SERVIER_TIME;
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
                // Days are compared as yyyyMMdd strings in the default time zone: if now is the
                // 10th at 23:00, tomorrow is the 11th, so a start on the 11th at 09:00 takes the
                // tomorrow pattern in place of month and day.
                String tomorrow = dayFormat.format(new Date(current + 1000L * 60 * 60 * 24));
                if (dayFormat.format(new Date(startTime)).equals(tomorrow))
                {
                    dateTitle = "明日 HH:mm";
                }
                SimpleDateFormat sdf = new SimpleDateFormat(dateTitle);
                String date = sdf.format(new Date(startTime));
                txt_time_broadcast.setStyle(RapidProductListTickText.PRODUCT_LIST_BRAND_STORY_STYLE);
                txt_time_broadcast.setText(date + " 开售");
            }
            else
            {
                try
                {
                    long currentMillis = System.currentTimeMillis() + BaseApplication.getInstance().SERVIER_TIME;
                    currentMillis = currentMillis / 1000;
                    // Seconds left, e.g. an end date 1000 s after now gives 1000.
                    long timeuntilfinished = Long.parseLong(mBrandEndDate) - currentMillis;
                    // Zero still shows a countdown; a negative value means the sale ended and the
                    // line is hidden.
                    if (timeuntilfinished >= 0)
                    {
                        txt_time_broadcast.setVisibility(View.VISIBLE);
                        txt_time_broadcast.setStyle(RapidProductListTickText.PRODUCT_LIST_BRAND_STORY_STYLE);
                        txt_time_broadcast.init(timeuntilfinished);
                        txt_time_broadcast.start();
                    }
                    else
                    {
                        txt_time_broadcast.setVisibility(View.GONE);
                    }
                }
                catch (Exception e)
                {
                    // On a bad end date the line keeps the visibility from its layout.
                    e.printStackTrace();
                }
            }
        }
    }
}
