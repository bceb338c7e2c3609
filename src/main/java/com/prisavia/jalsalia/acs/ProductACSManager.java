/*
 * Shows a collapsible list of product help questions inside ProductACSActivity. load reuses a JSON
 * question tree cached in preferences when it is under 24 hours old, and otherwise fetches it with
 * LoadTask. A fetched tree is cached and time-stamped only when its code is 200. setUI adds a
 * group row for each top-level question, followed by that question's hidden child rows, and stores
 * those children in the group's tag. onClick uses expendsView to keep at most one group open, and
 * a child click opens ProblemDetailActivity. treeResult and loadSuccess are static, so every
 * manager in the process shares them.
 */
package com.prisavia.jalsalia.acs;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.LeaveMessageActivity;
import com.prisavia.jalsalia.newactivity.ProblemDetailActivity;
import com.prisavia.jalsalia.newactivity.ProductACSActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.ACSResult;
import com.jalsalia.sdk.middleware.service.ACSService;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.viplog.LogConfig;

import java.util.ArrayList;

public class ProductACSManager implements View.OnClickListener{
	
	//订单有关的
	public static final String KEY_LAST_LOAD_TIME = "key_acs_last_load";
	public static final String KEY_TREE_RESULT = "key_acs_data_tree";
	public static final String KEY_QUESTION = "key_acs_data_question";
	//商品有关的
	public static final String KEY_LAST_LOAD_TIME_FOR_PRODUCT = "key_acs_last_load_for_product";
	public static final String KEY_TREE_RESULT_FOR_PRODUCT = "key_acs_data_tree_for_product";
	
	
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
	 */
	private static final int CACHE_TERM = 24 * 60 * 60 * 1000;
	private ProductACSActivity context;
	private static ACSResult treeResult;
	private ILoading iLoading;
	private LinearLayout list;
	private LinearLayout acs_ll;
	/**
	 * The group row that is open now, or null; onClick compares against it.
	 */
	private View expendsView;
	/**
	 * load only sets this inside the age check. A true value from an earlier manager therefore
	 * carries over, and load then goes straight to setUI with the static treeResult.
	 */
	private static boolean loadSuccess = false;
	private LayoutInflater inflater;
	
	public void load(){
		load(KEY_LAST_LOAD_TIME_FOR_PRODUCT, KEY_TREE_RESULT_FOR_PRODUCT);
	}
	
	/**
	 * Both arguments are preference keys: the first holds the last load time in ms, the second
	 * holds the tree JSON.
	 */
	private void load(String loadtime,String treeResult){
		//如果24小时内处于已经加载成功了
		long lastTerm = System.currentTimeMillis() - PreferencesUtils.getPreferenValue(context, loadtime);
		// Example: a stamp 10 hours old gives lastTerm 36,000,000, which is below the term, so the
		// cache is read. A stamp in the future gives a negative lastTerm and is ignored.
		if(lastTerm < CACHE_TERM && lastTerm > 0){
			loadSuccess = read(treeResult);
		}
		//初次为false ，如果加载过就是数据true.
		if(loadSuccess){
			setUI();
		}else{
			// The load time is stamped only once the request has succeeded.
			new LoadTask().execute();
		}

	}
	
