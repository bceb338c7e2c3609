/*
 * Shows the empty-bag prompt; its OK button opens the new product list and finishes this screen,
 * which removes it from the back stack.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.prisavia.jalsalia.R;

public class PromptBagActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bag_null);
		Button btn = (Button) findViewById(R.id.btn_ok);
		btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View paramView) {
				Intent intent = new Intent(PromptBagActivity.this,
						com.prisavia.jalsalia.newactivity.NewProductListActivity.class);
				PromptBagActivity.this.startActivity(intent);
				PromptBagActivity.this.finish();
			}
		});
	}
}
