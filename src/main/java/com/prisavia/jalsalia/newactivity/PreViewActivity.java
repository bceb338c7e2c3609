/*
 * Hosts one PreView on a screen whose title and navigation depend on how it was opened. initData
 * reads the intent: when it comes from a web page, the type id, parent id and id arrive as extras;
 * otherwise a menu position picks an entry from the application's menu list, which supplies them.
 * The type string becomes the integer handed to PreView, or -1 when it is missing or not numeric.
 * onResume loads data whenever the list is still empty, and result code 10 from a child screen
 * makes the view light up pending subscribe buttons.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseLeftSliding;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.LeftMenuButton;
import com.jalsalia.sdk.middleware.model.NewAppStartInfoResult;

/**
 * 即将上线tab下次级页面
 *
 */
public class PreViewActivity extends BaseLeftSliding  implements View.OnClickListener {
	
	/**
	 * Set only on the menu path, and only when the position and the application's menu list are
	 * both available.
	 */
	private NewAppStartInfoResult.AppMenu appMenu;
	private PreView preView;
	/**
	 * Stays -1 when no position extra is given, and in that case no menu entry is looked up.
	 */
	private int position = -1;
	private int typeid = -1;
	private String brandName = null;
	private boolean from_wap = false;
	private String parentId = null;
	private String id = null;
	private TextView title;
	private View leftback_btn;
    
    public static final String POSITION 					  = "position";
    public static final String NAME                           = "name";
    public static final String FROMWAP						  = "fromwap";
    public static final String TYPEID                         = "typeid";
    public static final String PARENTID                            = "parentid";
    public static final String ID                       = "id";
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_view_nested_layout);
		this.initData();
        this.initView();
        this.initCommonView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(preView != null && preView.getViewAdapterStatus()){
			preView.loadData();
		}
	}

    private void initData() {
        Intent intent = this.getIntent();
        String tid = null;
        if(intent != null) {
            brandName = intent.getStringExtra(NAME);
            from_wap = intent.getBooleanExtra(FROMWAP, false);
            if(from_wap) {
            	tid = intent.getStringExtra(TYPEID);
            	parentId = intent.getStringExtra(PARENTID);
            	id = intent.getStringExtra(ID);
            } else {
	            position = intent.getIntExtra(POSITION, -1);
	            if(position != -1 && BaseApplication.getInstance().menus != null){
	                appMenu = BaseApplication.getInstance().menus.get(position);
	                if(!Utils.isNull(appMenu)) {
	                    parentId = String.valueOf(appMenu.parentId);
	                    id = String.valueOf(appMenu.parentId);
	                    tid = appMenu.typeId;
	                }
	            }
            }

            // Integer.parseInt throws on a null or non-numeric string, so a missing type id leaves
            // typeid at -1.
            try {
				typeid = Integer.parseInt(tid);
			} catch (Exception e) {
				typeid = -1;
			}
        }
    }
    private void initView() {
		// The list view is inserted at index 0, below any other children of data_content.
		preView = new PreView(this, typeid);
		FrameLayout data_content = (FrameLayout)this.findViewById(R.id.data_content);
		data_content.addView(preView.getView(), 0);
		// Only the menu path passes its entry id to setMenuData.
		if(appMenu != null) {
            setMenuData(BaseApplication.getInstance().menus, BaseApplication.getInstance().isCloseFavorite(),appMenu.id);
		}
		title = (TextView)this.findViewById(R.id.vipheader_title);
		if(!Utils.isNull(brandName)) {
			title.setText(brandName);
		} else {
			title.setText("即将上线");
		}
		// The web path shows a back button and locks the sliding menu; the menu path shows the
		// left-menu button and allows swiping.
		if(from_wap) {
			have_left_menu = false;
			slidingMenu.setTouchModeAbove(2);//不可滑动
			leftback_btn = this.findViewById(R.id.btn_back);
			leftback_btn.setVisibility(View.VISIBLE);
			leftback_btn.setOnClickListener(this);
		} else {
			have_left_menu = true;
			slidingMenu.setTouchModeAbove(1);//左划
			leftmenu_btn = (LeftMenuButton) findViewById(R.id.vipheader_leftmenu_btn);
			leftmenu_btn.setVisibility(View.VISIBLE);
			leftmenu_btn.registerOrderCountEvent();
			leftmenu_btn.setOnClickListener(this);
		}
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the result code is checked; the request code is ignored.
		switch(resultCode) {
		case 10:
			if(preView != null) {
				preView.doPendingSubscirbe();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the two buttons wired up in initView are
		// dispatched here.
		super.onClick(v);
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.vipheader_leftmenu_btn:
			showMenu();
			break;
		default:
			break;
		}
	}
    @Override
	protected void onStop() {
		super.onStop();
	}
}
