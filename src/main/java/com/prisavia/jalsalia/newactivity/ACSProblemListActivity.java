/*
 * Shows a list of problems loaded for the parent question id passed in the starting intent, with
 * the parent's text as the title. onCreate builds the views, shows a progress dialog and starts
 * LoadTask. LoadTask fetches the problems in the background, then fills the shared list and
 * refreshes the adapter on the UI thread. Tapping a row opens ProblemDetailActivity for that
 * problem's id. When the user leaves, this screen passes RESULT_OK to its caller only if some
 * detail screen returned RESULT_OK.
 */
package com.prisavia.jalsalia.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.model.ACSResult;
import com.jalsalia.sdk.middleware.service.ACSService;
import com.jalsalia.sdk.viplog.LogConfig;

import java.util.ArrayList;

public class ACSProblemListActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{

	public static final String KEY_QUESTION = "key_acs_data_question";
	public static final String KEY_TREE_RESULT = "key_acs_data_tree";
	private ListView problem_list = null;
	private ImageView btn_back = null;
	private TextView title = null;
	/**
	 * MyAdapter keeps this same list reference, so rows appear only when LoadTask adds to this
	 * list and then calls notifyDataSetChanged.
	 */
	private ArrayList<ACSResult.Question> list = new ArrayList<ACSResult.Question>();
	private String qsPid = null;
	private String qsContent = null;
	private MyAdapter adapter = null;
	/**
	 * Set by the first detail screen that returns RESULT_OK and never cleared; goBackActivity
	 * reads it to decide whether to set a result.
	 */
	private boolean isCallBack = false;
	private static final int REQUEST_PROBLEM_LIST = 110;
	/**
	 * Static field: doInBackground writes it on the worker thread and onPostExecute reads it
	 * afterwards on the UI thread.
	 */
	private static ACSResult treeResult;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acs_problem_list_layout);
        qsPid = getIntent().getStringExtra("qs_id");
        qsContent = getIntent().getStringExtra("qs_content");
        initView();
        // The dialog is dismissed in onPostExecute whether the load succeeds or fails.
        SimpleProgressDialog.show(this);
		new LoadTask().execute();
    }
	
	private void initView(){
		this.problem_list = (ListView) this.findViewById(R.id.problem_listview);
		this.btn_back = (ImageView) this.findViewById(R.id.btn_back);
		this.title = (TextView) this.findViewById(R.id.orderTitle);
		this.btn_back.setOnClickListener(this);
		this.problem_list.setOnItemClickListener(this);
		this.adapter = new MyAdapter(this.list);
		this.problem_list.setAdapter(this.adapter);
		this.title.setText(qsContent);				
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	      LogConfig.self().markInfo("problem_origin", "2");
	      // position indexes this list directly, which works because getCount returns the size of
	      // the same list.
	      String qsId = ACSProblemListActivity.this.list.get(position).getQs_id();
	      Intent intent = new Intent(ACSProblemListActivity.this, ProblemDetailActivity.class);
	      intent.putExtra("qs_id", qsId);
	      startActivityForResult(intent, REQUEST_PROBLEM_LIST);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from other requests, and detail screens that end without RESULT_OK, leave the
		// flag unchanged.
		if((requestCode == REQUEST_PROBLEM_LIST) && (resultCode == RESULT_OK)){
			isCallBack = true;
		}
	}

	@Override
    public void onClick(View v) {
		if(v.getId() == R.id.btn_back){
			goBackActivity();
		}
    }
	private class MyAdapter extends BaseAdapter{
		
		private ArrayList<ACSResult.Question> list = null;
		public MyAdapter(ArrayList<ACSResult.Question> list){
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater.from(
						ACSProblemListActivity.this).inflate(
						R.layout.acs_list_child, null);
			}
			TextView tv = (TextView) convertView
					.findViewById(R.id.acs_group_text);
			String qsContent = list.get(position).getQs_content();
			// When the text is null or empty the row is cleared, so a recycled convertView does
			// not keep the previous row's text.
			if (null != qsContent && !"".equals(qsContent)) {
				tv.setText(qsContent);
			} else {
				tv.setText("");
			}
			return convertView;
		}
	}
	private void goBackActivity() {
		// If no result is set here, the caller receives the platform default, RESULT_CANCELED.
		if(isCallBack){
			setResult(RESULT_OK);
		}
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// The hardware back key goes through the same path as the back button, and returning true
		// consumes the key so the default finish does not run as well.
		case KeyEvent.KEYCODE_BACK:
			goBackActivity();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	class LoadTask extends AsyncTask<Object, Void, Void>{

		@Override
		protected Void doInBackground(Object... params) {
			try {
				ACSService service = new ACSService(ACSProblemListActivity.this);
				treeResult = service.getThirdLevelProblem(qsPid);
				// Rows are added in onPostExecute. Any exception is
				// printed and the task still returns, so onPostExecute always runs.
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// All three checks must pass: a non-null result, code 200 and at least one item.
			// Otherwise the list stays empty, but the dialog is still dismissed.
			if((null != treeResult) && (treeResult.getCode() == 200) && (treeResult.getResult().size()>0)){				
				list.addAll(treeResult.getResult());
				adapter.notifyDataSetChanged();
			}
			SimpleProgressDialog.dismiss();
		}
		
	}
}
