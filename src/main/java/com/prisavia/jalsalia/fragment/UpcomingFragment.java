/*
 * Shows a list screen whose content comes from a PreView, which is built and placed into the
 * layout's data_content frame the first time the view is created. The inflated view is kept in a
 * field and reused on later onCreateView calls. onCreate creates the page-tracking object, and
 * onStart reports entry to it each time the fragment starts. A result code of 10 arriving through
 * onActivityResult makes PreView finish a pending subscription.
 */
package com.prisavia.jalsalia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.PreView;
import com.jalsalia.sdk.viplog.CpPage;

public class UpcomingFragment extends Fragment {
    
    public static UpcomingFragment newInstance() {
        UpcomingFragment fragment = new UpcomingFragment();
        return fragment;
    }

    private View upcomingView;
    private CpPage page_brand_date;
    private PreView preView;
    
    private static final int LOGIN_SUCCEND = 10;
    
    public UpcomingFragment(){}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page_brand_date = new CpPage("page_brand_date");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating the layout, building PreView and requesting data happen once per fragment
        // instance; later calls return the cached view.
        if (upcomingView == null) {
            upcomingView = inflater.inflate(R.layout.new_view_nested_layout, container, false);
            
            initView(upcomingView);
            initData();
        }
        // The cached view may still be attached to a container from an earlier pass, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) upcomingView.getParent();
        if (parent != null) {
            parent.removeView(upcomingView);
        }
        return upcomingView;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        CpPage.enter(page_brand_date);
    }
    
    private void initView(View view) {
        // This runs inside onCreateView, so getActivity is attached here. PreView's view is
        // inserted at index 0, below any existing children of the frame.
        preView = new PreView(getActivity(), this, 14);
        ((FrameLayout)view.findViewById(R.id.data_content)).addView(
                preView.getView(), 0);
        ((TextView)view.findViewById(R.id.vipheader_title)).setText("即将上线");
    }

    private void initData(){
        // Data is requested only when PreView reports its adapter status as true; otherwise
        // nothing loads here.
        if(preView != null && preView.getViewAdapterStatus()) {
            //请求数据
            preView.loadData();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch uses the result code, not the request code, so any activity that returns 10
        // triggers the pending subscription.
        switch (resultCode) {
        case LOGIN_SUCCEND:
            if (preView != null) {
                preView.doPendingSubscirbe();
            }
            break;

        default:
            break;
        }
    }
}
