/*
 * Holds a batch-delete selection of favorite ids, with add, remove, isAdded and clear, plus
 * performClean; the nested observer gets onVacant, or onReady with a count.
 */
package com.prisavia.jalsalia.view.interfaces;

public interface IMultipleFavorCleaner {

    public void add(String id);

    public void remove(String id);

    public void performClean();

    public void clear();

    public boolean isAdded(String id);


    public interface ICleanerStatusObserver {
        public void onVacant();

        /**
         *
         * @param count 要删除的条目数
         */
        public void onReady(int count);
    }
}
