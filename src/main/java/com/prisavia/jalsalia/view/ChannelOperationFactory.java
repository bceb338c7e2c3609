/*
 * Builds a banner grid of images and coloured lines from server layout data and wires each image
 * to a navigation action. The constructor inflates the container and fills it straight away from
 * the LayoutData, building rows or columns according to layout_type; getOperationLayout then hands
 * back the finished view. All sizes and paddings arrive as percentages of screen width and are
 * turned into pixels by getValue. A click parses the image's target action code. It then either
 * starts an activity or posts an EventBus event resolved against the application's top-menu list,
 * and the click is logged whichever branch runs.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events.SwitchChannel;
import com.prisavia.jalsalia.event.Events.SwitchTopic;
import com.prisavia.jalsalia.newactivity.BeautyActivity;
import com.prisavia.jalsalia.newactivity.ClassifyBrandActivity;
import com.prisavia.jalsalia.newactivity.NewProductListActivity;
import com.prisavia.jalsalia.newactivity.NewSpecialActivity;
import com.prisavia.jalsalia.newactivity.TopActivity;
import com.prisavia.jalsalia.util.log.Cp;
import com.jalsalia.sdk.middleware.model.ChannelBarModel;
import com.jalsalia.sdk.middleware.model.IndexChannelLayout.Block;
import com.jalsalia.sdk.middleware.model.IndexChannelLayout.BlockChild;
import com.jalsalia.sdk.middleware.model.IndexChannelLayout.LayoutAction;
import com.jalsalia.sdk.middleware.model.IndexChannelLayout.LayoutData;
import com.jalsalia.sdk.util.Utils;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelOperationFactory {
	
	private static final int BLOCK_SIZE = 6;
	
	private Context mContext;
	private ViewGroup operationView;
	/**
	 * Both are reassigned while building: parentLayout holds the outer container and cellLayout
	 * the current block's container, so each is meaningful only during buildRowLayout or
	 * buildColLayout.
	 */
	private ViewGroup cellLayout;
	private ViewGroup parentLayout;
	private List<Block> blockList;
	private String view_type;
	
	/**
	 * The view is built inside the constructor, so layoutData must be complete when the factory is
	 * created; a null layoutData or a missing or unknown layout_type leaves the inflated container
	 * empty.
	 */
	public ChannelOperationFactory(Context context, LayoutData layoutData,String view_type) {
		mContext = context;
		operationView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.channel_listview_top_operation, null);
		this.view_type = view_type;
		buildLayout(layoutData);
	}
	
	public View getOperationLayout(){
		return operationView;
	}

	private void buildLayout(LayoutData customModel) {
		if (customModel != null) {
			String layoutType = customModel.layout_type;
			blockList = customModel.block;
			// An empty block list builds nothing, not even the outer LinearLayout.
			if (layoutType != null && blockList != null && !blockList.isEmpty()) {
				if ("col_in_row".equals(layoutType)) {
					buildRowLayout();
				} else if ("row_in_col".equals(layoutType)) {
					buildColLayout();
				}
				
			}
		}
	}
	
	/**
	 * col_in_row: each block becomes a horizontal row inside a vertical stack; the block's size is
	 * the height of every cell in that row and each child's size is that cell's width.
	 */
	private void buildRowLayout(){
		parentLayout = addLinearLayout(operationView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, LinearLayout.VERTICAL);
		
		for(Block blockModel:blockList){
			int size = getValue(blockModel.size);
			cellLayout = addLinearLayout(parentLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, LinearLayout.HORIZONTAL);
			
			for(BlockChild childModel:blockModel.child){
				int childsize = getValue(childModel.size);
				
				int marL = getValue(childModel.paddingLeft);
				int marR = getValue(childModel.paddingRight);
				int marT = getValue(childModel.paddingTop);
				int marB = getValue(childModel.paddingBottom);
				// Padding values are scaled like sizes, so a paddingLeft of "2" on a
				// 1080-pixel-wide screen becomes 2160 / 100 = 21 pixels.
				ViewGroup childLayout = addLinearLayout(cellLayout, childsize, size, LinearLayout.HORIZONTAL,marL, marR, marT, marB);
				if (childModel.data != null){
					// Only "image" and "line" display types add content; any other type leaves an
					// empty padded cell that still takes up its size.
					if ("image".equals(childModel.data.displayType)){
						addImageView(childLayout, childModel.data);
					}
					else if("line".equals(childModel.data.displayType)){
						// A null or unparseable colour makes Color.parseColor throw; the cell is
						// then left empty rather than aborting the whole build.
						try {
							addLineView(childLayout,Color.parseColor(childModel.data.color));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
			}
			
		}
	}
	
	/**
	 * row_in_col: each block becomes a vertical column of width size inside a horizontal row, and
	 * every child in it has that width with its own size as height.
	 */
	private void buildColLayout(){
		parentLayout = addLinearLayout(operationView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, LinearLayout.HORIZONTAL);
		
		for(Block blockModel:blockList){
			int size = getValue(blockModel.size);
			cellLayout = addLinearLayout(parentLayout, size, LayoutParams.WRAP_CONTENT, LinearLayout.VERTICAL);
			
			for(BlockChild childModel:blockModel.child){
				int childsize = getValue(childModel.size);
				
				int marL = getValue(childModel.paddingLeft);
				int marR = getValue(childModel.paddingRight);
				int marT = getValue(childModel.paddingTop);
				int marB = getValue(childModel.paddingBottom);
				ViewGroup childLayout = addLinearLayout(cellLayout,  size, childsize, LinearLayout.HORIZONTAL,marL, marR, marT, marB);
				if (childModel.data != null){
					if ("image".equals(childModel.data.displayType)){
						addImageView(childLayout, childModel.data);
					}
					else if("line".equals(childModel.data.displayType)){
						try {
							addLineView(childLayout,Color.parseColor(childModel.data.color));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
			}	
		}
	}
	
	
	private ViewGroup addLinearLayout(ViewGroup parentLayout, int width, int height, int direction) {
		return addLinearLayout(parentLayout,width,height,direction,0,0,0,0);
	}
	private ViewGroup addLinearLayout(ViewGroup parentLayout, int width, int height, int direction,int mPaddingLeft,int mPaddingRight,int mPaddingTop,int mPaddingBottom) {
		LayoutParams lp = new LayoutParams(width, height);
		LinearLayout linear = new LinearLayout(mContext);
		linear.setOrientation(direction);
		// setPadding takes left, top, right, bottom, so the arguments are reordered from this
		// method's left, right, top, bottom parameter order.
		linear.setPadding(mPaddingLeft,mPaddingTop,mPaddingRight,mPaddingBottom);
		parentLayout.addView(linear, lp);

		return linear;
	}
	
	/**
	 * The image loads asynchronously through AQuery with both memory and file caching enabled,
	 * fills the cell, and FIT_CENTER scales it to fit inside the cell while keeping its aspect
	 * ratio.
	 */
	private void addImageView(ViewGroup childLayout,LayoutAction action) {
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		final ImageView iv = new ImageView(mContext);
		AQuery aq = new AQuery(mContext);
		aq.id(iv).image(action.imageUrl, true, true);
		iv.setScaleType(ScaleType.FIT_CENTER);
		iv.setLayoutParams(relativeParams);
		iv.setClickable(true);
		
		setClickEvent(iv,action);
		childLayout.addView(iv);
	}
	
	private void addLineView(ViewGroup childLayout,int color){
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		final View lineView = new View(mContext);
		lineView.setLayoutParams(relativeParams);
		lineView.setBackgroundColor(color);
		
		childLayout.addView(lineView);
	}
	
	/**
	 * Converts a percentage of screen width to pixels. The float product is cast to int before the
	 * integer division, so "33.3" on a 1080-pixel screen gives 35964 / 100 = 359. Null or
	 * non-numeric input yields 0.
	 */
	private int getValue(String valueString){
		int value = 0;
		try{
			value = (int) (Float.parseFloat(valueString) * Utils.getScreenWidth(mContext)) / 100; 
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return value;
	}
	
	/**
	 * Returns 0 for null or non-integer input, which the click switch treats as no action.
	 */
	private int getActionValue(String actionValue){
		int action = 0;
		try{
			action = Integer.parseInt(actionValue);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return action;
	} 
	
	private void setClickEvent(final ImageView iv,final LayoutAction action){
		iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Codes 7 and 8 and any unlisted or unparseable value fall to default and open
				// nothing, but the click is still logged below.
				int type = getActionValue(action.targetAction);
			    switch (type) {
			    	case 1:
			    		jumpToHTMLPage(action.targetParam);
			    		break;
			    	case 2:
			    		// Switches to the topic tab whose type_value equals targetParam.
			    		EventBus.getDefault().post(getTopicEvents(action.targetParam));
			    		break;
			    	case 3:
			    		// Switches to the top-menu tab whose tag matches targetParam.
			    		EventBus.getDefault().post(new SwitchChannel(getChannelSortValue(action.targetParam), 0));
			    		break;
			    	case 4:
			    		jumpToCategoryList(action.targetParam);
			    		break;
			    	case 5:
			    		jumpToNewProductList(action.targetParam);
			    		break;
			    	case 6:
			    		jumpToTopList(action.targetParam,"1");
			    		break;
			    	case 9:
			    		jumpToBeautyTopic();
			    		break;
			    	case 10:
			    		jumpToTopList(action.targetParam,"2");
			    		break;
			    	default:
			    		break;
			    }
			    // Runs for every code. The label joins the channel number, the action and the
			    // parameter with underscores, and uses the action in place of the parameter when
			    // isNull reports it empty. For example, channel 2, action "5" and parameter "id=7"
			    // give "2_5_id=7".
			    CpEvent.trig(Cp.event.active_te_home_operation_click, com.prisavia.jalsalia.util.Utils
                        .channelToInt(view_type) + "_" + action.targetAction + "_"
                        + (com.prisavia.jalsalia.util.Utils.isNull(action.targetParam)? action.targetAction : action.targetParam));
			}
		});
	}
	
	/**
	 * Returns the position of the first top-menu entry whose tag equals tag, ignoring case. A null
	 * tag, a null list or no match returns 0, the first tab.
	 */
	private int getChannelSortValue(String tag) {
		int index = 0;
		List<ChannelBarModel> list = BaseApplication.getInstance().topMenus;
		for (int i = 0, size = list != null ? list.size() : 0; i < size; i += 1) {
			ChannelBarModel barModel = list.get(i);
			if (barModel != null && tag != null && tag.equalsIgnoreCase(barModel.tag)) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Checks every entry with type_id "-1" and has no early exit, so when several have a matching
	 * type_value the last one's position wins. With no match, the event is returned exactly as
	 * constructed.
	 */
	private SwitchTopic getTopicEvents(String param) {
		SwitchTopic switchTopic = new SwitchTopic(0, false, param);
		List<ChannelBarModel> list = BaseApplication.getInstance().topMenus;
		for (int i = 0, size = list != null ? list.size() : 0; i < size; i += 1) {
			ChannelBarModel barModel = list.get(i);
			if (barModel != null) {
				if ("-1".equalsIgnoreCase(barModel.type_id)) {
					if (param != null && param.equals(barModel.type_value)) {
						switchTopic.shouldReload = true;
						switchTopic.topicSortValue = i;
					}
				}
			}
		}
		return switchTopic;
	}
	
	/**
	 * param has the form "id=12&&cat=5". Any exception while parsing or starting the activity is
	 * logged and nothing opens.
	 */
	private void jumpToCategoryList(String param) {
		try {
			Map<String, String> map = getParamMap(param);
			Intent intent = new Intent(mContext, ClassifyBrandActivity.class);
			intent.putExtra("channel", map.get("id"));
			intent.putExtra("category", map.get("cat"));
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * param uses the getParamMap form. A missing or non-numeric id makes parseInt throw; the
	 * exception is caught, so nothing opens.
	 */
	private void jumpToNewProductList(String param) {
		try {
			Intent intent = new Intent(mContext, NewProductListActivity.class);
			Map<String, String> map = getParamMap(param);
			intent.putExtra("brand_id", Integer.parseInt(map.get("id")));
			CpPage.origin(3);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null or empty URL opens nothing. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
	 * existing NewSpecialActivity in the task instead of stacking another copy on top.
	 */
	private void jumpToHTMLPage(String param) {
		if (!TextUtils.isEmpty(param)) {
			Intent intent = new Intent(mContext, NewSpecialActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("url", param);
			intent.putExtra("title", "活动信息");
			intent.putExtra("is_special", true);
			intent.putExtra("position", -1);
			CpPage.origin(3);
			mContext.startActivity(intent);
		}
	}
	
	private void jumpToBeautyTopic() {
		Intent intent = new Intent(mContext, BeautyActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("position", -1);
		mContext.startActivity(intent);
	}
	
	/**
	 * type is "1" for action code 6 and "2" for code 10; id is passed through unparsed.
	 */
	private void jumpToTopList(String id,String type) {
		Intent intent = new Intent(mContext, TopActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("ID", id);
		intent.putExtra("TYPE", type);
		mContext.startActivity(intent);
	}
	
	/**
	 * Splits on "&&" and then on "=", so "id=12&&cat=5" gives {id=12, cat=5}. A repeated key keeps
	 * its last value, and "a=b=c" stores only b for a. A piece without "=" or a null string
	 * throws, and every caller catches it.
	 */
	private Map<String, String> getParamMap(String _str) {
		Map<String, String> map = new HashMap<String, String>();
		String[] array = _str.split("&&");
		int length = array.length;
		for (int i = 0; i < length; i += 1) {
			String[] array2 = array[i].split("=");
			map.put(array2[0], array2[1]);
		}
		return map;
	}
}
