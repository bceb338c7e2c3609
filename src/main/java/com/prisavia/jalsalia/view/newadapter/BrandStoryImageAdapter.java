/*
 * Shows one square image per URL string. getView inflates brand_story_info_item for each new view,
 * caches its views in a ListItemView tag, sizes the image from the screen width and loads the URL
 * through Utils.loadImage.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;

import java.util.List;

public class BrandStoryImageAdapter extends BaseAdapter {

	protected Context context; // 上下文
	protected LayoutInflater listContainer; // 视图容器
	protected ListItemView listItemView;
	protected List<String> imageList;
	private int imgWidth;

	public BrandStoryImageAdapter(Context context,
			List<String> imageList) {
		this.context = context;
		this.imageList = imageList;
		// Half of the screen width left after a 34dp margin; e.g. if dip2px returns 102 on a
		// 1080px screen, (1080 - 102) / 2 = 489px per side.
		this.imgWidth = (BaseApplication.screenWidth - Utils.dip2px(context, 34)) / 2;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is built on every call but is replaced by the tagged one when convertView
		// is recycled; the shared field holds only the last row bound.
		listItemView = new ListItemView(); // 创建ViewHolder
		if (convertView == null) { // 同过容器加载布局
			convertView = listContainer.inflate(
					R.layout.brand_story_info_item, null);
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.image);
			listItemView.imageInfo = (TextView) convertView
					.findViewById(R.id.imageInfo);
			// The square size is set only at first inflation and recycled views keep it; this
			// params type assumes the image sits in a LinearLayout.
			listItemView.image.setLayoutParams(new LinearLayout.LayoutParams(
					this.imgWidth, this.imgWidth));
			convertView.setTag(listItemView); // 存一个标签
		} else {
			listItemView = (ListItemView) convertView.getTag(); // 取得标签
		}
		AQuery ap = new AQuery(listItemView.image);
		// A failed load is printed and swallowed, and the row view is still returned.
		try {
			Utils.loadImage(ap, context, imageList.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	// model类型，将控件映射到类中
	protected static class ListItemView {
		public ImageView image;
		public TextView imageInfo;
	}

}
