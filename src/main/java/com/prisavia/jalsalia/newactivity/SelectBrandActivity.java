/*
 * Lets the user pick brands within a category and returns the choice to the caller.
 * SelectBrandManager owns the brand list: it is built from the BRAND_ID and CATEGORY_ID extras,
 * fetches in onConnection and renders the result in onProcessData. Leaving by the back button or
 * the back key returns the selected ids and names as BRAND_ID and BRAND_NAME.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseExceptionActivity;
import com.prisavia.jalsalia.view.indexlist.SelectBrandManager;

public class SelectBrandActivity extends BaseExceptionActivity implements View.OnClickListener {
    private String category_id;
    private String brand_ids;
    private SelectBrandManager selectBrandManager;
    private final  static int ACTION_LOAD_BRANDS = 11111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_brand_layout);
        brand_ids = getIntent().getStringExtra("BRAND_ID");
        category_id = getIntent().getStringExtra("CATEGORY_ID");

       // Must exist before async is called, since onConnection and onProcessData call straight
       // into it.
       selectBrandManager = new SelectBrandManager(this,findViewById(R.id.layout_brand),category_id,brand_ids);
        findViewById(R.id.btn_back).setOnClickListener(this);
        this.async(ACTION_LOAD_BRANDS);
    }
    
    @Override
    public Object onConnection(int action, Object... params) throws Exception {
    	Object result = null;
        switch (action) {
			case ACTION_LOAD_BRANDS:
				// The loaded data goes straight back to the same manager in onProcessData.
				result = selectBrandManager.loadData();
			break;
		
		}
        return result;
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) throws Exception {
    
        switch (action) {
	        case ACTION_LOAD_BRANDS:
	        		selectBrandManager.processData(data);
	        	break;

        }
    }

  
    @Override
    public void onException(int action, Exception exception, Object... params) {

    }

    @Override
    protected View initExceptionView() {
        return findViewById(R.id.load_fail);
    }

    @Override
    protected void defaultFreshData() {
        async(ACTION_LOAD_BRANDS);
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()){
            case R.id.btn_back:
            		setResult();
                finish();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the result and finishes, then still passes the event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult();
           finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Index 0 holds the ids and index 1 the names; the result is always RESULT_OK, so neither way
     * out cancels.
     */
    private void setResult(){
    	String[] datas = selectBrandManager.getSelectedBrandsIdsAndNames();
    	Intent intent = new Intent();
			intent.putExtra("BRAND_ID",datas[0]);
			intent.putExtra("BRAND_NAME",datas[1]);
			setResult(RESULT_OK, intent);	
    }
}
