/*
 * Receives a pick as the caller's type tag plus the chosen row index.
 */
package com.prisavia.jalsalia.view.dialog;

public interface OnSelectNumListener {
    public void onSelectNum(int type,int which);
}
