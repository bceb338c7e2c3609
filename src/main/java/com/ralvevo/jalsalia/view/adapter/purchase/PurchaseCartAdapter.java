/*
 * Backs a shopping-bag list. Each row shows a cart item's name, price, size and quantity, an
 * optional thumbnail, and a delete icon that is visible only while flag is true. The adapter keeps
 * its own copy of the items. Deleting asks for confirmation and then runs DeleteCartTask with that
 * copy, the from value, this adapter and cartPrice. Images load through one BitmapManager with a
 * scaled placeholder. isDonw turns loading on or off for rows bound later, and stopDown,
 * releaseViewAndBmp and onDestory pass through to the manager.
 */
package com.ralvevo.jalsalia.view.adapter.purchase;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.util.DeleteCartTask;
import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.bitmap.BitmapManager;
import com.ralvevo.jalsalia.util.bitmap.BitmapUtils;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;
import java.util.List;

public class PurchaseCartAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CartResult> datas;
	private Context mContext;
	private int resource;
	private BitmapManager bitManager;
	private Bitmap bmp;
	private int from;
	/**
	 * getView reads this each time a row is bound, so a change shows only as rows are rebound.
	 */
	private boolean flag = false;
	/**
	 * When false, getView skips image loading, and a recycled row keeps whatever image it last
	 * showed.
	 */
	private boolean isDown = true;
	private DeleteCartTask.CartPrice cartPrice;

	public static class ViewHolder {
		public TextView txt_description;
		public TextView txt_price;
		public TextView txt_size;
		public TextView txt_num;
		public ImageView img_product;
		public ImageView img_del;
	}

	public PurchaseCartAdapter(Context context, int resource,
			List<CartResult> objects, ListView listView, int from, DeleteCartTask.CartPrice cartPrice) {
		super();
		this.from = from;
		mContext = context;
		datas = new ArrayList<CartResult>();
		// Later changes to the caller's list do not show here; DeleteCartTask works on this copy.
		datas.addAll(objects);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resource = resource;
		bitManager = new BitmapManager();
		bmp = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.product_default);
		// Example: a screenWidth of 1081 gives 270 by integer division; with a 135-pixel-wide
		// placeholder the scale is 2.0, so the placeholder spans a quarter of the screen.
		float scale = (float)(BaseApplication.screenWidth/4)/bmp.getWidth();
		bmp = BitmapUtils.getScaleBitmap(bmp, scale);
		bitManager.setPlaceholder(bmp);
		bitManager.VIEW_WIDTH = BaseApplication.screenWidth/4;
		this.cartPrice = cartPrice;
	}
	public void isDonw(boolean flgs){
		this.isDown = flgs;
	}
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only for new rows; recycled rows reuse the holder stored in their
		// tag.
		if (convertView == null) {
			MyLog.debug(getClass(), "i am new " + position);
			convertView = mInflater.inflate(resource, null);
			holder = new ViewHolder();
			holder.img_del = (ImageView) convertView
					.findViewById(R.id.img_del);
			holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
			holder.txt_size = (TextView) convertView
					.findViewById(R.id.txt_size);
			holder.txt_price = (TextView) convertView
					.findViewById(R.id.txt_price);
			holder.txt_description = (TextView) convertView
					.findViewById(R.id.txt_description);
			holder.img_product = (ImageView) convertView
					.findViewById(R.id.img_product);
			convertView.setTag(holder);
		} else {
			MyLog.debug(getClass(), "i am old " + position);
			holder = (ViewHolder) convertView.getTag();
		}
		CartResult result = datas.get(position);
		holder.txt_description.setText(result.getProduct_name());
		holder.txt_price.setText("￥" + result.getJalsalia_price());
		holder.txt_size.setText(result.getSku_name());
		holder.txt_num.setText(result.getNum() + "");
		
		if(this.isDown){
			// Spaces become %20 so the path is valid in a URL, for example "red bag.jpg" becomes
			// "red%20bag.jpg".
			String itmeurl = result.getSmall_image().replaceAll(" ", "%20");
			String url = com.jalsalia.sdk.util.Constants.API_HOST + "/upload/merchandise/" + itmeurl;
			url = ImageUrlFactory.notify(url, 4);

			// the factory may return "file@backup"
			String[] urls = url.split("@");
			String thumbUrl = null;
			String fileUrl = url;
			// A URL with more than one '@' splits into more than two parts and is treated like one
			// with none. Only thumbUrl is passed to loadBitmap; fileUrl is only logged.
			if (urls.length == 2) {
				thumbUrl = urls[1];
				fileUrl = urls[0];
			}

			bitManager.loadBitmap(thumbUrl, holder.img_product);
			MyLog.debug(getClass(), thumbUrl);
			MyLog.debug(getClass(), fileUrl);
		}
		// The position is stored on the icon and the listener replaced on every bind, so a
		// recycled row deletes the item it now shows.
		holder.img_del.setTag(position);
		holder.img_del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				dialog(pos);
			}
		});
		if (flag) {
			holder.img_del.setVisibility(View.VISIBLE);
		} else {
			holder.img_del.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void releaseViewAndBmp() {
		if (bitManager != null) {
			bitManager.destory();
		}
	}

	public void stopDown() {
		if (bitManager != null) {
			bitManager.stopDown();
		}
	}

	public void onDestory() {
		if (bitManager != null) {
			bitManager.destory();
		}
	}

	/**
	 * 删除确认框
	 */
	protected void dialog(final int pos) {
		LinearLayout logoutLayout = (LinearLayout) LayoutInflater.from(
				mContext).inflate(R.layout.submit_dialog, null);
		final Dialog logoutDialog = new Dialog(mContext, R.style.dialog);
		logoutDialog.show();
		logoutDialog.getWindow().setContentView(logoutLayout);
		TextView textView = (TextView) logoutDialog
				.findViewById(R.id.textView);
		Button finish = (Button) logoutDialog.findViewById(R.id.ok);
		Button cancel = (Button) logoutDialog.findViewById(R.id.cancel);
		// pos indexes datas as it is when the dialog opens.
		textView.setText("确定要把 " + datas.get(pos).getProduct_name() + " 从购物袋中清除吗？");
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutDialog.dismiss();
				SimpleProgressDialog.show(mContext);//进度条
				// The task gets this adapter's own list and the adapter itself, with pos passed to
				// execute.
				new DeleteCartTask(mContext,datas,from,PurchaseCartAdapter.this,cartPrice).execute(pos);//异步删除
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutDialog.cancel();
			}
		});

	}

}
