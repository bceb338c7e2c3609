/*
 * Supplies grid cells for selling categories, each an icon plus a name. The caller hands in the
 * list with setData and reads it back with getData, and getCount reports zero until a list is set.
 * getView reuses cells through a ViewHolder kept in the view's tag. It picks an image-loading path
 * for each cell from whether the grid is scrolling and whether the image value is already a full
 * URL.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.jalsalia.sdk.middleware.model.SellingCategory;

import java.util.List;

public class ScreeningAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	List<SellingCategory> mSellingCategoryList;

	public ScreeningAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mSellingCategoryList != null ? mSellingCategoryList.size() : 0;
	}

	public Object getItem(int position) {
		return mSellingCategoryList != null ? mSellingCategoryList.get(position)
				: null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child lookups happen only when a cell is freshly inflated; a recycled cell already
		// carries its holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.screening_gridview_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// getCount returned a positive size to get here, so the list is non-null.
		SellingCategory sellingCategory = mSellingCategoryList.get(position);

		AQuery aq = new AQuery(convertView);
		try {
			String downUrl = sellingCategory.image;
			aq.id(viewHolder.icon);
			// While shouldDelay reports that the grid is moving, or when there is no image value,
			// only a memory-cached bitmap is shown, with the default drawable as fallback. This
			// keeps cells that are scrolling past from starting network loads.
			if (aq.shouldDelay(position, convertView, parent, downUrl)
					|| Utils.isNull(downUrl)) {
				Utils.loadMemoryCachedImage(aq, downUrl,
						R.drawable.new_image_default);
			} else {
				if (ImageUrlFactory.isURL(downUrl)) {
					Utils.loadImage(aq, mContext, downUrl,
							R.drawable.new_image_default);
				} else {
					// A value that is not a full URL goes through ImageUrlFactory, and the result
					// is split at "@" into the two arguments loadImage takes; an empty result
					// leaves the icon as it was.
					String imageUrl = ImageUrlFactory.notify(downUrl, 8);
					if (!Utils.isNull(imageUrl)) {
						Utils.loadImage(aq, mContext,
								imageUrl.split("@")[0],
								imageUrl.split("@")[1],
								R.drawable.new_image_default);
					}
				}
			}
		} catch (Exception e) {
			// An image failure is only logged, so the name below is still set.
			e.printStackTrace();
		}

		viewHolder.name.setText(sellingCategory.name);
		return convertView;
	}

	public void setData(List<SellingCategory> sellingCategoryList) {
		mSellingCategoryList = sellingCategoryList;
	}

	public List<SellingCategory> getData() {
		return mSellingCategoryList;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
