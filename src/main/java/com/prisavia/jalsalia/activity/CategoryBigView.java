/*
 * Builds the top-level product category list as a standalone view that a BaseActivity embeds
 * through getView. loadData fetches categories with SearchService on an AsyncTask behind a
 * progress dialog, then fills a CategoryAdapter with the category names. Tapping a row opens
 * CategorySmallActivity with that category's subcategories and name as extras. Row positions match
 * indexes in datas, which the task replaces and the click handler reads.
 */
package com.prisavia.jalsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralvevo.jalsalia.manage.model.ClassificationContents;
import com.ralvevo.jalsalia.manage.model.ClassificationResult;
import com.ralvevo.jalsalia.manage.service.SearchService;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.adapter.CategoryAdapter;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryBigView implements AdapterView.OnItemClickListener {

	private LayoutInflater mInflater;
	private BaseActivity mContext;
	private View view;
	private ListView classificationListView;// 商品分类列表
	private CategoryAdapter adapter;
	/**
	 * Starts empty; loadData uses its size to tell whether a fetch is still needed.
	 */
	private List<ClassificationResult> datas;
	private final int LODING = 997;// 获取列表信息

	
	public CategoryBigView(BaseActivity context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.jalsalia_categroy_big, null);
		classificationListView = (ListView) view
				.findViewById(R.id.classificationListView);
		classificationListView.setOnItemClickListener(this);

		datas = new ArrayList<ClassificationResult>();

	}

	

	public void loadData() {
		// Fetches only while nothing is loaded, so calls after a successful load do nothing. After
		// a failure that leaves the list empty, the next call tries again.
		if (datas.size() < 1) {
			SimpleProgressDialog.show(mContext);
			new LodingTask().execute("");
		}
	}

	public View getView() {
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ClassificationResult selectPosition = datas.get(position);
		List<ClassificationContents> subClassfies = selectPosition
				.getSubClassfies();
		Intent intent = new Intent();
		intent.setClass(mContext, CategorySmallActivity.class);
		// A category with no subcategory list opens nothing; the intent is built but not shown.
		if (subClassfies != null) {
			intent.putExtra("CateNameList", (Serializable) subClassfies);
			intent.putExtra("title", selectPosition.getName());
			mContext.showActivity(intent);
		}

	}

	// 数据加载的异步任务
	class LodingTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			Object result = null;
			SearchService classificationService = new SearchService();
			try {
				datas.clear();
				datas = classificationService.classificationList();

			} catch (Exception e) {
				e.printStackTrace();
				// The exception is returned rather than thrown, so onPostExecute can show the
				// failure toast.
				result = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object data) {
			SimpleProgressDialog.dismiss();
			super.onPostExecute(data);
			if (data instanceof Exception) {
				Toast.makeText(mContext, R.string.fail_load_tips, Toast.LENGTH_SHORT).show();
			}
			// The adapter is built once from the names; later loads only call notifyDataSetChanged
			// on it.
			if (datas != null && datas.size() > 0
					&& adapter == null) {
				List<String> cateNameList = new ArrayList<String>();
				for (ClassificationResult r : datas) {
					cateNameList.add(r.getName());
				}

				adapter = new CategoryAdapter(mContext, cateNameList);
				classificationListView.setAdapter(adapter);
			} else if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		}
	}

}
