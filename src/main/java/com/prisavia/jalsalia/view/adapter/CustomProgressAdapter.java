/*
 * Marks progress in a panel of child views by marking its first children, up to an index derived
 * from the step number.
 */
package com.prisavia.jalsalia.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 *	进度条 控制器
 */
public class CustomProgressAdapter {
	
	protected ViewGroup progress_panel;
	
	
	public CustomProgressAdapter(ViewGroup view){
		this.progress_panel = view;
	}
	
	/**
	 * 设置显示第几个工作进度
	 * @param step 进度步骤
	 */
	public void setProgress(int step){
		if(progress_panel != null){
			int maxEnable = computeIndex(step);
			setChildsStatus(progress_panel,maxEnable);
		}
	}
	
	/**
	 * 计算应该显示的到的childIndex
	 * @param step 进度步骤
	 * @return 最大的可用index
	 */
	protected  int computeIndex(int step){
		int index =  0;
		
		// Step n ends at child 2n-2, e.g. step 3 covers children 0 to 4; step 0 gives -2, which
		// setChildsStatus ignores.
		index=step*2-2;  
		
		
		return index;
	}
	
	/**
	 * 给每个grouollayoue的所有children 设置状态
	 * @param group 处理的 group
	 * @param maxEnableIndex 列表中,最大的可用index
	 */
	protected void setChildsStatus(ViewGroup group,int maxEnableIndex){
		
		// 处理 index
		if(maxEnableIndex >= group.getChildCount() || maxEnableIndex < 0){
			// An index outside the children leaves the group unchanged.
			return;
		}
		// Image views get level 1, nested groups have all their children marked, and other views
		// are enabled; nothing is ever reset, so a lower step keeps earlier marks.
		for(int i = 0; i <= maxEnableIndex;i++){
			View view = group.getChildAt(i);
			if(view instanceof ImageView){
				((ImageView) view).setImageLevel(1);
			}else if(view instanceof ViewGroup){
				ViewGroup child_group = (ViewGroup)view;
				setChildsStatus(child_group,child_group.getChildCount()-1);
			}else{
				group.getChildAt(i).setEnabled(true);
			}
		}
	}
}
