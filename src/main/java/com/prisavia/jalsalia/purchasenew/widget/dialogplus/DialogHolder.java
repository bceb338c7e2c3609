/*
 * Contract for dialog content that builds its view from an inflater and parent and takes a
 * background color, key listener, header and footer.
 */
package com.prisavia.jalsalia.purchasenew.widget.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface DialogHolder {
    View getInflatedView();

    View getView(LayoutInflater inflater, ViewGroup parent);

    void setBackgroundColor(int color);

    void setOnKeyListener(View.OnKeyListener Listener);

    void addHeader(View view);

    void addFooter(View view);
}
