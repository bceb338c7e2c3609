/*
 * Shows the user's favourites list, reading both the count and each item from MyFavorController
 * rather than holding a list of its own. Each holder stores the bound position as a view tag, so
 * listeners created once can look up whatever item is bound now. A row tap opens product detail,
 * and the delete button asks the controller to unfavour the item.
 */
package com.prisavia.jalsalia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.FavorListEntity;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.ui.activity.MyFavorListActivity;
import com.prisavia.jalsalia.ui.control.MyFavorController;
import com.prisavia.jalsalia.ui.helper.ZdCommonType;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.synerel.sdk.session.common.utils.StringHelper;

public class MyFavorListAdapter extends RecyclerView.Adapter<MyFavorListAdapter.ItemViewHolder> {

	MyFavorController mController;
    Context mContext;
	LayoutInflater mInflater;

	/**
	 * The context is later cast to MyFavorListActivity on delete, so it must be that activity.
	 */
	public MyFavorListAdapter(Context context,MyFavorController controller) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mController = controller;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_my_favor,null);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		holder.bind(position);
	}

	@Override
	public int getItemCount() {
		return mController.getCount();
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView mLogo;
        TextView mProductName;
        TextView mVipPrice;
        TextView mMarketPrice;
        ImageView mDelButton;
        TextView mSize;

		public ItemViewHolder(View itemView) {
			super(itemView);
            mLogo = (ImageView)itemView.findViewById(R.id.logo);
            mProductName = (TextView)itemView.findViewById(R.id.product_name);
            mVipPrice = (TextView)itemView.findViewById(R.id.vip_price);
            mMarketPrice = (TextView)itemView.findViewById(R.id.market_price);
            mDelButton = (ImageView)itemView.findViewById(R.id.delete);
            mSize = (TextView)itemView.findViewById(R.id.size_info);

			// Set once per holder; the position is read from the tag that bind writes, not
			// captured here.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int pos = (Integer)view.getTag();
					FavorListEntity.FavorItemEntity entity = mController.getItem(pos);
					// The goods id is passed as a string, with the favourites page type and the
					// fixed values shown.
					ProductDetail.startMe(mContext, ZdCommonType.EPageListType.e_PageTypeName_MyFavorList,String.valueOf(entity.getGoodsId()),null,false,5);
				}
			});
		}

		public void bind(int pos) {
            itemView.setTag(pos);
            FavorListEntity.FavorItemEntity entity = mController.getItem(pos);
			if(!TextUtils.isEmpty(entity.getImageUrl())) {
                GlideUtils.loadImage(mContext, mLogo, entity.getImageUrl(), R.drawable.default_image_list);

			}else{
                mLogo.setImageResource(R.drawable.default_image_list);
			}
            mProductName.setText(TextUtils.isEmpty(entity.getGoodName()) ? "" : entity.getGoodName());
            // A price of 0 shows as blank; any other price gets the U+FFE5 fullwidth currency sign
            // in front.
            mVipPrice.setText(entity.getVipPrice() == 0 ? "" : "\uFFE5"+entity.getVipPrice());
            // The market price uses the same rule as the VIP price but is drawn with a
            // strike-through.
            mMarketPrice.setText(entity.getMarketPrice() == 0 ? "" : StringHelper.strikeThrough("\uFFE5"+entity.getMarketPrice()));

            // The delete button keeps its own copy of the position, read back in its click
            // listener.
            mDelButton.setTag(pos);
            mDelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity's cancel callback is handed to the controller along with the
                    // position.
                    mController.unFavor((Integer)view.getTag(),((MyFavorListActivity)mContext).mCancelFavorCallBack);
                }
            });

            mSize.setText("尺码："+entity.getSizeName());
        }
	}

}
