/*
 * Inflates the jalsalia_search layout and switches it between two tabs. One is a history list read
 * from the "keywords" preference; the other is a floating KeywordsFlow filled with hot keys that
 * SearchService fetches on a background LodingTask. isleft picks the tab: loadData fetches hot
 * keys only while none are cached, but setView refetches every time. A keyword entered with the
 * search button or the IME search action is first prepended to the stored history. That keyword, a
 * tapped history row or a tapped floating keyword each opens SearchResultActivity with the text in
 * the "keyword" extra. Callers attach the panel through getView.
 */
package com.prisavia.jalsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralvevo.jalsalia.manage.model.HotKeyResult;
import com.ralvevo.jalsalia.manage.service.SearchService;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.ralvevo.jalsalia.view.KeywordsFlow;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SearchView implements View.OnClickListener, AdapterView.OnItemClickListener {

	private LayoutInflater mInflater;
	/**
	 * Preference key whose value holds the whole history as one "&"-joined string, newest keyword
	 * first.
	 */
	public static final String KEY_WORD = "keywords";
	private Button btn_clearhistory;
	private EditText edt_keyword;
	private Button btn_search;
	
	private Button btn_history;
	private Button btn_keyword;
	private ListView list_keyword;
	private List<Map<String, Object>> words;
	private SimpleAdapter keywordAdapter;
	private KeywordsFlow keywordsFlow;

	/**
	 * Stays an empty array until a LodingTask delivers a non-null result; loadData uses its length
	 * to decide whether to fetch.
	 */
	private String[] hotkeys = {};
	/**
	 * Last chosen keyword. addKeyword sets it before the search intents read it, so those intents
	 * send key rather than the local keyword.
	 */
	private String key;

	
	private BaseActivity mContext;
	private View view;

	/**
	 * True while the history tab is shown, false while the hot-key flow is shown.
	 */
	private boolean isleft = false;
	private final int SEARCH_HOTKEY = 789258;
	
	public SearchView(BaseActivity mContext) {
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.jalsalia_search, null);
		
		// Must run after inflation, because initView finds every child widget inside view.
		initView();
	}

	public View getView() {
		return view;
	}

	public void loadData(){
		if (isleft) {
			btn_keyword.setBackgroundColor(Color.TRANSPARENT);
			btn_history.setBackgroundResource(R.drawable.history_btn_style);
			list_keyword.setVisibility(View.VISIBLE);
			btn_clearhistory.setVisibility(View.VISIBLE);
			keywordsFlow.setVisibility(View.GONE);
			
			setHistoryData();
			
		} else {
			
			btn_history.setBackgroundColor(Color.TRANSPARENT);
			btn_keyword.setBackgroundResource(R.drawable.history_btn_style);
			list_keyword.setVisibility(View.GONE);
			btn_clearhistory.setVisibility(View.GONE);
			keywordsFlow.setVisibility(View.VISIBLE);
			
			// only fetch hot keys if none have been loaded yet
			if (hotkeys.length < 1) {
				LodingTask task = new LodingTask();
				task.execute("");
			}
		}
	}
	/**
	 * Applies the same visibility switch as loadData, but on the hot-key tab it always starts a
	 * new LodingTask, so the flow is refilled on every tab change.
	 */
	public void setView() {
		if (isleft) {
			
			btn_keyword.setBackgroundColor(Color.TRANSPARENT);
			btn_history.setBackgroundResource(R.drawable.history_btn_style);
			list_keyword.setVisibility(View.VISIBLE);
			btn_clearhistory.setVisibility(View.VISIBLE);
			keywordsFlow.setVisibility(View.GONE);
			
			setHistoryData();
			
		} else {
			
			btn_history.setBackgroundColor(Color.TRANSPARENT);
			btn_keyword.setBackgroundResource(R.drawable.history_btn_style);
			list_keyword.setVisibility(View.GONE);
			btn_clearhistory.setVisibility(View.GONE);
			keywordsFlow.setVisibility(View.VISIBLE);
			
			LodingTask task = new LodingTask();
			task.execute("");
		}
	}

	private void initView() {

		edt_keyword = (EditText) view.findViewById(R.id.edt_keyword);
		
		
		// Repeats the btn_search logic for the keyboard's search action. It returns true only for
		// that action, so other editor actions keep their default handling.
		edt_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {    
	          
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {    
	            boolean handled = false;    
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		            String keyword = edt_keyword.getText().toString();
		    		// Empty text shows a toast instead of searching; text made only of spaces
		    		// passes this check and is stored and searched.
		    		if (keyword != null && !keyword.equals("")) {
		    			addKeyword(keyword);

		    			Intent intent = new Intent();
		    			intent.putExtra("keyword", key);
		    			intent.setClass(mContext, SearchResultActivity.class);
		    			mContext.showActivity(intent);
					} else {
						ToastManager.show(mContext, false, "请输入搜索关键字");
					}
		            handled = true;    
	            }    
	            return handled;    
	        }    
	    });    
		
		btn_search = (Button) view.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		btn_history = (Button) view.findViewById(R.id.btn_history);
		btn_history.setOnClickListener(this);
		
		btn_keyword = (Button) view.findViewById(R.id.btn_keyword);
		btn_keyword.setOnClickListener(this);

		list_keyword = (ListView) view.findViewById(R.id.list_keyword);
		list_keyword.setOnItemClickListener(this);
		
		words = new ArrayList<Map<String, Object>>();

		btn_clearhistory = (Button) view.findViewById(R.id.btn_clearhistory);
		btn_clearhistory.setOnClickListener(this);

		keywordsFlow = (KeywordsFlow) view.findViewById(R.id.frameLayout1);
		keywordsFlow.setDuration(800l);
		// Keywords tapped in the flow report back to this object; onClick's default branch handles
		// them.
		keywordsFlow.setOnItemClickListener(this);
	}

	/**
	 * Rereads history from preferences before notifying. The notify only reaches an adapter that
	 * setHistoryData has already created.
	 */
	public void notifyDataSetChanged() {
		setHistoryData();
		if (keywordAdapter != null) 
			keywordAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Rebuilds words from the stored string; for example "b&a" yields the rows "b" then "a". With
	 * an empty string the list is cleared, but no new adapter is set, so an older adapter keeps
	 * the cleared list.
	 */
	private void setHistoryData() {
		
		String keywords = PreferencesUtils.getStringByKey(mContext, KEY_WORD);
		words.clear();
		if (!keywords.equals("")) {
			// history is stored as "&"-separated keywords, newest first
			String word[] = keywords.split("&");
			
			int wordLength = word.length;
			
			for(int i = 0; i < wordLength ; i++)
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", word[i]);
				words.add(map);
			}
			
			// A fresh adapter is built on each load, mapping each row's "title" entry to
			// txt_keyword.
			keywordAdapter = new SimpleAdapter(mContext, words, R.layout.keyword_list_item, new String[]{"title"}, new int[]{R.id.txt_keyword});
			list_keyword.setAdapter(keywordAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			String keyword = edt_keyword.getText().toString();
			if (keyword != null && !keyword.equals("")) {
				addKeyword(keyword);

				Intent intent = new Intent();
				intent.putExtra("keyword", key);
				intent.setClass(mContext, SearchResultActivity.class);
				mContext.showActivity(intent);
			} else {
				ToastManager.show(mContext, false, "请输入搜索关键字");
			}
			break;
		case R.id.btn_history:
			// Calls rubKeywords and go2Show(2) on the flow before setView switches to the history
			// list.
			isleft = true;
			if (isleft) {
				keywordsFlow.rubKeywords();
				keywordsFlow.go2Show(2);
				setView();
			}
			break;
		case R.id.btn_keyword:
			isleft = false;
			if (!isleft) {
				setView();
			}
			break;
		case R.id.btn_clearhistory:
			// Removing the preference empties the history for later loads, and clearing words with
			// a notify blanks the visible list at once.
			PreferencesUtils.remove(mContext, KEY_WORD);
			words.clear();
			if (keywordAdapter != null) {
				keywordAdapter.notifyDataSetChanged();
			}
			break;
		default:
			// a keyword in the keywords flow was clicked
			if(v instanceof TextView){
				key = ((TextView)v).getText().toString();

				Intent intent = new Intent();
				intent.putExtra("keyword", key);
				intent.setClass(mContext, SearchResultActivity.class);
				mContext.showActivity(intent);
			}
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Takes the keyword from the row's own txt_keyword text, not from the words list.
		TextView tv_keyword = (TextView) view.findViewById(R.id.txt_keyword);

		key = tv_keyword.getText().toString();

		Intent intent = new Intent();
		intent.putExtra("keyword", key);
		intent.setClass(mContext, SearchResultActivity.class);
		mContext.showActivity(intent);

	}
	
	/**
	 * Makes exactly 10 random picks with replacement, so keywords can repeat. For example, a
	 * 3-entry array feeds 10 keywords drawn from indices 0 to 2. An empty array feeds nothing,
	 * which also avoids calling nextInt(0).
	 */
	private static void feedKeywordsFlow(KeywordsFlow keywordsFlow, String[] arr) {
		if(arr.length > 0){
			Random random = new Random();
			for (int i = 0, arrlength = arr.length; i < 10; i++) {
				int ran = random.nextInt(arrlength);
				String tmp = arr[ran];
				keywordsFlow.feedKeyword(tmp);
			}
		}
		
	}
	
	/**
	 * doInBackground runs the network call off the UI thread; onPostExecute then updates the flow
	 * on the UI thread.
	 */
	class LodingTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			Object list = null;
			try {
				SearchService ss = new SearchService();
				// Any exception is printed and leaves the result null, so onPostExecute changes
				// nothing and hotkeys keeps its previous contents.
				list = ss.searchHotKey();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				int i = 0;
				List<HotKeyResult> hotKeys = (List<HotKeyResult>) result;
				// An empty result still replaces hotkeys with a zero-length array, so the next
				// loadData fetches again and nothing is fed to the flow.
				hotkeys = new String[hotKeys.size()];
				for (HotKeyResult key : hotKeys) {
					hotkeys[i] = key.getHotKey();
					i++;
				}
				// The order matters: rubKeywords clears the old keywords, then new ones are fed,
				// then go2Show(1) displays them.
				keywordsFlow.rubKeywords();
				feedKeywordsFlow(keywordsFlow, hotkeys);
				keywordsFlow.go2Show(1);
			}

		}
	}

	
	/**
	 * Newest keyword goes first: "a" then "b" stores "b&a". Presence is an exact match against the
	 * stored keywords, so "shoe" is still added when "shoes" is stored. key is set either
	 * way.
	 */
	private void addKeyword(String keyword){
		// On an empty history, split("&") gives a single "" entry that matches no non-empty
		// keyword, so the first keyword is stored alone with no "&".
		String temp = PreferencesUtils.getStringByKey(mContext,
				SearchView.KEY_WORD);
		if (Arrays.asList(temp.split("&")).contains(keyword)) {

		} else {
			temp = temp.equals("") ? keyword : (keyword + "&" + temp);
			PreferencesUtils.addConfigInfo(mContext, SearchView.KEY_WORD,
					temp);
		}
		key = keyword;
	}
}