	/**
	 * As a side effect, this assigns the static treeResult. It returns true only when the stored
	 * string is non-empty and parses to a non-null ACSResult. Any exception in the block,
	 * including a null string or bad JSON, returns false, so load falls back to the network.
	 */
	private boolean read(String resultKey){
		boolean result = false;
		try {
			String treeStr = PreferencesUtils.getStringByKey(resultKey);
			
			if(!treeStr.equals("")){
				treeResult = JsonUtils.parseJson2Obj(treeStr, ACSResult.class);
				if(treeResult != null){
					result = true;
				}
			}
		}catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Always writes under the product tree key. LoadTask calls it before writing the time stamp.
	 */
	private void save(){
		String treeStr = JsonUtils.parseObj2Json(treeResult);
		PreferencesUtils.addConfigInfo(context, KEY_TREE_RESULT_FOR_PRODUCT, treeStr);
	}
	
	/**
	 * The activity also serves as the ILoading callback. The whole section stays hidden until
	 * setUI runs.
	 */
	public ProductACSManager(ProductACSActivity context){
		this.context = context;
		iLoading = context;
		list = (LinearLayout) context.findViewById(R.id.acs_list);
		acs_ll = (LinearLayout) context.findViewById(R.id.acs_ll);
		acs_ll.setVisibility(View.GONE);
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Rows are appended, so a second call adds a second full set. Example: groups with 3 and 0
	 * children give 5 rows. The second group's tag is an empty list, so clicking it only changes
	 * which group is recorded as open.
	 */
	private void setUI(){
		acs_ll.setVisibility(View.VISIBLE);
		list.setVisibility(View.VISIBLE);
		final ArrayList<ACSResult.Question> lvl1 = treeResult.getResult();
		ACSResult.Question q = null;
		for(int i=0; i<lvl1.size(); i++){
			q = lvl1.get(i);
			View groupView = getGroupView(q,i);
			list.addView(groupView);
			groupView.setOnClickListener(this);
			ArrayList<ACSResult.Question> subLevel = q.getSubLevel();
			ArrayList<View> views = new ArrayList<View>();
			for(int j=0; j<subLevel.size(); j++){
				final ACSResult.Question subQuestion = subLevel.get(j);
				View childView = getChildView(subQuestion);
				list.addView(childView);
				childView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						LogConfig.self().markInfo("problem_origin", "1");
						Intent intent = new Intent(context, ProblemDetailActivity.class);
						intent.putExtra("qs_id", subQuestion.getQs_id());
						context.startActivity(intent);
					}
				});
				views.add(childView);
			}
			// showViews and hideViews read this list back from the tag.
			groupView.setTag(views);
		}
	}
	
	public void launchLeaveMessage(){
		Intent intent = new Intent(context,LeaveMessageActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Group rows reuse the child layout with its icon hidden. The arrow starts pointing down, and
	 * only rows after the first get a divider.
	 */
	private View getGroupView(final ACSResult.Question q,int index){
		View groupView = inflater.inflate(R.layout.acs_list_child, null);
		TextView textView = (TextView) groupView.findViewById(R.id.acs_group_text);
		textView.setText(q.getQs_content());
		ImageView imageView = (ImageView) groupView.findViewById(R.id.acs_group_icon);
		imageView.setVisibility(View.GONE);
		ImageView arrowView = (ImageView) groupView.findViewById(R.id.acs_group_arrow);
		arrowView.setImageResource(R.drawable.arrow_down_small_normal);
		if(index != 0){
			groupView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		return groupView;
	}
	
	@SuppressWarnings("unused")
	private CharSequence getGroupText(String src,int groudPostion){
		int srcSize = src.length();
		switch (groudPostion) {
		case -1:
			src += "（在线客服、留言、电话）";
			break;
		case 0:
			src += "（修改、配送、退货等）";
			break;
		case 1:
			src +="（支付、结算、验货等）";
			break;
		case 2:
			src +="（积分、礼券、投诉等）";
			break;

		default:
			break;
		}
		
		SpannableString ss = new SpannableString(src);
		ss.setSpan(new AbsoluteSizeSpan(Utils.sp2px(context, 12)), srcSize, src.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(0xFF979797), srcSize, src.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
	
	private View getChildView(final ACSResult.Question q){
		View childView = inflater.inflate(R.layout.acs_list_child, null);
		TextView textView = (TextView) childView.findViewById(R.id.acs_group_text);
		textView.setText(q.getQs_content());
		ImageView imageView = (ImageView) childView.findViewById(R.id.acs_group_icon);
		//先暂时不加小图标吧
		imageView.setVisibility(View.GONE);
		// Children start collapsed and always show a divider.
		childView.setVisibility(View.GONE);
		childView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		return childView;
	}
	
	@SuppressWarnings("unchecked")
	private void showViews(View v){
		ArrayList<View> views = (ArrayList<View>) v.getTag();
		if(!views.isEmpty()){
			ImageView arrowView = (ImageView) v.findViewById(R.id.acs_group_arrow);
			arrowView.setImageResource(R.drawable.arrow_up_small_normal);
			for(View childView:views){
				childView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void hideViews(View v){
		ArrayList<View> views = (ArrayList<View>) v.getTag();
		if(!views.isEmpty()){
			ImageView arrowView = (ImageView) v.findViewById(R.id.acs_group_arrow);
			arrowView.setImageResource(R.drawable.arrow_down_small_normal);
			for(View childView:views){
				childView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(expendsView)) {
			hideViews(v);
			expendsView = null;
		} else {
			showViews(v);
			if (expendsView != null) {
				hideViews(expendsView);
			}
			expendsView = v;
		}
	}
	
	class LoadTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... arg0) {
			try {
				iLoading.startLoading();
				ACSService service = new ACSService(context);
				//查询商品咨询树
				treeResult = service.getOrderTreeByProduct();
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return null;
		}

		@Override
		protected void onPostExecute(Void obj) {
			iLoading.stopLoading();
			// Only a response with code 200 is cached and shown. Otherwise the list stays hidden and a message is shown.
			if (treeResult != null && treeResult.getCode() == 200) {
				save();
				PreferencesUtils.addConfigInfo(context, KEY_LAST_LOAD_TIME_FOR_PRODUCT, System.currentTimeMillis());
				loadSuccess = true;
				setUI();
			} else {
				Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * The activity implements this. startLoading is called from doInBackground, and stopLoading is
	 * called from onPostExecute.
	 */
	public interface ILoading{
		public void startLoading();
		public void stopLoading();
	}
}
