/*
 * Lists a mix of title headers and two-brand rows taken from ListModel entries. getView inflates
 * or reuses a view for each position and reuses a recycled view only when its tag type matches the
 * row kind. Brand halves are filled through mockDataForRecommend and then sized by screen density.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.view.interfaces.IFavorItemActionExecutor;
import com.jalsalia.sdk.middleware.model.ListModel;

import java.util.ArrayList;

public class MyFavorBrandRecommendAdapter extends MyFavorBrandAdapter {

	public MyFavorBrandRecommendAdapter(Context context, ArrayList<ListModel> data, IFavorItemActionExecutor executor) {
		super(context, data, executor);
	}

	@Override
	public int getCount() {
		return data.size();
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
	public View getView(int position, View v, ViewGroup listView) {
		ListModel model = data.get(position);
		// A recycled brand row, whose tag is a ViewHolder, cannot serve as a header, so a fresh
		// header is inflated instead.
		if (model.isTitle) {
			if (v == null) {
				v = View.inflate(context, R.layout.favor_list_group_header, null);
			} else if (v.getTag() instanceof ViewHolder) {
				v = View.inflate(context, R.layout.favor_list_group_header, null);
			}
			// A new TitleViewHolder is attached on every call, including when the view is reused.
			TitleViewHolder vh = new TitleViewHolder();
			v.setTag(vh);
			vh.title = (TextView) v.findViewById(R.id.title_txt);
			vh.title.setText(model.title);
		} else {
			if (v == null) {
				// A recycled header view is likewise replaced, so the tag below is always a
				// ViewHolder.
				v = makeItem(listView, model.isRecommend);
			} else if (v.getTag() instanceof TitleViewHolder) {
				v = makeItem(listView, model.isRecommend);
			}
			ViewHolder h = (ViewHolder) v.getTag();

			// model.model holds the left brand at index 0 and the right brand at index 1.
			mockDataForRecommend(h.left, model.model[0], (ViewHalfHolder) h.left.getTag(), listView, position);
			mockDataForRecommend(h.right, model.model[1], (ViewHalfHolder) h.right.getTag(), listView, position);

			setItemParamsByDensity(h.left);
			setItemParamsByDensity(h.right);
		}
		return v;
	}
}
