/*
 * Brand search screen: it builds a SearchManager over the brand layout, opens its menu at once,
 * and closes the screen when any brand entry in the expandable list is tapped. Loading is handed
 * to the manager's load in defaultFreshData. No action ids are handled, so the connection and data
 * callbacks do nothing.
 */
package com.prisavia.jalsalia.newactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseExceptionActivity;
import com.prisavia.jalsalia.view.indexlist.SearchManager;

public class FliterBrandActivity extends BaseExceptionActivity implements View.OnClickListener
{
    private SearchManager mSearchManager;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_filter_brand_layout);
        mSearchManager = new SearchManager(this,findViewById(R.id.layout_brand));
        mSearchManager.onMenuOpened();
        mSearchManager.setOnClickItemListener(new ExpandableListView.OnChildClickListener(){

            @Override
            public boolean onChildClick(ExpandableListView parent,View v,int groupPosition,
                    int childPosition,long id){
                // Tapping a brand only finishes this screen; no result intent is set, so the
                // caller gets no selection data.
                FliterBrandActivity.this.finish();
                return true;
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    protected View initExceptionView(){
        return findViewById(R.id.load_fail);
    }

    @Override
    protected void defaultFreshData(){
        // All brand data comes through the search manager rather than through async actions.
        mSearchManager.load();
    }

    @Override
    public Object onConnection(int id,Object... params) throws Exception{
        switch(id){
        default:
            break;
        }
        return null;
    }

    @Override
    public void onProcessData(int id,Object result,Object... params) throws Exception{
        switch(id){
        default:
            break;
        }
    }

    @Override
    public void onException(int actionId,Exception e,Object... paramss){
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
        case R.id.btn_back:
            this.finish();
            break;
        default:
            break;
        }
    }
}
