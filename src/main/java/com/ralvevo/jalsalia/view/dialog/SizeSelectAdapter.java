/*
 * A wheel adapter that also shows or hides a tip view on each row, based on a parallel array of
 * counts.
 */
package com.ralvevo.jalsalia.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.view.dialog.NumSelectAdapter;

public class SizeSelectAdapter extends NumSelectAdapter {

	public SizeSelectAdapter(Context context) {
		super(context);
	}
	
	private int[] levings;
	
	public void setLeving(int[] levings){
		
		this.levings = levings;
	}

	protected TextView getTextView(View view, int itemResource,int position) {
		
		
		// When counts are set, a row whose count at the same position is zero or less shows the
		// tip, so [3, 0] shows it on row 1 only; with no counts, every tip is hidden.
		if(levings!=null && levings[position]<=0){
			
			view.findViewById(R.id.leving_tip).setVisibility(View.VISIBLE);
			
		}else{
			
			view.findViewById(R.id.leving_tip).setVisibility(View.GONE);
		}
			return super.getTextView(view, itemResource, position);
	}

}
