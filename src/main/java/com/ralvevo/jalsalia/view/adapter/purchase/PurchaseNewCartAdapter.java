/*
 * Shows the shopping cart's entries as list rows and deletes entries on request. getView fills
 * each row from a CartResult: name, price, SKU, quantity and a thumbnail. Tapping a row's delete
 * icon opens a confirmation dialog, and confirming starts DeleteCartTask. That task asks
 * BagService in the background to remove the cart id for the stored user token. On success, back
 * on the UI thread, it lowers the global bag count, reports the removed amount through CartPrice,
 * drops the row and sends a refresh broadcast. The adapter, the dialog and the task all index the
 * same datas list by row position.
 */
package com.ralvevo.jalsalia.view.adapter.purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.manage.service.CartService;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.ralvevo.jalsalia.util.U;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;
import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;

import java.util.List;

/**
 * 购物袋列表适配器
 */
public class PurchaseNewCartAdapter extends BaseAdapter{

	protected  Context mContext;
	protected LayoutInflater mInflater;
	protected List<CartResult> datas;
	
	/**
	 * Receives the amount to take off the cart total after a delete. It is null when the
	 * no-argument constructor is used, so every use checks it first.
	 */
	private CartPrice cartPrice;//计算总价
	
	public PurchaseNewCartAdapter(){
		
	}
	
	/**
	 * Keeps a reference to the caller's list, not a copy. reset, destory and a successful delete
	 * therefore act on that same list.
	 */
	public PurchaseNewCartAdapter(Context context,
			List<CartResult> objects,ListView listView,CartPrice cartPrice) {
		mContext = context;
		datas = objects;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cartPrice = cartPrice;
	}

	/**
	 * Swaps the list reference without calling notifyDataSetChanged, so the caller must notify for
	 * the rows to redraw.
	 */
	public void reset(List<CartResult> objects) {
		this.datas = objects;
	}

	/**
	 * Empties the shared list in place, so the caller's list is cleared too.
	 */
	public void destory() {
		if (datas != null)
			datas.clear();
	}

