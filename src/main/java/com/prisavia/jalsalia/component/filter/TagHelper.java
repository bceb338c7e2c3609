/*
 * Tracks checkable tag views by integer group. Each group has its list of views, a single or multi
 * choice mode, and a flag for whether changes reach the outer listener. Views register through
 * addCheckItem, which stores their group, position and key as view tags and makes this helper
 * their check listener. Checked state is read back as keys, joined by commas in multi mode, and is
 * set from the same comma form.
 */
package com.prisavia.jalsalia.component.filter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.prisavia.jalsalia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagHelper implements CheckedNotifyTextView.OnCheckedChangeListener {

    /**
     * Group ids in registration order, used by getCheckedPos() and cleanChoice(). A second
     * setChoiceMode for the same id adds it again; getCheckedPos() then just overwrites the same
     * key.
     */
    List<Integer> mGroups;
    SparseArray<List<CheckedNotifyTextView>> mListSparseArray;
    SparseIntArray mModeArray;
    SparseBooleanArray mNotifyArray;
    public static final int SINGLE = 0;
    public static final int MULTI = 1;

    OnCheckedChangeListener mChangeListener;
    FilterManager mFilterManager;


    public interface OnCheckedChangeListener {
        void onCheckedChanged(int groupId, int mode, List<CheckedNotifyTextView> buttonView);
    }

    public TagHelper(FilterManager manager) {
        mFilterManager = manager;
        mGroups = new ArrayList<>();
        mListSparseArray = new SparseArray<>();
        mModeArray = new SparseIntArray();
        mNotifyArray = new SparseBooleanArray();
    }


    public void setChoiceMode(int groupId, int mode) {
        setChoiceMode(groupId, mode, false);
    }

    public void setChoiceMode(int groupId, int mode, boolean notify) {
        mModeArray.put(groupId, mode);
        mNotifyArray.put(groupId, notify);
        mGroups.add(groupId);
        if (mListSparseArray.get(groupId) == null) {
            mListSparseArray.put(groupId, new ArrayList<CheckedNotifyTextView>());
        }
    }

    public void setChangeListener(OnCheckedChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    public void addCheckItem(int groupId, CheckedNotifyTextView view, String key) {
        List<CheckedNotifyTextView> checkBoxList = mListSparseArray.get(groupId);
        // The list is created here when no mode was set. Such a group then reads as SINGLE without
        // notify, the SparseIntArray and SparseBooleanArray defaults.
        if (checkBoxList == null) {
            checkBoxList = new ArrayList<>();
            mListSparseArray.put(groupId, checkBoxList);
        }
        mListSparseArray.get(groupId).add(view);

        view.setTag(R.id.tag, groupId);
        // Position is the index in the group's list, taken after adding, so the first view gets 0.
        view.setTag(R.id.pos, checkBoxList.size() - 1);
        view.setTag(R.id.key, key);

        view.setOnCheckedChangeListener(this);
    }

    public void setChecked(int groupId, String value) {
        if (mListSparseArray.get(groupId) != null) {
            if (TextUtils.isEmpty(value)) {
                for (CheckedNotifyTextView view : mListSparseArray.get(groupId)) {
                    view.setChecked(false);
                }
            } else {
                // "S,M" checks the views keyed S and M and unchecks the rest; keys with no view
                // are ignored.
                List<String> set = Arrays.asList(TextUtils.split(value, ","));
                for (CheckedNotifyTextView view : mListSparseArray.get(groupId)) {
                    view.setChecked(set.contains((String) view.getTag(R.id.key)));
                }
            }
        }
    }

    // select button
    @Override
    public void onCheckedChanged(CheckedNotifyTextView checkedTextView, boolean isChecked) {
        int groupId = (Integer) checkedTextView.getTag(R.id.tag);
        int mode = mModeArray.get(groupId);

        // In single mode, checking one view unchecks every other checked view of the group;
        // unchecking needs no action.
        if (mode == SINGLE && isChecked) { // check button
            List<CheckedNotifyTextView> checkBoxes = mListSparseArray.get(groupId);

            int size = checkBoxes.size();
            for (int j = 0; j < size; j++) {
                CheckedNotifyTextView checkBox = checkBoxes.get(j);
                if (checkedTextView != checkBox && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
        }

        // call listener
        if (mNotifyArray.get(groupId)
                && mChangeListener != null) {
            // The listener receives the whole group list, not just the changed view.
            mChangeListener.onCheckedChanged(groupId, mode, mListSparseArray.get(groupId));
        }
    }

    /**
     * Values are null for groups with nothing checked.
     */
    public SparseArray<String> getCheckedPos() {
        SparseArray<String> selected = new SparseArray<>();

        for (Integer i : mGroups) {
            selected.put(i, getCheckedPos(i));
        }

        return selected;
    }


    public String getCheckedPos(int groupId) {
        String result = null;

        List<CheckedNotifyTextView> checkBoxes = mListSparseArray.get(groupId);
        if (checkBoxes != null) {
            int mode = mModeArray.get(groupId);

            // If several views are checked, the last one in list order wins.
            if (mode == SINGLE) { // check button
                int size = checkBoxes.size();
                for (int j = 0; j < size; j++) {
                    CheckedNotifyTextView checkBox = checkBoxes.get(j);
                    if (checkBox.isChecked()) {
                        result =  (String) checkBox.getTag(R.id.key);
                    }
                }

            } else if (mode == MULTI) {
                // Keys are joined in list order, so checking S and L gives "S,L".
                StringBuilder builder = new StringBuilder(checkBoxes.size());
                int j = 0;
                for (CheckedNotifyTextView checkBox : checkBoxes) {
                    if (checkBox.isChecked()) {
                        if (j != 0) {
                            builder.append(",");
                        }
                        builder.append(checkBox.getTag(R.id.key));
                        j++;
                    }
                }
                result = builder.toString();
            }

            // An empty string becomes null, so callers test one value for "nothing checked".
            if (TextUtils.isEmpty(result)) {
                result = null;
            }
        }

        return result;
    }

    /**
     * Unchecks views only; the groups and their modes stay registered. Only groups listed in
     * mGroups are visited.
     */
    public void cleanChoice() {
        for (int i = mGroups.size() - 1; i >= 0; i--) {
            List<CheckedNotifyTextView> checkBoxes = mListSparseArray.get(mGroups.get(i));
            int cs = checkBoxes.size();
            for (int j = 0; j < cs; j++) {
                checkBoxes.get(j).setChecked(false);
            }
        }
    }

    public void clean(int groupId) {
        mGroups.remove((Integer) groupId); // remove by value, not by index
        mListSparseArray.delete(groupId);
        mModeArray.delete(groupId);
        mNotifyArray.delete(groupId);
    }


    /**
     * Drops every group; the views keep their stored tags and their listener.
     */
    public void clean() {
        mGroups.clear();
        mListSparseArray.clear();
        mModeArray.clear();
        mNotifyArray.clear();
    }
}
