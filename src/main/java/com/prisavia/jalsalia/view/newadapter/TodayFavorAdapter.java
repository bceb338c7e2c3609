/*
 * Lays out favourite products two to a row, each row holding a left and a right half with an
 * image, a name and prices. Row p shows items 2p and 2p+1, and the row count rounds up, so an odd
 * last item gets a row whose right half is hidden. Each half gets a fixed height derived from half
 * the screen width. Its view id is set to the item's index, so the shared click handler can map a
 * tap back to the data list. TodayFavorListAdapter uses this class for both of its sections
 * through getCount and getView.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.jalsalia.sdk.middleware.model.TodayFavorResult;

import java.util.List;

public class TodayFavorAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;
    List<TodayFavorResult> data;

    public TodayFavorAdapter(Context context, List<TodayFavorResult> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Rounds half the item count up: 5 items give 2.5, which rounds to 3 rows; 4 items give
        // exactly 2; an empty list gives 0.
        return (int) Math.round(data.size() / 2.0);
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both halves are sized and given their own ViewHalfHolder only once, when the row is
        // first inflated; recycled rows keep those tags.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.today_favor_list_item, null);
            View left = convertView.findViewById(R.id.left_item);
            View right = convertView.findViewById(R.id.right_item);
            ViewHolder vh = new ViewHolder();

            ViewHalfHolder holder = makeViewHolder(left);
            setItemParamsByDensity(left);
            setItemParamsByDensity(right);
            left.setTag(holder);

            vh.left = left;

            holder = makeViewHolder(right);
            right.setTag(holder);

            vh.right = right;

            convertView.setTag(vh);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // This adapter handles clicks for both halves, and the listeners are reattached on every
        // bind.
        holder.left.setOnClickListener(this);
        holder.right.setOnClickListener(this);
        TodayFavorResult result = data.get(position * 2);
        // The view id holds the item's index into data, not the row position: row 2 gives ids 4
        // and 5.
        holder.left.setId(position * 2);
        initViewContent(holder.left, convertView, result, parent, position);
        // In the last row of an odd-length list there is no right item, and INVISIBLE rather than
        // GONE keeps its space so the left half stays half width.
        if (position * 2 + 1 < data.size()) {
            holder.right.setVisibility(View.VISIBLE);
            TodayFavorResult result1 = data.get(position * 2 + 1);
            holder.right.setId(position * 2 + 1);
            initViewContent(holder.right, convertView, result1, parent, position);
        } else {
            holder.right.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private ViewHalfHolder makeViewHolder(View view) {
        ViewHalfHolder holder = new ViewHalfHolder();
        holder.thumbnail = (ImageView) view.findViewById(R.id.favor_item_image);
        holder.name = (TextView) view.findViewById(R.id.favor_name);
        holder.vipPrice = (TextView) view.findViewById(R.id.favor_vip_price);
        holder.originPrice = (TextView) view.findViewById(R.id.favor_origin_price);
        holder.discount = (TextView) view.findViewById(R.id.favor_discount);
        return holder;
    }

    private void setItemParamsByDensity(View half) {
        ViewGroup.LayoutParams layoutParams = half.getLayoutParams();

        // The image area is the half width in dp less 12 dp, scaled by 432/342, with 50 dp added
        // below it. For a half width of 180 dp the image area is 168 dp wide and about 212 dp
        // tall, so the half is about 262 dp tall.
        int width_dp = Utils.px2dip(context, BaseApplication.screenWidth / 2);

        int itemHeight = Utils.dip2px(context, width_dp - 12) * 432 / 342
                + Utils.dip2px(context, 50);
        layoutParams.height = itemHeight;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        half.setLayoutParams(layoutParams);
    }

    private void initViewContent(View half, View convertView, TodayFavorResult result,
            ViewGroup listView, int position) {
        ViewHalfHolder holder = (ViewHalfHolder) half.getTag();
        if (holder != null) {

            holder.name.setText(result.getProduct_name());
            // The market price is shown struck through behind a currency sign, with a trailing
            // space.
            holder.originPrice.setText(StringHelper.strikeThrough("￥" + result.getMarket_price()
                    + " "));
            String vipPrice = result.getJalsalia_price();
            // The member price string is parsed as a float and formatted into the rebate-price
            // resource string. A null price clears the text so a recycled half shows no stale
            // price.
            if (vipPrice != null) {
                String rebatePriceMsg = context.getString(R.string.brand_item_rebate_price);
                rebatePriceMsg = String.format(rebatePriceMsg, Float.parseFloat(vipPrice));
                holder.vipPrice.setText(rebatePriceMsg);
            } else {
                holder.vipPrice.setText("");
            }

            try {
                String downUrl = result.getSmall_image();
                // The AQuery is bound to the list itself so shouldDelay can judge scrolling from
                // the position, row view and list.
                AQuery aq = new AQuery(listView);
                // An empty image value shows the placeholder directly. Otherwise the
                // ImageUrlFactory result is split at "@" into two arguments and loaded in full
                // when not delayed, or only from the memory cache while the list scrolls.
                if (!Utils.isNull(downUrl)) {
                    String imageUrl = ImageUrlFactory.notify(downUrl, 1);
                    if (!Utils.isNull(imageUrl)) {
                        if (!aq.shouldDelay(position, convertView, listView, imageUrl)) {
                            aq.id(holder.thumbnail);
                            Utils.loadImage(aq, context,
                                    imageUrl.split("@")[0],
                                    imageUrl.split("@")[1],
                                    R.drawable.new_list_image_default);
                        } else {
                            aq.id(holder.thumbnail);
                            Utils.loadMemoryCachedImageOther(aq, imageUrl,
                                    R.drawable.new_list_image_default);
                        }
                    }
                } else {
                    aq.id(holder.thumbnail).image(R.drawable.new_list_image_default);
                }
            } catch (Exception e) {
                // Image errors are only logged, and the texts are already set by this point.
                e.printStackTrace();
            }
        }
    }

    private static class ViewHolder {
        public View left;
        public View right;
    }

    private static class ViewHalfHolder {
        public ImageView thumbnail;
        public TextView name;
        public TextView vipPrice;
        public TextView originPrice;
        public TextView discount;
    }

    @Override
    public void onClick(View v) {
        // getView set this id to the item's index in data.
        int position = v.getId();
        showProductDetail(position);
    }

    private void showProductDetail(int position) {
        System.out.println("========= showProductDetail  " + position + "   " + getCount());
        TodayFavorResult result = data.get(position);
    }
}
