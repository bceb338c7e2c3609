package com.jalsalia.vshhc.base.interfaces;

/**
 * One method to show the title and one to hide it.
 */
public interface ShowOrHideTitleListener {

    void showTitle();

    void hideTitle();
}
