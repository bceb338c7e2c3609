/*
 * Single-method callback interface; implementers receive onAnimatinFinish when notified.
 */
package com.ralvevo.jalsalia.view;

public interface CartAnimationlistener {
	
	public void onAnimatinFinish();
	
	
}
