/*
 * Supplies image views for a list of product images, keeping its own LinkedList copy of the data,
 * which the constructor fills, addAllDataList replaces and onDestory empties. Each newly inflated
 * row is sized once from the screen width, in a portrait or landscape ratio picked by isPortrait.
 * The sizes and placeholder drawables are then kept in fields for every later row. getView loads
 * each item's m_img through AQuery, falling back to a memory-cache load while AQuery asks to
 * delay. getDownUrl and getDetailUrl return URLs for a position.
 */
package com.prisavia.jalsalia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.view.widget.TransformerImageView;
import com.jalsalia.sdk.middleware.model.club.ProductImageResult;
import com.jalsalia.sdk.util.MyLog;

import java.util.LinkedList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private LinkedList<ProductImageResult> mProductFilterList = new LinkedList<ProductImageResult>();
    private Context mContext;
    /**
     * Picks the portrait or landscape size and drawables, but it is read only on the first sizing,
     * so it must be set before the first getView.
     */
    boolean isPortrait = true;
    /**
     * Drawable resource ids picked together with the image size and passed to the Utils image
     * loaders.
     */
    int reload;
    int load;
    /**
     * Zero means not yet computed; setParamsByDensity fills both sizes once and every later row
     * reuses them.
     */
    int imageWidth;
    int imageHeight;

    public GalleryAdapter(Context context, List<ProductImageResult> productList, boolean isPortrait) {
        this(context, productList);
        // Safe to set after delegating, because the two-argument constructor never reads it and
        // sizing waits for the first getView.
        this.isPortrait = isPortrait;
    }
    public GalleryAdapter(Context context, List<ProductImageResult> productList) {
        this.mContext = context;

        // Entries are copied into the adapter's own list, so later changes to the caller's list
        // are not seen; a null or empty list leaves it empty.
        if (productList != null && !productList.isEmpty()) {
            mProductFilterList.clear();
            mProductFilterList.addAll(productList);
        }
    }

    public void clear() {
    }

    private void setParamsByDensity(RelativeLayout rl) {
        ViewGroup.LayoutParams params;
        params = rl.getLayoutParams();
        if (imageWidth == 0) {
            // Width scales with screen width over 720 and height keeps the chosen ratio; a
            // 1080-pixel-wide screen gives rate 1.5, so portrait is 642 by 810 and landscape 960
            // by 555.
            double rate = ((double) BaseApplication.screenWidth / 720D);
            if (isPortrait) {
                imageWidth = (int) (428 * rate);
                imageHeight = (int) (imageWidth / 428D * 540);

                reload=R.drawable.detail_default_reload_p;
                load=R.drawable.detail_default_load_p;
            } else {
                imageWidth = (int) (640 * rate);
                imageHeight = (int) (imageWidth / 640D * 370);

                reload=R.drawable.detail_default_reload_l;
                load=R.drawable.detail_default_load_l;
            }
        }
        params.height = imageHeight;
        params.width = imageWidth;
        rl.setLayoutParams(params);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.transforimageview, null);

            holder.imageView= (TransformerImageView) convertView.findViewById(R.id.transfor_image);

            RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.transfor_layout);
            // Sizing happens only when a view is inflated; recycled views keep the layout params
            // set here.
            setParamsByDensity(rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions past the data return the sized view unfilled instead of throwing.
        if (mProductFilterList == null || mProductFilterList.size() <= position) {
            return convertView;
        }

        ProductImageResult item = mProductFilterList.get(position);

        String url = item.getM_img();

        // AQuery is bound to the image view returned by getmImageView, so the progress bar and
        // loads below act on it.
        AQuery aQuery = new AQuery(convertView).id(holder.imageView.getmImageView());
        if (!Utils.isNull(url)) {
            url = ImageUrlFactory.detailNotify(item.getM_img(), 2);
            // When AQuery asks to delay this position, as during fast scrolling, only the
            // memory-cache call runs; otherwise a full load with the progress bar starts.
            if (aQuery.shouldDelay(position, convertView, parent, url)) {
                Utils.loadMemoryCachedImageOther(aQuery, url, load);
            } else {
                aQuery.progress(holder.imageView.getmProgressBar());
                // The URL from detailNotify must contain '@': the part before is the image URL and
                // the part after is passed as the next string argument; without '@' the index 1
                // access throws.
                Utils.loadImage(aQuery, mContext, url.split("@")[0], url.split("@")[1], load,reload);
            }
            } else {
            Utils.loadMemoryCachedImageOther(aQuery, url, load);
        }
        return convertView;
    }

    /** 获取下载地址 */
    public String getDownUrl(int position) {
        // Strips what follows '@' only when there are exactly two parts: "a@b" gives "a", while
        // "a" or "a@b@c" come back whole. Null is returned for an empty adapter or an empty
        // factory result; otherwise position must be in range.
        String result = null;
        String url = null;
        if (!mProductFilterList.isEmpty()) {
            ProductImageResult item = mProductFilterList.get(position);
            String urlResult = ImageUrlFactory.notify(item.getM_img(), 2);
            if (urlResult != null && !urlResult.isEmpty()) {
                String[] splitMark = urlResult.split("@");
                if (splitMark.length == 2) {
                    url = splitMark[0];
                } else {
                    url = urlResult;
                }
                result = url;
            } else {
                result = null;
            }
        } else {
            result = null;
        }
        return result;
    }

    public String getDetailUrl(int position) {
        String result = null;

        // Returns the item's b_img as is, with no URL rewriting; position must be in range.
        ProductImageResult item = mProductFilterList.get(position);
        String urlResult = item.getB_img();
        result = urlResult;
        return result;
    }

    public void addAllDataList(LinkedList<ProductImageResult> data) {
        // Null or empty data is ignored, so the images already shown stay.
        if (data != null && !data.isEmpty()) {
            mProductFilterList.clear();
            mProductFilterList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void onDestory() {
        MyLog.info(getClass(),"...........onDestory...........");
        // Empties the list so getCount drops to 0; addAllDataList can refill it later.
        if (mProductFilterList != null && !mProductFilterList.isEmpty()) {
            mProductFilterList.clear();
        }
    }

    @Override
    public int getCount() {
        return mProductFilterList != null ? mProductFilterList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null rather than throwing.
        return (mProductFilterList != null && mProductFilterList.size() > position) ? mProductFilterList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stored as the row's tag so recycled rows skip the lookup and the resizing.
     */
    private static class ViewHolder {
        TransformerImageView imageView;
    }
}
