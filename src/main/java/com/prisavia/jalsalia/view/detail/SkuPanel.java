/*
 * Shows the SKU size selector and a size-table button on a product detail page. init builds a
 * NewVSButtonLayout from the status's SKU names, stock, marked indexes and sale status, registers
 * for status types 2, 5, 11 and 12, and starts async action 0. The task handler runs onConnection
 * to fetch the size table, then onProcessData, which decides whether the size-table button is
 * shown. A tap in the button layout reaches selectItem, which updates the selection, logs events
 * and pushes the mark state back into the status. Observer callbacks refresh stock, marks or sale
 * status, or add a mark at the last selected index, until close unregisters.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.PurGoodsSizeTable;
import com.prisavia.jalsalia.purchasenew.StringHelper;
import com.prisavia.jalsalia.purchasenew.widget.NewVSButtonLayout;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatusObservable;
import com.jalsalia.sdk.middleware.model.NewGoodsSizeTableResult;
import com.jalsalia.sdk.middleware.service.GoodsService;
import com.jalsalia.sdk.presenter.OnTaskHandlerListener;
import com.jalsalia.sdk.presenter.TaskHandler;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.LogConfig;

import java.util.ArrayList;

public class SkuPanel extends BaseDetailItemPanel implements View.OnClickListener,NewVSButtonLayout.ItemSelectListener,IDetailDataStatusObservable.IStatusObserver,OnTaskHandlerListener{

	View panel;
	Context context;
	ViewGroup parent;
	View proSkuBtn;
	
	/**
	 * This is the action code given to the task handler; onConnection and onProcessData match it
	 * as the literal 0.
	 */
	private int ACTION_GST = 0;
	private NewGoodsSizeTableResult goodsSizeTableResult;
	IDetailDataStatus status;
    NewVSButtonLayout mSizeImagView;
    /**
     * Holds the last index chosen through selectItem and stays 0 before any selection. A type 12
     * update adds the favourite mark at this index.
     */
    private int selectIndex=0;
    
    /**
     * Counts selections, so the click event is logged only from the second selection onward.
     */
    int click_time = 0;
    ProductResultWrapper product;
    TaskHandler mTaskhandler;
    boolean isMarked = false;

	public SkuPanel(Context context, ProductResultWrapper result,
			ViewGroup parent, IDetailDataStatus status) {
		super(context, result, parent, status);
		this.context = context;
		this.product = result;
		this.parent = parent;
		this.status = status;
		
		init();
	}
	
	public void runMarkTips(){
		
	}
	
	private void init() {
		panel = LayoutInflater.from(context).inflate(R.layout.detail_sku_panel, parent, false);
		panel.setTag(this);
		
		proSkuBtn = panel.findViewById(R.id.pro_del_sku);
		proSkuBtn.setOnClickListener(this);
		
		LinearLayout mSizeLayout =(LinearLayout)panel.findViewById(R.id.size_layout);
	        // The status's marked-SKU map is turned into the index list the button layout expects;
	        // a type 2 update rebuilds it the same way.
	        ArrayList<Integer> markIndexs = GoodsDetailHelper.getFavorIndexs(status.getSkuIds(),status.getMark_sku());
	        mSizeImagView = new NewVSButtonLayout(this.context.getApplicationContext(),status.getSkusName(),status.getSkusLeaving(),markIndexs,status.getSaleStatu());
	        mSizeImagView.setmItemSelectListener(this);
	        mSizeImagView.initView();
	        mSizeLayout.addView(mSizeImagView);
        status.registerObserver(2, this);
        status.registerObserver(5, this);
        status.registerObserver(11, this);
        status.registerObserver(12, this);
        
        // init runs once, from the constructor, so one handler serves the panel's single
        // size-table request.
        if(mTaskhandler == null)
        	mTaskhandler = new TaskHandler(this);
        mTaskhandler.asyncTask(ACTION_GST);
	}

	@Override
	public View getView() {
		return panel;
	}

	@Override
	public void onClick(View v) {
		if(product!=null){
			CpEvent.trig("active_weipintuan_detail_sku");
			Intent it =new Intent();
			it.setClass(context, PurGoodsSizeTable.class);
			it.putExtra(PurGoodsSizeTable.GOODS_SIZETABLE_ID, 
					product.getSizeTableId());
			context.startActivity(it);
		}
		
	}
    
	/**
	 * An index counts as marked when the status mark map holds an entry for that index's SKU id. A
	 * negative index, or a null map, gives false.
	 */
	private boolean isMarked(int index){
		boolean ret = false;
		if(index >= 0){
			if(status.getMark_sku() != null){
				int skuid = status.getSkuId(index);
				if(status.getMark_sku().get(skuid) != null){
					ret = true;
				}
			}
		}
		return ret;
	}
	
	
	public void selectSkuByEvent(int index){
		status.selectSku(index);
		int mProductID = product.getProductId();
		click_time++;
		
		
		if(click_time>1){
			CpEvent.trig("active_weipintuan_detail_sku_click");
		}
		
		int skuid=status.getSkuId(index);
 		// The overage event fires only when the log config has a "sku_tips_index" entry, and it
 		// carries the product id and the SKU id joined by "_".
 		if(LogConfig.self().takeInfo("sku_tips_index") != null){
			CpEvent.trig(Cp.event.active_te_detail_goodsoverage, mProductID+"_"+skuid);
		}
	}


	@Override
	public void onStatusChanged(int type) {
		if(type == 5){
			// The XOR is true only when the local flag differs from the status, so the flag is
			// flipped to match it; for example, false against true becomes true.
			if(isMarked ^  status.isFavorMarked()){
				isMarked = !isMarked;
			}
			
		}else if(type == 2){
			mSizeImagView.setLeavings(status.getSkusLeaving());
			mSizeImagView.setFavorIndex(  GoodsDetailHelper.getFavorIndexs(status.getSkuIds(),status.getMark_sku()) );
			mSizeImagView.refreshView();
		}else if(type == 11){
			mSizeImagView.setmSaleStatu(status.getSaleStatu());
			mSizeImagView.refreshView();
		}else if(type == 12){
			mSizeImagView.addFavor(selectIndex);
		}
	}

	@Override
	public void close() {
		((ViewGroup) panel).removeAllViews();
		mSizeImagView.clear();
		context = null;
		// Unregistering stops later status changes from reaching mSizeImagView after it has been
		// cleared.
		status.removeObserver(this);
	}

   
	/**
	 * Blinks a TransitionDrawable. Message 1 starts a 300 ms forward transition and schedules
	 * message 0, which reverses it and may schedule message 1 again. Tracing the counter: 1→0 sets
	 * times 1, 0 checks 1 and sets 2, 1 sets 3, 0 checks 3 and sets 4, 1 sets 5, 0 checks 5, stops
	 * and resets to 0. That makes three forward-and-reverse cycles.
	 */
	private static class TransitionHandler extends Handler{

		int times = 0;
		TransitionDrawable drawable;
		public TransitionHandler(TransitionDrawable drawable){
			this.drawable = drawable;
		}
		public void startTransition(){
			// A call made while a blink is running, with times not zero, is ignored.
			if(times == 0){
				removeMessages(1);
				removeMessages(0);
				drawable.resetTransition();
				sendEmptyMessage(1);
			}

		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:{  
				drawable.startTransition(300);
				times++;
				sendEmptyMessageDelayed(0,300);
				break;
			}
			case 0:
				drawable.reverseTransition(300);
				if(times++ <= 3){
					sendEmptyMessageDelayed(1,300);
				}else{
					times = 0;
				}
				break;
			}
		}
		
	}

	@Override
	public void selectItem(int index) {
		selectSkuByEvent(index);
        selectIndex=index;
		// isMarked is computed before resetMarkStatus so that the status receives the mark state
		// of the newly selected SKU.
		isMarked = isMarked(index);
		status.resetMarkStatus(isMarked,false);
	}
    
	@Override
	public Object onConnection(int action, Object... param) throws Exception {
		Object result= null;
		switch (action) {
			case 0 : {
				// The size table is fetched only for a positive id; otherwise the null result
				// makes onProcessData hide the button.
				result = (product.getSizeTableId().longValue() > 0L) ? GoodsService
					.getNewGoodsSizeTable(context,product.getSizeTableId().longValue()):  null;
				break;
			}
		}
		return result;
	}
	
	@Override
	public void onCancel(int action, Object... param) {
		
	}

	@Override
	public void onProcessData(int action, Object result, Object... param)
			throws Exception {
		switch (action) {
		case 0: {
			//detect the type of sku table.
			boolean needShowSkuTableBtn = true;
			
			// The button is shown for any NewGoodsSizeTableResult except type 2 with empty HTML or
			// HTML containing "404 Not Found". Any other result, including null, hides it.
			if(result instanceof NewGoodsSizeTableResult){
				goodsSizeTableResult = (NewGoodsSizeTableResult) result;
				if (goodsSizeTableResult.getType() == 2) { // 非清单型，需要显示尺码表
					if (StringHelper.isNull(goodsSizeTableResult.getHtml())
							|| goodsSizeTableResult.getHtml().contains(
									"404 Not Found")) {
						// 虽然是非清单型，但无数据，也不显示尺码表
						needShowSkuTableBtn = false;
					}
				}
			}else{
				needShowSkuTableBtn = false;
			}
			
			if(needShowSkuTableBtn){
				proSkuBtn.setVisibility(View.VISIBLE);
			}else{
				proSkuBtn.setVisibility(View.GONE);
			}
		}
			break;
		}
	}

	@Override
	public void onException(int action, Exception ex, Object... param) {
		
	}
	
	
}
