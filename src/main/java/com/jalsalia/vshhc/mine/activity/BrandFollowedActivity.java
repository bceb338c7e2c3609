/*
 * Shows the user's followed brands in a grid and lets them delete some through an edit mode.
 * refresh fetches the list through FollowNetworks, wraps each FavModel as a TYPE_ITEM entry via
 * parseResponse, and appends one TYPE_ADDED entry. The adapter shares mFavBrandModels and the
 * mEditState flag with this activity, so changes to either show after notifyDataSetChanged.
 * Selected entries collect in mSelectedModels, which is filled by the long-click handler and the
 * adapter's add and remove callbacks and which enables the delete button. Deleting sends the
 * entries' brandStoreSn values joined by commas and then reloads, as does a RESULT_OK return from
 * the add screen or the refresh broadcast.
 */
package com.jalsalia.vshhc.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.model.page.BrandAddedExtra;
import com.jalsalia.vshhc.base.network.networks.FollowNetworks;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.mine.adapter.BrandFollowedAdapter;
import com.jalsalia.vshhc.mine.adapter.BrandFollowedAdapter.Item;
import com.jalsalia.vshhc.mine.model.model.FavModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BrandFollowedActivity extends BaseActivity implements View.OnClickListener, BrandFollowedAdapter.SelectedCallback {
    private GridView mGridView;
    private TextView mTitleText;
    /**
     * Request code for the add-brand screen; onActivityResult reloads the list only for this code
     * together with RESULT_OK.
     */
    private final static int ADD_REQUEST_CODE = 1;
    BrandFollowedAdapter mAdapter;
    TextView mEditText;
    private ImageView mBackImg;
    private View mEmptyView, mDeleteBtn;

    /**
     * Backing list handed to the adapter by reference; it is cleared and refilled in place and
     * never reassigned, so the adapter sees each reload.
     */
    final List<BrandFollowedAdapter.Item> mFavBrandModels = new ArrayList<BrandFollowedAdapter.Item>();
    /**
     * Items currently marked selected; each one has its selected flag set, and resetSelectedModel
     * clears the flags and this list together.
     */
    private List<BrandFollowedAdapter.Item> mSelectedModels = new ArrayList<BrandFollowedAdapter.Item>();

    /**
     * Raw result of the last fetch, passed on to the add screen by entryAddBrandActivity.
     */
    ArrayList<FavModel> mFavListResult;
    /**
     * Edit-mode flag shared with the adapter; every toggle in this class is followed by
     * setEditView and notifyDataSetChanged so the header and the grid agree.
     */
    AtomicBoolean mEditState = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_brand);
        initView();
        initData();
    }

    private void initView() {
        mBackImg = (ImageView) findViewById(R.id.back);
        mEditText = (TextView) findViewById(R.id.edit);
        mTitleText = (TextView) findViewById(R.id.title);
        mGridView = (GridView) findViewById(R.id.follow_brands);
        mEmptyView = findViewById(R.id.empty);
        mDeleteBtn = findViewById(R.id.delete);

        // Edit stays hidden until a fetch returns a non-empty list.
        mEditText.setVisibility(View.GONE);

        mAdapter = new BrandFollowedAdapter(
                BrandFollowedActivity.this, mFavBrandModels, mEditState);
        mAdapter.setSelectedCallback(this);
        mGridView.setAdapter(mAdapter);
        // The adapter is still empty here, so attaching the empty view makes the grid show it at
        // once; the next call hides it again until the first load updates the grid.
        mGridView.setEmptyView(mEmptyView);
        mEmptyView.setVisibility(View.GONE);
        mBackImg.setOnClickListener(this);
        mEditText.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        // The add button sits inside the empty view.
        mEmptyView.findViewById(R.id.add_brand_btn).setOnClickListener(this);
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                LogUtils.debug("BrandFollowedActivity", "onItemLongClick ---->");

                boolean result = false;

                // A long press on a non-empty grid outside edit mode enters edit mode and
                // preselects the pressed brand, while a press on the TYPE_ADDED tile enters edit
                // mode with nothing selected. Inside edit mode it returns false and leaves the
                // press unconsumed.
                if (!mAdapter.isEmpty() && !mEditState.get()) {
                    Item item = (Item) parent.getItemAtPosition(position);
                    if (item != null && item.type == Item.TYPE_ITEM) {
                        item.selected = true;
                        mSelectedModels.add(item);
                    }
                    result = true;
                    // The guard above ensures the flag was false, so this toggle always sets it to
                    // true; setEditView runs after the item was added, so the delete button comes
                    // up enabled.
                    mEditState.set(!mEditState.get());
                    setEditView(mEditState.get());
                    mAdapter.notifyDataSetChanged();
                }

                return result;
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Only TYPE_ITEM items, the brand entries built by parseResponse, go to the adapter.
                // The trailing TYPE_ADDED item is ignored here.
                if (item != null && item instanceof BrandFollowedAdapter.Item && ((BrandFollowedAdapter.Item) item).type == Item.TYPE_ITEM) {
                    // The adapter handles the tapped view itself and reports back through the
                    // SelectedCallback methods near the end of this class.
                    mAdapter.onItemClick(view);
                }
            }
        });
        // Applies the initial browse state: normal title, back visible, delete hidden.
        setEditView(mEditState.get());
    }

    private void initData() {
        refresh(true);
    }

    /**
     * Loads the followed list for the cached brand id, with an empty string when none is cached.
     * When refresh is true, old entries and selections are dropped before the new ones are added;
     * when it is false, new entries are appended after the existing ones.
     */
    final void refresh(final boolean refresh) {

        String brandId = BrandIDCacheManager.getInstance().getBrandId();
        brandId = TextUtils.isEmpty(brandId) ? "" : brandId;

        FollowNetworks.getFollowedList(brandId, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    mFavListResult = (ArrayList<FavModel>) result;
                    if (refresh) {
                        // Selections are reset before the list is cleared, since the selected
                        // items belong to the old list.
                        resetSelectedModel();
                        mFavBrandModels.clear();
                    }
                    List<Item> datas = parseResponse(mFavListResult);
                    if (datas != null && datas.size() > 0) {
                        mFavBrandModels.addAll(datas);
                    }
                    // The trailing TYPE_ADDED item is added only when at least one brand loaded. An
                    // empty response therefore leaves the adapter empty and the empty view
                    // applies.
                    if (!mFavBrandModels.isEmpty()) {
                        Item item = new BrandFollowedAdapter.Item();
                        item.type = Item.TYPE_ADDED;
                        mFavBrandModels.add(item);
                    }
                }

                // A null result skips the rebuild but still updates the adapter, the delete button
                // and the edit controls for the current list.
                mAdapter.notifyDataSetChanged();

                resetDeleteBtn();

                // With nothing loaded there is nothing to select, so the edit control is hidden
                // and the flag is forced off before the header is reset.
                if (mAdapter.isEmpty()) {
                    mEditText.setVisibility(View.GONE);
                    mEditState.set(false);
                    // 退出编辑模式
                    setEditView(false);
                } else {
                    mEditText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Switches the header between edit and browse mode. Entering edit mode replaces back with
     * delete and updates the delete button's enabled state, and leaving it restores back and drops
     * all selections. It does not touch mEditState, so callers set the flag first.
     */
    final void setEditView(boolean editState) {
        if (editState) {
            mTitleText.setText(R.string.edit_brands);
            mBackImg.setVisibility(View.GONE);
            mDeleteBtn.setVisibility(View.VISIBLE);
            resetDeleteBtn();
            mEditText.setText(R.string.cancel);
        } else {
            mTitleText.setText(R.string.follow_brands);
            mBackImg.setVisibility(View.VISIBLE);
            mDeleteBtn.setVisibility(View.GONE);
            mEditText.setText(R.string.edit);
            resetSelectedModel();
        }
    }

    /**
     * Clears the flag on each item before emptying the list, so items that stay in mFavBrandModels
     * are no longer marked selected.
     */
    final void resetSelectedModel() {
        // 恢复选中的状态
        if (mSelectedModels.size() > 0) {
            for (BrandFollowedAdapter.Item favModel : mSelectedModels) {
                favModel.selected = false;
            }
            mSelectedModels.clear();
        }
    }

    private List<BrandFollowedAdapter.Item> test() {

        List<BrandFollowedAdapter.Item> dataList = new ArrayList<BrandFollowedAdapter.Item>();
        for (int i = 0; i < 20; ++i) {
            BrandFollowedAdapter.Item t = new BrandFollowedAdapter.Item();
            t.type = Item.TYPE_ITEM;
            FavModel f = new FavModel();
            f.brandNameEng = "AAAAA" + i;
            t.object = f;
            dataList.add(t);
        }

        BrandFollowedAdapter.Item add = new BrandFollowedAdapter.Item();
        add.type = Item.TYPE_ADDED;
        dataList.add(add);
        return dataList;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edit:
                // Edit toggles the mode only when the adapter has entries; on an empty list the
                // tap does nothing.
                if (!mAdapter.isEmpty()) {
                    mEditState.set(!mEditState.get());
                    setEditView(mEditState.get());
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.delete:
                // Joins the brandStoreSn of each selected FavModel with commas, and items whose
                // object is not a FavModel are skipped. Example: values a1 and b2 build "a1,b2,"
                // and the trim below leaves "a1,b2".
                if (mSelectedModels != null && mSelectedModels.size() > 0) {

                    // 删除品牌
                    StringBuffer buffer = new StringBuffer();
                    for (Item item : mSelectedModels) {
                        if (item.object != null && item.object instanceof FavModel) {
                            buffer.append(((FavModel) item.object).brandStoreSn).append(",");
                        }
                    }
                    // Drops the trailing comma left by the loop; an empty buffer is left alone.
                    if (buffer.length() > 0) {
                        buffer.replace(buffer.length() - 1, buffer.length(), "");
                    }

                    FollowNetworks.deleteBrand(buffer.toString(), new VipAPICallback() {
                        @Override
                        public void onSuccess(Object result) {

                            // mFavBrandModels still holds the pre-delete list here; refresh(true)
                            // then reloads, and its callback turns edit mode off if the new list
                            // is empty.
                            if (mFavBrandModels.size() == 0) {
                                mEditState.set(false);
                                setEditView(false);
                            }
                            resetSelectedModel();
                            refresh(true);
                        }
                    });

                }

                // The click event is reported even when nothing was selected.
                CpEvent.trig(CpBaseDefine.EVENT_CLICK_MY_BRAND_DELETE);
                break;

            // Opens the add screen without the current list, whereas entryAddBrandActivity passes
            // mFavListResult under "key_intent_data"; both use ADD_REQUEST_CODE, so a RESULT_OK
            // return reloads.
            case R.id.add_brand_btn:
                Intent intent = new Intent(this, BrandAddedActivity.class);
                startActivityForResult(intent, ADD_REQUEST_CODE);
                CpUtils.cpClickAddBrand();
                break;
        }

    }

    public void entryAddBrandActivity() {
        Intent intent = new Intent(this, BrandAddedActivity.class);
        BrandAddedExtra extra = new BrandAddedExtra();
        extra.mFavList = mFavListResult;
        intent.putExtra("key_intent_data", extra);
        startActivityForResult(intent, ADD_REQUEST_CODE);
    }


    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a press outside edit mode closes the screen.
        if (mEditState.get()) {
            mEditState.set(!mEditState.get());
            setEditView(mEditState.get());
            mAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_REQUEST_CODE:
                    refresh(true);
                    break;
            }
        }
    }

    @Override
    protected String[] listReceiveActions() {
        // onMessageReceive below reloads the list when this action arrives.
        return new String[]{"action_follow_brand_refresh"};
    }

    @Override
    protected void onMessageReceive(String action, int code, String message, Serializable data) {
        if ("action_follow_brand_refresh".equals(action)) {
            refresh(true);
        }
    }

    /**
     * 解析数据
     */
    final List<BrandFollowedAdapter.Item> parseResponse(ArrayList<FavModel> entities) {
        // This returns null only for null input. An empty input gives an empty list, and each
        // entity is wrapped as a TYPE_ITEM item.
        List<BrandFollowedAdapter.Item> models = null;
        if (entities == null) {
            return null;
        }
        if (entities != null) {
            models = new ArrayList<BrandFollowedAdapter.Item>();
            if (entities.size() > 0) {
                for (FavModel entity : entities) {
                    Item item = new BrandFollowedAdapter.Item();
                    item.type = Item.TYPE_ITEM;
                    item.object = entity;
                    models.add(item);
                }
            }
        }
        return models;
    }

    @Override
    public void add(Item item) {
        // add and remove keep mSelectedModels in step with the adapter's selection; add does not
        // check for duplicates, and removing an absent item changes nothing.
        mSelectedModels.add(item);
    }

    @Override
    public void remove(Item item) {
        mSelectedModels.remove(item);
    }

    @Override
    public void clickItem(Item item) {
        // Updates the delete button after each tap, so it enables once at least one brand is
        // selected.
        resetDeleteBtn();
    }

    final void resetDeleteBtn() {
        // Enabled exactly when at least one item is selected.
        if (mSelectedModels != null && mSelectedModels.size() > 0) {
            mDeleteBtn.setEnabled(true);
        } else {
            mDeleteBtn.setEnabled(false);
        }
    }
}
