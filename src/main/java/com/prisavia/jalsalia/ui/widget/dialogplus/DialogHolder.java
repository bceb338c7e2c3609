package com.prisavia.jalsalia.ui.widget.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base contract for every Holder. The views added to the Holder are
 * inflated and associated to its parent view which is {@link DialogPlus}.
 *
 * To show the views attached to the {@link DialogHolder} it is necessary return
 * its view at the end of {@link #getView(LayoutInflater, ViewGroup)}.
 */
public interface  DialogHolder {

  /**
   * Implementations attach this listener to their own views, so key presses inside the holder
   * reach it.
   */
  void setOnKeyListener(View.OnKeyListener onKeyListener);

  /**
   * Return the inflated view associated to the current Holder.
   *
   * @return inflated view.
   */
  View getInflatedView();

  /**
   * Return the view of the holder. This view will be attached into {@link
   * DialogPlus}.
   *
   * @return return the view for the parent view {@link DialogPlus}.
   */
  View getView(LayoutInflater inflater, ViewGroup parent);


  void setBackgroundColor(int color);

  /**
   * Header and footer sit around the holder's content, and each getter returns the view given to
   * its add method.
   */
  void addHeader(View header);

  void addFooter(View footer);

  View getHeader();

  View getFooter();

}
