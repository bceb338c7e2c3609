package com.prisavia.jalsalia.view.pulltorefresh;

/**
 * Contract for a pull-to-refresh header or footer. The owning view reports pull progress through
 * onPull and moves the layout between the State values below through setState.
 */
public interface ILoadingLayout {

    public enum State {
        /**
         * Initial state
         */
        NONE,
        /**
         * Reset state of the header/footer view.
         */
        RESET,
        /**
         * When the Pull-To-Refresh View is in this state. The user just pull down
         * or up and do not reach the height yet.
         */
        PULL_TO_REFRESH,
        /**
         * This state indicates that the user's operation can be performed when
         * the user loose his hands in this State.
         */
        RELEASE_TO_REFRESH,
        /**
         * Pull-To-Refresh is refreshing data
         */
        REFRESHING,
        @Deprecated
        LOADING,

        /**
         * There is no more data to load
         */
        NO_MORE_DATA;
    }

    /**
     * 返回LoadingLayout所包含的内容的大小
     */
    public int getContentSize();

    /**
     * Change current state of the layout
     *
     * @param state current state
     */
    public void setState(State state);

    /**
     * Get current state of the Pull-To-Refresh view
     */
    public State getState();

    /**
     * Called while the user is pulling, with the current pull scale.
     *
     * @param scale pull scale
     */
    public void onPull(float scale);

}
