package com.prisavia.jalsalia.activity;

/**
 * The pages of the return screen, in the order the user goes through them: the goods to return,
 * the way to send them back, and the confirmation.
 */
public enum PageState {
	List, Path, Succeed
}
