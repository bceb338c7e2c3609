/*
 * Builds and shows a filter dialog for a channel. It holds a grid of selling categories that opens
 * ClassifyBrandActivity, and up to three buttons that scroll a given ListView to an anchor. init
 * creates a new Dialog and wires its views. showScreening rebuilds everything when it gets a
 * different context, sets both titles from the given title, hides the category part when the
 * adapter has no data, and shows the dialog. Callers fill the grid through getScreeningAdapter and
 * bind anchors with setAnchor. Both act on the current dialog, so after a context change both must
 * be done again.
 */
package com.prisavia.jalsalia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.ClassifyBrandActivity;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.newadapter.ScreeningAdapter;
import com.prisavia.jalsalia.view.newadapter.VipChannelBaseAdapter;
import com.jalsalia.sdk.middleware.model.BrandSectionResult;
import com.jalsalia.sdk.middleware.model.SellingCategory;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;
import java.util.List;

public class ScreeningDialog {
	private Context mContext;
	private Dialog dialog;
	private String channel_id;
	private String view_type;
	private ScreeningAdapter screeningAdapter;
	private LinearLayout goods_tag;
	private GridView screeningGridView;
	private TextView category_text;
	/**
	 * These are the anchor buttons in the order today, yesterday, finally; setAnchor uses their
	 * index in anchorViews.
	 */
	Button todayBtn, yesterdayBtn ,finallyBtn;
	private List<Button> anchorViews = new ArrayList<Button>();
	private TextView time_text;
	private View divide_line;
	private View screening_grid_view_layout;
	public ScreeningDialog(Context context){
		mContext = context;
		init();
	}
	public Dialog showScreening(Context context, String title,
			String channel_id, String view_type) {
		this.channel_id = channel_id;
		this.view_type = view_type;
		// Contexts are compared by reference. A new context rebuilds the dialog and its adapter,
		// which drops the grid data and anchor bindings.
		if(mContext != context){
			this.mContext = context;	
			init();
		}
		category_text.setText("按" + title + "商品分类");
		time_text.setText("按" + title + "上新时间");
		// With null or empty data, the category header, the grid and the divider are all hidden.
		if(screeningAdapter.getData() == null || screeningAdapter.getData().size() <= 0){
			goods_tag.setVisibility(View.GONE);
			screening_grid_view_layout.setVisibility(View.GONE);
			divide_line.setVisibility(View.GONE);
		}else{
			goods_tag.setVisibility(View.VISIBLE);
			screening_grid_view_layout.setVisibility(View.VISIBLE);
			divide_line.setVisibility(View.VISIBLE);
		}
		dialog.show();
		return dialog;
	}

	private void init(){
		dialog = new Dialog(mContext, R.style.ScreeningDialog);
		dialog.setContentView(R.layout.time_jump);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = Utils.dip2px(mContext, 288.0F);
		goods_tag = (LinearLayout)dialog.findViewById(R.id.goods_tag);
		screening_grid_view_layout = dialog.findViewById(R.id.screening_grid_view_layout);
		screeningGridView = (GridView)dialog.findViewById(R.id.screening_grid_view);
		divide_line = dialog.findViewById(R.id.divide_line);
		dialog.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		screeningAdapter = new ScreeningAdapter(mContext);
		screeningGridView.setAdapter(screeningAdapter);
		screeningGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// These defaults are used when the clicked item is not a SellingCategory.
				String title = "正点购";
				int categoryId = 0;
				if (screeningAdapter != null) {
					Object item = screeningAdapter.getItem(position);
					if (item != null && item instanceof SellingCategory) {
						title = ((SellingCategory) item).name;
						categoryId = ((SellingCategory) item).categoryId;
					}
				}

				// The event value is the channel number and category id joined by "_"; for
				// example, 3 and 12 give "3_12".
				CpEvent.trig(Cp.event.active_te_channel_float_click, ""
						+ Utils.channelToInt(view_type) + "_" + categoryId);

				Intent i = new Intent(mContext, ClassifyBrandActivity.class);
				i.putExtra("title", title);
				i.putExtra("channel", channel_id);
				if (screeningAdapter != null) {
					i.putExtra("category",
							((SellingCategory) screeningAdapter.getItem(position)).categoryId + "");
				} else {
					i.putExtra("category", "0");
				}

				mContext.startActivity(i);
				// The activity is started first, and then the dialog is closed.
				dialog.dismiss();
			}
		});
		todayBtn = (Button) dialog.findViewById(R.id.today_btn);
		yesterdayBtn = (Button) dialog.findViewById(R.id.yesterday_btn);
		finallyBtn = (Button) dialog.findViewById(R.id.finally_btn);
		// init() runs again when the context changes; keep only the current dialog's buttons
		anchorViews.clear();
		anchorViews.add(todayBtn);
		anchorViews.add(yesterdayBtn);
		anchorViews.add(finallyBtn);
		category_text = (TextView) dialog.findViewById(R.id.category_text);
		time_text = (TextView) dialog.findViewById(R.id.time_text);
	}
	public ScreeningAdapter getScreeningAdapter(){
		return screeningAdapter;
	}
	/**
	 * Hides all three buttons, then shows the first min(3, list size). For example, two anchors
	 * show today and yesterday and keep finally hidden. A shown button whose anchor value is null
	 * keeps its previous text and click handler.
	 */
	public void setAnchor(final ListView listView, final List<VipChannelBaseAdapter.Anchor> list, final int baseHeight){
		//先全部隐藏,再根据anchor个数设置visible
		int count = 3;
		for(int i = 0; i < count; i ++){
			anchorViews.get(i).setVisibility(View.GONE);
		}
		for(int i = 0; i < Math.min(count, list.size()); i ++){
				anchorViews.get(i).setVisibility(View.VISIBLE);
				BrandSectionResult res = (BrandSectionResult) list.get(i).getValue();
				if(res != null){
					anchorViews.get(i).setText(res.sell_mark_value);
					// The index is captured in a final copy so each click handler looks up its own
					// anchor.
					final int position = i;
					anchorViews.get(i).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							VipChannelBaseAdapter.Anchor anchor = list.get(position);
							if(anchor != null){
								// Scrolls the list so the anchor's row sits baseHeight pixels from
								// the top, then closes the dialog.
								listView.setSelectionFromTop(anchor.getAnchorPosition(), baseHeight);
							}
							if(dialog != null){
								dialog.dismiss();
							}
						
						}
					});
				}	
		}
	}
	
	
}
