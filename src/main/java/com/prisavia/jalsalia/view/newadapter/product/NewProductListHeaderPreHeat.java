/*
 * Fills the advert row for an upcoming sale: after the base class sets up the banner, it shows the
 * scrolling brand message and a tip with the start time built from a string resource. No countdown
 * is shown; the countdown line is hidden. The advert row is hidden unless the message or the tip
 * was set.
 */
package com.prisavia.jalsalia.view.newadapter.product;

import android.content.Context;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.DateHelper;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.NewVipProductResult;

public class NewProductListHeaderPreHeat extends NewProductListHeaderBase
{
    public NewProductListHeaderPreHeat(Context mContext)
    {
        super(mContext);
    }

    /**
     * Set by the message or the tip and never reset by this class.
     */
    private boolean isVisibleStatus = false;

    @Override
    public void initHeaderData(NewVipProductResult.ProductStory productstory, String brandMsg, String mStartDate,
            String mEndDate)
    {
        super.initHeaderData(productstory, brandMsg, mStartDate, mEndDate);

        if (!Utils.isNull(brandMsg))
        {
            txt_adv_broadcast.setVisibility(View.VISIBLE);
            txt_adv_broadcast.setFocusable(true);
            txt_adv_broadcast.setSelected(true);
            txt_adv_broadcast.setText(brandMsg);
            isVisibleStatus = true;
        }
        txt_feature_time_broadcast.setVisibility(View.GONE);
        txt_time_broadcast.setVisibility(View.GONE);

        if (!Utils.isNull(mStartDate))
        {
            try
            {
                // The start date is parsed as a number before DateHelper turns it into display
                // text.
                String time = DateHelper.translateToTimeString(Long.parseLong(mStartDate));

                if (!Utils.isNull(time))
                {
                    String hoursTish = mContext.getString(R.string.product_feature_hour_tips);
                    // The resource text is a format pattern that receives the time string.
                    hoursTish = String.format(hoursTish, time);

                    txt_feature_time_broadcast.setVisibility(View.VISIBLE);
                    txt_feature_time_broadcast.setText(hoursTish);
                    isVisibleStatus = true;
                }
            }
            catch (Exception e)
            {
                // On any parse or format failure the raw start-date string is shown instead, but
                // the flag is not set, so without a message the row below stays hidden.
                e.printStackTrace();
                txt_feature_time_broadcast.setVisibility(View.VISIBLE);
                txt_feature_time_broadcast.setText(mStartDate);
            }
        }
        if (!isVisibleStatus)
        {
            ad_layout.setVisibility(View.GONE);
        }
        else
        {
            ad_layout.setVisibility(View.VISIBLE);
        }
    }

}