	@Override
	public int getCount() {
		// A null list shows zero rows instead of throwing.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Sizes the image frame from the screen width with a 222:149 aspect. For example, screenWidth
	 * 1080 gives width 432 and height 432*149/222 = 289 after integer division.
	 */
	protected void setParamsByDensity(FrameLayout fl) {

		ViewGroup.LayoutParams lp = fl.getLayoutParams();
		int width = (int) (BaseApplication.screenWidth / 2.5);
		lp.height = width * 149 / 222;
		lp.width = width;
		fl.setLayoutParams(lp);
	}

	public static class ViewHolder {
		public ImageView img_product;  //商品图片
		public ImageView img_del;      //删除购物袋
		public TextView txt_num;	   //商品数量
		public TextView txt_size;      //产品尺寸
		
		public TextView txt_price;     //价格
		public TextView txt_description;//产品描述
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up child views only for new rows. Recycled rows reuse the ViewHolder
		// stored in their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.purchase_new_cart_item,
					null);

			holder = new ViewHolder();

			holder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
			holder.img_del = (ImageView) convertView.findViewById(R.id.img_del);
			holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
			holder.txt_size = (TextView) convertView.findViewById(R.id.txt_size);

			holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
			holder.txt_description = (TextView) convertView.findViewById(R.id.txt_description);
			FrameLayout img_layout = (FrameLayout) convertView
					.findViewById(R.id.img_layout);
			// Runs only at inflation, because a recycled row keeps the frame size it already has.
			setParamsByDensity(img_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CartResult cr = datas.get(position);

		holder.txt_description.setText(cr.getProduct_name());//描述
		holder.txt_price.setText("￥" + cr.getJalsalia_price()); //价格
		holder.txt_size.setText("" + cr.getSku_name());
		holder.txt_num.setText("" + cr.getNum());
		
		// 加载图片
		if (cr.getSmall_image() != null) {
			// Encodes spaces as %20 before the image path is handed on.
			String itmeurl = cr.getSmall_image().replaceAll(" ", "%20");
			AQuery aq = new AQuery(convertView);
			aq.id(holder.img_product);
			String imageUrl = ImageUrlFactory.notify(itmeurl, 2);
			if(!Utils.isNull(imageUrl)){
				// notify's result is split at '@', and the two parts go to U.loadImage as separate
				// arguments.
				String[] urlArray = imageUrl.split("@");
				// When AQuery asks to delay loading for this row, for example while the list
				// scrolls fast, only the placeholder is shown.
				if (!aq.shouldDelay(position, convertView, parent, itmeurl)) {
					U.loadImage(aq, mContext, urlArray[0], urlArray[1], R.drawable.vp_default_product_list, R.anim.imageview_alpha);
				} else {
					aq.image(R.drawable.vp_default_product_list);
				}
			} else {
				aq.image(R.drawable.vp_default_product_list);
			}
		} else {
			new AQuery(convertView).id(holder.img_product).image(R.drawable.vp_default_product_list);
		}
		// The first row gets the top background and every other row the content background,
		// whether the view is new or recycled.
		if (position == 0) {
			convertView.setBackgroundResource(R.drawable.vp_cart_item_bg_top);
		} else {
			convertView.setBackgroundResource(R.drawable.vp_cart_item_bg_content);
		}
		// The position is stored on the icon at each bind because recycled rows move between
		// positions. The click reads it back instead of capturing a stale value.
		holder.img_del.setTag(position);
		holder.img_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				dialog(pos);
			}
		});
		return convertView;
	}
	/**
	 * 删除购物袋提示对话框
	 * @param pos
	 */
	protected void dialog(final int pos) {
		final LinearLayout view_bag = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.submit_dialog, null);
		final Dialog logoutDialog = new Dialog(mContext,R.style.dialog);
		logoutDialog.show();
		logoutDialog.getWindow().setContentView(view_bag);
		TextView message = (TextView)logoutDialog.findViewById(R.id.textView);
		Button ok = (Button)logoutDialog.findViewById(R.id.ok);
		Button cancel = (Button)logoutDialog.findViewById(R.id.cancel);
		message.setText("确定从购物车中删除该商品吗？");
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is closed, then the progress dialog is shown before the task starts.
				// onPostExecute dismisses it whether the delete succeeds or fails.
				logoutDialog.dismiss();
				SimpleProgressDialog.show(mContext);
			    new DeleteCartTask(mContext).execute(pos);
				// The event is logged on the UI thread from datas while the task is already
				// running.
				CpEvent.trig("active_tuan_del_product", datas.get(pos).getProduct_id());
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutDialog.cancel();
				
			}
		});
	}
	
	/**
	 * 删除购物袋
	 */
	public class DeleteCartTask extends AsyncTask<Object, Object, Object> {
		
		/**
		 * The background step reports one of two codes: failure, or a confirmed delete.
		 */
		private final int STATE_ERROR = 1;
		
		private final int STATE_NORMAL = 2;
		private int pos;
		private CartResult cart;
		private Context mContext;
		
		public DeleteCartTask() {
		}

		public DeleteCartTask(Context context) {
			this.mContext = context;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			// Reads the entry at the given position from the shared list, then deletes it by its
			// cart id parsed as an int. Any exception, such as a non-numeric id or a failing
			// service call, leaves the state at STATE_ERROR.
			pos = (Integer) params[0];
			cart = datas
					.get(pos);
			
			int state = STATE_ERROR;
			
			try {
				BagService cartSer = new BagService();
				int id = Integer.valueOf(cart.getCart_id());
				if (cartSer.delCart(PreferencesUtils
						.getUserToken(mContext), id)) {
					state = STATE_NORMAL;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return state;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// The background result is always a boxed Integer, read back here through its text
			// form.
			int state = Integer.parseInt(result.toString());
			SimpleProgressDialog.dismiss();
			switch (state) {
			case STATE_ERROR:
				ToastManager.show(mContext, "删除购物袋失败");
				break;
			case STATE_NORMAL:
				if (cart != null) {
					// Subtracts the entry's quantity from the app-wide bag count. When the count
					// reaches zero, the saved countdown value is blanked and the cart timer is
					// cancelled.
					BaseApplication.VIPPUCHASE_BAG_COUNT -= Integer
							.valueOf(cart.getNum());
					//判断是否清空购物车
					if (BaseApplication.VIPPUCHASE_BAG_COUNT == 0) {
						PreferencesUtils.addConfigInfo(mContext,
								"cartDownTimePurchase", "");
						CartService.cancelTimer();
					}
					//计算删除购物袋后的总价
					if(cartPrice != null){
						// Reports price times quantity. For example, price 99.5 and num 2 pass
						// 199.0 to the callback.
						cartPrice.changeCartPrice(Double.valueOf(cart.getJalsalia_price()) * Integer.valueOf(cart.getNum()));
					}
					// Removes the row by index and then redraws the list.
					datas.remove(pos);
					notifyDataSetChanged();
				}
				//通知购物袋子刷新
				Intent intent = new Intent("com.ralvevo.jalsalia.view.receiver.BagsReceiver");
		        mContext.sendBroadcast(intent);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 计算购物袋列表中商品总价
	 */
	public interface CartPrice{
		/**
		 * Called with the amount removed from the list total.
		 */
		void changeCartPrice(double price);
	}
}
