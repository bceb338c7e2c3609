/*
 * Narrower view of the detail data: sku selection, sku names, the getSkusLeaving array, favor
 * marking and preheat state. Every method here has the same signature in IDetailDataStatus, and
 * both extend the same status observable.
 */
package com.prisavia.jalsalia.view.interfaces;

import android.util.SparseArray;

public interface ISkuStatus extends IDetailDataStatusObservable {

    public void selectSku(int index);

    public int[] getSkusLeaving();

    public String[] getSkusName();

    public SparseArray<Integer> getMark_sku();

    public int getInitialMarkIndex();

    public int getSkuId(int index);

    /** 收藏是否已被确定  */
    public boolean isFavorMarked();

    /** 切换收藏按钮，如果切换，要不要记录 */
    public void resetMarkStatus(boolean isReset, boolean shouldTrack);

    public boolean isPreheat();

}
