/*
 * Shows one category's subcategories, taken from the "CateNameList" and "title" extras that
 * CategoryBigView sets, as a list under the category name. Tapping a row joins the category name
 * and the subcategory name with a space and opens SearchResultActivity with that as its "keyword"
 * extra. onCreate runs getData before setData, because setData reads the fields getData fills.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevo.jalsalia.manage.model.ClassificationContents;
import com.ralvevo.jalsalia.view.adapter.CategoryAdapter;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CategorySmallActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView classificationListView;// 商品分类列表
	private TextView txt_title;
	private CategoryAdapter adapter;
	private List<ClassificationContents> datas;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jalsalia_category_small);
		getData();
		initView();
		setData();
	}
	
	private void getData(){
		Intent intent = getIntent();
		// A missing extra leaves title or datas null. setData loops over datas, so this screen
		// relies on CateNameList being present.
		if (intent.getStringExtra("title") != null) {
			title = intent.getStringExtra("title");
		}

		if (intent.getSerializableExtra("CateNameList") != null) {
			datas = (List<ClassificationContents>) intent.getSerializableExtra("CateNameList");
		}
		
	}
	
	private void initView(){
		txt_title = (TextView)findViewById(R.id.txt_title);
		classificationListView = (ListView) findViewById(R.id.classificationListView);
		classificationListView.setOnItemClickListener(this);
	}
	
	private void setData(){

		txt_title.setText(title);
		List<String> res = new ArrayList<String>();
		for(ClassificationContents r:datas){
			res.add(r.getName());
		}
		
		// setData runs only from onCreate, where adapter is still null, so the first branch builds
		// it.
		if (adapter == null) {
			adapter = new CategoryAdapter(this, res);
			classificationListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// No network actions exist here, so there is nothing to fetch.
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		
	}

	@Override
	protected void onDisplay(String callerName, Activity caller,
			Object... params) {
		setTitleMenuAll();
	}

	@Override
	protected void onLeave(String callerName, Activity caller,
			Object... params) {
		
	}

	
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: title "Shoes" with subcategory "Boots" gives the keyword "Shoes Boots"; a null
		// title gives "null Boots".
		String search = title + " " + datas.get(position).getName();
		Intent intent = new Intent();
		intent.putExtra("keyword", search);
		intent.setClass(this, SearchResultActivity.class);
		this.showActivity(intent);

	}

	
}
