package com.prisavia.jalsalia.acs;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.jalsalia.sdk.middleware.model.ACSResult;
import com.jalsalia.sdk.middleware.service.ACSService;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.viplog.LogConfig;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.LeaveMessageActivity;
import com.prisavia.jalsalia.newactivity.ACSProblemListActivity;
import com.prisavia.jalsalia.newactivity.CustomServiceActivity;
import com.prisavia.jalsalia.newactivity.ProblemDetailActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;

import java.util.ArrayList;

/**
 * The customer-service screen's question list (自助客服): the question tree (the product one when
 * opened from a product), kept for a day like ProductACSManager keeps its own, shown as the
 * screen's list; a question opens its answer (one with sub-questions only heads them), a
 * sub-question the list of its own questions.
 */
public class ACSManager {

	public static final String KEY_LAST_LOAD_TIME = ProductACSManager.KEY_LAST_LOAD_TIME;
	public static final String KEY_TREE_RESULT = ProductACSManager.KEY_TREE_RESULT;

	private static final long CACHE_TERM = 24 * 60 * 60 * 1000;

	private final Activity context;
	private final ILoading iLoading;
	private final boolean isFromProductDetail;
	private ACSResult treeResult;

	public ACSManager(Activity context, boolean isFromProductDetail) {
		this.context = context;
		this.iLoading = (ILoading) context;
		this.isFromProductDetail = isFromProductDetail;
	}

	private String loadTimeKey() {
		return isFromProductDetail ? ProductACSManager.KEY_LAST_LOAD_TIME_FOR_PRODUCT : KEY_LAST_LOAD_TIME;
	}

	private String treeKey() {
		return isFromProductDetail ? ProductACSManager.KEY_TREE_RESULT_FOR_PRODUCT : KEY_TREE_RESULT;
	}

	/**
	 * Shows the tree kept within the last day, else loads it (and keeps it when the server answers
	 * code 200).
	 */
	public void load() {
		long lastTerm = System.currentTimeMillis() - PreferencesUtils.getPreferenValue(context, loadTimeKey());
		if (lastTerm < CACHE_TERM && lastTerm > 0) {
			String treeStr = PreferencesUtils.getStringByKey(treeKey());
			if (treeStr != null && treeStr.length() > 0) {
				treeResult = JsonUtils.parseJson2Obj(treeStr, ACSResult.class);
			}
		}
		if (treeResult != null) {
			setUI();
		} else {
			new LoadTask().execute();
		}
	}

	private void setUI() {
		final ArrayList<ACSResult.Question> questions = new ArrayList<ACSResult.Question>();
		final ArrayList<ACSResult.Question> subQuestions = new ArrayList<ACSResult.Question>();
		ArrayList<String> titles = new ArrayList<String>();
		if (treeResult.getResult() != null) {
			for (ACSResult.Question q : treeResult.getResult()) {
				questions.add(q);
				titles.add(q.getQs_content());
				if (q.getSubLevel() != null) {
					for (ACSResult.Question sub : q.getSubLevel()) {
						questions.add(sub);
						subQuestions.add(sub);
						titles.add("  " + sub.getQs_content());
					}
				}
			}
		}
		ListView listView = (ListView) context.findViewById(R.id.content_listview);
		if (listView == null) {
			return;
		}
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ACSResult.Question question = questions.get(position);
				if (subQuestions.contains(question)) {
					// A sub-question lists its own questions (the third level); its RESULT_OK comes
					// back to the screen under REQUEST_SERVICE_INDEX.
					Intent intent = new Intent(context, ACSProblemListActivity.class);
					intent.putExtra("qs_id", question.getQs_id());
					intent.putExtra("qs_content", question.getQs_content());
					context.startActivityForResult(intent, CustomServiceActivity.REQUEST_SERVICE_INDEX);
					return;
				}
				if (question.getSubLevel() != null && !question.getSubLevel().isEmpty()) {
					// A first-level row with sub-questions is their heading.
					return;
				}
				LogConfig.self().markInfo("problem_origin", "0");
				Intent intent = new Intent(context, ProblemDetailActivity.class);
				intent.putExtra("qs_id", questions.get(position).getQs_id());
				context.startActivity(intent);
			}
		});
	}

	public void launchLeaveMessage() {
		context.startActivity(new Intent(context, LeaveMessageActivity.class));
	}

	class LoadTask extends AsyncTask<Object, Void, ACSResult> {
		@Override
		protected void onPreExecute() {
			iLoading.startLoading();
		}

		@Override
		protected ACSResult doInBackground(Object... args) {
			try {
				ACSService service = new ACSService(context);
				return isFromProductDetail ? service.getOrderTreeByProduct() : service.getOrderTree();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(ACSResult result) {
			iLoading.stopLoading();
			if (result != null && result.getCode() == 200) {
				treeResult = result;
				PreferencesUtils.addConfigInfo(context, treeKey(), JsonUtils.parseObj2Json(result));
				PreferencesUtils.addConfigInfo(context, loadTimeKey(), System.currentTimeMillis());
				setUI();
			} else {
				Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Implemented by the activity passed to the constructor.
	 */
	public interface ILoading {
		void startLoading();

		void stopLoading();
	}
}
