/*
 * Fills the advert row for a running sale: after the base class sets up the banner, it shows the
 * scrolling brand message and a countdown to the end date. The feature-time line is always hidden
 * here. The whole advert row is hidden when neither message nor countdown was shown.
 */
package com.prisavia.jalsalia.view.newadapter.product;

import android.content.Context;
import android.view.View;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.RapidProductListTickText;
import com.jalsalia.sdk.middleware.model.NewVipProductResult;

public class NewProductListHeaderNormal extends NewProductListHeaderBase
{
    public NewProductListHeaderNormal(Context mContext)
    {
        super(mContext);
    }

    /**
     * Set by either the message or the countdown and never reset, so a later call keeps the row
     * visible once it was set.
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
            // A TextView marquee scrolls only while selected, hence focusable and selected are set
            // together.
            txt_adv_broadcast.setFocusable(true);
            txt_adv_broadcast.setSelected(true);
            txt_adv_broadcast.setText(brandMsg);
            isVisibleStatus = true;
        }
        txt_feature_time_broadcast.setVisibility(View.GONE);
        txt_time_broadcast.setVisibility(View.GONE);

        if (!Utils.isNull(mStartDate) && !Utils.isNull(mEndDate))
        {
            try
            {
                long currentMillis = System.currentTimeMillis() + BaseApplication.getInstance().SERVIER_TIME;
                currentMillis = currentMillis / 1000;
                long timeuntilfinished = Long.parseLong(mEndDate) - currentMillis;
                if (timeuntilfinished <= 0)
                {
                    // Clamping means an ended sale shows a countdown of 0 rather than hiding the
                    // line.
                    timeuntilfinished = 0;
                }
                if (timeuntilfinished >= 0)
                {
                    txt_time_broadcast.setVisibility(View.VISIBLE);
                    ((RapidProductListTickText) txt_time_broadcast).init(timeuntilfinished);
                    ((RapidProductListTickText) txt_time_broadcast).start();
                    isVisibleStatus = true;
                }
                else
                {
                    txt_time_broadcast.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                // A non-numeric end date leaves the countdown hidden and the flag unchanged.
                e.printStackTrace();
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
