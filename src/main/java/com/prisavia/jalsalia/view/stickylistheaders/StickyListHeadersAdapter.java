package com.prisavia.jalsalia.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 头部适配器
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * 返回用于前面和后面的静止HeaderView头部
	 * @param position  列表项目
	 * @param convertView 重用视图
	 * @param parent 视图列表项目
	 * @return View 头部视图
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * 返回一个唯一的ID为当前的头部
	 * @param position listitem位置来检索头图
	 * @return
	 */
	public long getHeaderId(int position);
}
