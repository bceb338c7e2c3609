/*
 * Supplies advert images to a scrolling flow view, with each advert list held for the adapter's
 * life. getCount reports a huge size for two or more adverts, and getView wraps every position
 * back onto the list with a modulo. Each view's click first goes to an optional IAdClickListener,
 * and the default advert jump runs only if that listener does not consume it. cpAdvClick turns the
 * view type, or else the advert's zone id, into a property number and sends a tracking event.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.GlideUtils;
import com.prisavia.jalsalia.purchasenew.support.SupportAdvertUtils;
import com.prisavia.jalsalia.util.log.Cp;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.List;

public class NewViewFlowAdapter extends BaseAdapter {

    private List<AdvertiResult> advList;
    private Context context;
    /**
     * Read at click time, so setting it later also affects views already bound.
     */
    IAdClickListener listener;
    private String view_type;

    public NewViewFlowAdapter(List<AdvertiResult> advList, Context mContext) {
        this(advList, mContext, null);
    }

    public NewViewFlowAdapter(List<AdvertiResult> advList, Context mContext, String view_type) {
        this.advList = advList;
        this.context = mContext;
        this.view_type = view_type;
    }

    @Override
    public int getCount() {
        // A missing or empty list reports zero. Any other size but one reports Integer.MAX_VALUE
        // so the flow scrolls without end, and positions are wrapped back onto the list in
        // getView. A single advert gives a count of one, so it shows once and does not scroll.
        if (this.advList == null || this.advList.isEmpty()) {
            return 0;
        }
        if (this.advList.size() != 1) {
            return Integer.MAX_VALUE;
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed raw position, not the advert it shows.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(17, -1, -1.0f);
        // Only creates a view when none is recycled; a recycled view is assumed to be the
        // ImageView made here.
        if (convertView == null) {
            ImageView imageView = new ImageView(this.context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(layoutParams);
            convertView = imageView;
        }
        // Wraps the position onto the list, so with three adverts position 7 shows index 1.
        // getCount returns zero for an empty list, so this division is not reached then.
        GlideUtils.loadImage(this.context, (ImageView) convertView, this.advList.get(position % this.advList.size()).getFilename(), R.drawable.default_image_operation_normal, 0.0f, false, true);
        // The listener is replaced on every bind, because a recycled view would otherwise keep the
        // position of its earlier advert.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A listener returning true consumes the click; null or false falls through to the
                // default jump.
                if (NewViewFlowAdapter.this.listener == null || !NewViewFlowAdapter.this.listener.onAdClick()) {
                    SupportAdvertUtils.handleADUrlJump(NewViewFlowAdapter.this.context, NewViewFlowAdapter.this.advList.get(position % NewViewFlowAdapter.this.advList.size()));
                }
            }
        });
        return convertView;
    }

    public void setIAdClickListener(IAdClickListener listener) {
        this.listener = listener;
    }

    private void cpAdvClick(AdvertiResult ad) {
        if (ad != null) {
            String zoneidStr = String.valueOf(ad.getZone_id());
            int zone_property = 0;
            // A non-null view_type decides alone, and zone ids are checked only when it is null.
            // Unmatched values leave 0, so with a null view type and zone 105 the event value is
            // the banner id followed by "_3".
            if (this.view_type != null) {
                if (this.view_type.equals("0")) {
                    zone_property = 1;
                } else if (this.view_type.equals("6")) {
                    zone_property = 7;
                } else if (this.view_type.equals("4")) {
                    zone_property = 8;
                } else if (this.view_type.equals("5")) {
                    zone_property = 9;
                } else if (this.view_type.equals("3")) {
                    zone_property = 10;
                }
            } else if ("71".equals(zoneidStr)) {
                zone_property = 2;
            } else if ("106".equals(zoneidStr) || "105".equals(zoneidStr)) {
                zone_property = 3;
            } else if ("220".equals(zoneidStr) || "115".equals(zoneidStr)) {
                zone_property = 4;
            } else if ("235".equals(zoneidStr)) {
                zone_property = 5;
            } else if ("101".equals(zoneidStr)) {
                zone_property = 6;
            }
            CpEvent.trig(Cp.event.active_te_advclick, ad.getBannerid() + "_" + zone_property);
        }
    }

    /**
     * Returning true suppresses the adapter's default advert jump.
     */
    public interface IAdClickListener {
        boolean onAdClick();
    }
}
