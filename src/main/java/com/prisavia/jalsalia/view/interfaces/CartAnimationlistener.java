/*
 * Single-callback interface, fired when a cart animation completes.
 */
package com.prisavia.jalsalia.view.interfaces;

public interface CartAnimationlistener {
	public void onAnimatinFinish();
}
