/*
 * Shows a list of orders that can be merged into a main order and lets the user tick orders,
 * choose a cash-on-delivery type and confirm the merge. OrderMergePresenter, built from the
 * launching Intent, holds the selection, COD type and network logic, and calls back into the
 * perform* methods to fill the screen. Taps on order rows, COD items and merge buttons update the
 * presenter, and a confirmed merge shows a progress dialog. onProcessData or onException then
 * dismisses that dialog, and performMergeResult reports the outcome.
 */
package com.prisavia.jalsalia.newactivity;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.presenter.OrderMergePresenter;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.List;

/**
 * Acts as the presenter's view and as the click listener for every clickable view it wires up.
 */
public class NewOrderMergeActivity extends BaseActivity implements OrderMergePresenter.IDetailView,
		View.OnClickListener {

	private View btn_merge;
	private CpPage cpMerge;

	/**
	 * Set only by performCodType after the COD stub is inflated, so select must not run before
	 * that.
	 */
	private ImageView cod_crash;
	private ImageView cod_card;


	private OrderMergePresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must run before the presenter is created and initialized, so the views and aq it
		// relies on already exist when the presenter calls back into this activity.
		setContentView(R.layout.new_order_merge);
		initUI();
		presenter = new OrderMergePresenter(this, this, getIntent());
		presenter.initPresenterState();
		cpMerge = new CpPage(Cp.page.page_te_mergeorder);
	}

	@Override
	protected void onStart() {
		// The page-tracking enter is recorded before the base onStart runs.
		CpPage.enter(cpMerge);
		super.onStart();
	}

	private AQuery aq;

	private void initUI() {
		aq = new AQuery(this);
		btn_merge = findViewById(R.id.btn_merge);
		btn_merge.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// merge_button and btn_merge share one click branch in onClick.
		View mergeView = findViewById(R.id.merge_button);
		mergeView.setVisibility(View.VISIBLE);
		mergeView.setOnClickListener(this);
		Button btn_fail = (Button) findViewById(R.id.btn_fail);
		btn_fail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btn_fail.setOnClickListener(this);
		TextView t = (TextView) findViewById(R.id.orderTitle);
		t.setText(this.getString(R.string.order_merge_title));

	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// Network work is delegated entirely to the presenter, which chooses the request by
		// action.
		return presenter.connection(action, params);
	}

	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {
		// Closes the progress dialog opened when a merge was confirmed, before the presenter
		// handles the response.
		SimpleProgressDialog.dismiss();
		presenter.process(action, data, params);
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
		ToastUtils.show(this, "网络异常，请稍后重试");
	}

	@Override
	public void syncImpl(int action, Object... params) {
		sync(action, params);
	}

	@Override
	public void performMainOrder(OrderResult main, String url) {
		View main_panel = this.findViewById(R.id.main_order);
		ImageView img = (ImageView) main_panel.findViewById(R.id.img);
		loadOrderImage(url, img);
		setItemInfo(main_panel, main);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void performMergeItems(List<OrderResult> items) {
		// Inflated rows are appended to merge_items without removing existing children.
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout merge_items = (LinearLayout) findViewById(R.id.merge_items);

		int driver_height = Utils.dip2px(this, 1);
		int item_padding = Utils.dip2px(this, 9);
		int item_height = Utils.dip2px(this, 80);
		int item_height2 = Utils.dip2px(this, 110);
		for (int i = 0; i < items.size(); i++) {
			OrderResult order = items.get(i);
			RelativeLayout item = (RelativeLayout) inflater.inflate(
					R.layout.order_merge_item, merge_items, false);
			// The order number stored as the tag is what onClick later reads to toggle that
			// order's selection.
			item.setTag(order.getOrder_sn());
			item.setOnClickListener(this);
			setItemInfo(item, order);

			ViewGroup.LayoutParams item_lp = item.getLayoutParams();
			// Orders with zero money get the shorter 80dp row because setItemInfo hides their
			// price views, and other orders get the 110dp row.
			item_lp.height = order.getMoney() == 0 ? item_height : item_height2;
			item.setLayoutParams(item_lp);
			ImageView cb = (ImageView) item.findViewById(R.id.cb);
			cb.setImageResource(presenter.isCheck(order) ? R.drawable.new_cb_checked
					: R.drawable.new_cb_normal);
			merge_items.addView(item);
			item.setPadding(item_padding, item_padding, item_padding,
					item_padding);
			// A 1dp divider goes only between rows, so 3 orders get 2 dividers.
			if (i < items.size() - 1) {
				View driver = new View(this);
				driver.setBackgroundColor(getResources().getColor(
						R.color.textarea_divider));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, driver_height);

				merge_items.addView(driver, lp);
			}
		}
	}

	private void setItemInfo(View item, OrderResult order) {
		// A null order leaves the row's views as inflated.
		if (order != null) {
			TextView txt_sn = (TextView) item.findViewById(R.id.txt_sn);
			txt_sn.setText(order.getOrder_sn());

			TextView txt_time = (TextView) item.findViewById(R.id.txt_time);
			txt_time.setText(order.getAdd_time());
			TextView txt_price = (TextView) item.findViewById(R.id.txt_price);
			// A zero amount hides both the price label and its value instead of showing "¥ 0".
			if (order.getMoney() == 0) {
				TextView title_price = (TextView) item
						.findViewById(R.id.title_price);
				title_price.setVisibility(View.GONE);
				txt_price.setVisibility(View.GONE);
			} else {
				txt_price.setText("\u00a5 " + order.getMoney());
			}
		}
	}

	private void loadOrderImage(String url, ImageView img) {
		if (url != null) {
			// The converted URL must contain '@'; the part before it and the part after it are
			// passed as two separate arguments to Utils.loadImage. An empty result loads nothing
			// and leaves the ImageView unchanged.
			String imageUrl = ImageUrlFactory.notify(url, 1);
			if (!Utils.isNull(imageUrl)) {
				Utils.loadImage(aq.id(img), this, imageUrl.split("@")[0],
						imageUrl.split("@")[1], R.drawable.new_list_image_default);
			}
		} else {
			img.setImageResource(R.drawable.new_list_image_default);
		}
	}

	@Override
	public void performNoMerge() {
		this.findViewById(R.id.merge_list_panel).setVisibility(View.GONE);
		ViewStub no_merge = (ViewStub) findViewById(R.id.no_merge);
		// A ViewStub can be inflated only once, because it removes itself from the hierarchy, so
		// this method is for a single call.
		no_merge.inflate();
	}

	@Override
	public void performCodType() {
		ViewStub cod_panel = (ViewStub) findViewById(R.id.cod_panel);
		cod_panel.inflate();
		View crash = findViewById(R.id.item_crash);
		crash.setOnClickListener(this);
		cod_crash = (ImageView) crash.findViewById(R.id.cod_crash);
		View card = findViewById(R.id.item_card);
		card.setOnClickListener(this);
		cod_card = (ImageView) card.findViewById(R.id.cod_card);
		// Cash is preselected, so the presenter starts with COD type 1.
		select(crash);
	}

	@Override
	public void performMergeResult(boolean suceed, String msg) {
		if (suceed) {
			showMergeSucceedDialog();
		} else {
			// A failure toasts the server message only when one is present, then always asks the
			// presenter to show the failure reason.
			if (!Utils.isNull(msg)) {
				ToastUtils.show(this, msg);
			}
			presenter.showFailReason();
		}

	}

	public void showMergeSucceedDialog() {
		// Converting the HTML resource and calling toString keeps only its plain text for the
		// dialog body.
		String content = Html.fromHtml(
				getString(R.string.order_merge_suc_content)).toString();
		DialogViewer dialogViewer = new DialogViewer(this, "合并订单成功", 1,
				content, "知道了", new DialogListener() {

					@Override
					public void onDialogClick(Dialog dialog,
							boolean isLeftButonClick, boolean isRightButtonClick) {
						// Only the left button continues with the presenter's after-merge step;
						// other dismissals do nothing.
						if (isLeftButonClick) {
							presenter.doAfterMergeSuccess();
						}
					}
				});
		dialogViewer.show();
	}

	private void select(View item) {
		// Cash maps to COD type 1 and card to type 2; the icons are swapped so exactly one shows
		// as selected.
		switch (item.getId()) {
		case R.id.item_crash:
			cod_card.setImageResource(R.drawable.icon_checkpoint_empty);
			cod_crash.setImageResource(R.drawable.icon_checkpoint_selected);
			presenter.setCodType(1);
			break;
		case R.id.item_card:
			cod_crash.setImageResource(R.drawable.icon_checkpoint_empty);
			cod_card.setImageResource(R.drawable.icon_checkpoint_selected);
			presenter.setCodType(2);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.merge_button:
		case R.id.btn_merge:
			// Merging needs at least one ticked order; otherwise a toast asks the user to choose
			// one.
			if (presenter.hasSelected()) {
				newShowDialog("", "确定要合并订单？", "确定合并", "取消",
						new DialogInteface() {

							@Override
							public void dialogRooback(boolean flgs) {
								// Only a confirming answer shows the progress dialog and starts
								// the merge, and onProcessData or onException later dismisses that
								// dialog.
								if (flgs) {
									SimpleProgressDialog.show(NewOrderMergeActivity.this);
									presenter.merge();
								}
							}
						}, true, 1);
			} else {
				ToastUtils.show(this, "请选择要合并的订单");
			}
			break;
		case R.id.btn_fail:
			presenter.showFailReason();
			break;
		case R.id.item_crash:
		case R.id.item_card:
			select(v);
			break;
		case R.id.order_item:
			Object tag = v.getTag();
			// Rows built by performMergeItems carry the order number as a String tag; the
			// presenter flips that order's state and returns the new state for the checkbox icon.
			if (tag instanceof String) {
				boolean toCheck = presenter.changeCheckState((String) tag);
				ImageView cb = (ImageView) v.findViewById(R.id.cb);
				cb.setImageResource(toCheck ? R.drawable.new_cb_checked
						: R.drawable.new_cb_normal);
				// The merge button stays enabled only while at least one order remains selected.
				btn_merge.setEnabled(presenter.hasSelected());
			}
			break;
		default:
			break;
		}

	}

}
