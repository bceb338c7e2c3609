/*
 * Contract for presenters that build or rebind one list cell from an optionally recycled view and
 * report its view type.
 */
package com.jalsalia.vshhc.base.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface CardPresenter {
    public abstract View getView(int position, View convertView, ViewGroup parent,
                                 LayoutInflater inflater);

    public abstract int getType();
}
