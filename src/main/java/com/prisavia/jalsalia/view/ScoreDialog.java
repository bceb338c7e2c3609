/*
 * A bottom-sheet dialog listing the apps that can open a market details link for this app's own
 * package. Choosing one opens the listing in that exact app and, when data for that row exists,
 * records an analytics event. show must run before rows are drawn or clicked, because it sets the
 * package manager and the link they use. If no app resolves the link, a toast appears instead of
 * the dialog.
 */
package com.prisavia.jalsalia.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.widget.ScalableIconText;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.List;
import java.util.Map;

public class ScoreDialog extends BottomListDialog<ResolveInfo> {

	private List<ResolveInfo> query_intent;
	private List<Map<String, String>> scoreList;
	private PackageManager pm;
	private String mAddress;

	public ScoreDialog(Activity context) {
		super(context);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relabels the inherited cancel button as a back button.
		cancel.setText("返 回");
	}

	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position, ResolveInfo resInfo) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(mAddress));
		// Names the chosen activity explicitly, so the system opens it directly instead of showing
		// a chooser.
		intent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);

		getContext().startActivity(intent);
		dismiss();
		// The event is recorded only when scoreList has an entry at the clicked position.
		if(scoreList != null && scoreList.size() > position)
		CpEvent.trig(Cp.event.active_te_paysuccess_markflickwindow_appstore,scoreList.get(position).get("title"));
	}

	@Override
	protected View getView(int position, View convertView, ResolveInfo resInfo, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sellwin_item2, parent, false);
		}
		// Only ScalableIconText rows get a label and icon; other row types are returned unchanged.
		if (convertView instanceof ScalableIconText) {
			ScalableIconText tv = (ScalableIconText) convertView;
			CharSequence appName = resInfo.loadLabel(pm);
			tv.setText(appName == null ? "未知应用" : appName.toString());
			Drawable icon = resInfo.loadIcon(pm);
			tv.setCompoundDrawables(icon, null, null, null);
		}

		return convertView;
	}


	@Override
	protected View getTitleView(ViewGroup parent) {


		// A null title view means the dialog shows no header.
		return null;
	}



	@Override
	public void show() {
		pm = getContext().getPackageManager();
		mAddress = "market://details?id=" + getContext().getPackageName();
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse(mAddress));
		// Lists every activity that can view the market link; the list both fills the dialog and
		// decides whether it is shown.
		query_intent = pm.queryIntentActivities(marketIntent, PackageManager.GET_RESOLVED_FILTER);
		
		if (query_intent != null && query_intent.size() > 0) {
			setData(query_intent);
		} 
		if (query_intent != null && query_intent.size() > 0){
			super.show();
		}else {
			// Shown when no store app can handle the link.
			ToastUtils.show(getContext(), "没有找到可评分的应用市场");
		}
	}
}
