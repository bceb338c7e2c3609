/*
 * Registry of observers keyed by integer status. An observer is removed either for one status or
 * by the observer alone, and notifyObservers passes the code on to onStatusChanged.
 */
package com.prisavia.jalsalia.view.interfaces;

public interface IDetailDataStatusObservable {

    public void notifyObservers(int statu);

    public void registerObserver(int statu, IStatusObserver observer);

    public void removeObserver(int statu, IStatusObserver observer);

    public void removeObserver(IStatusObserver observer);


    public interface IStatusObserver {

        public void onStatusChanged(int statu);
    }
}
