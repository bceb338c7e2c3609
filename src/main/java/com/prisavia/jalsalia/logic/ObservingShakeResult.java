/*
 * Carries one on/off flag as an interception result. switchOpen sets it and returns the same
 * instance so calls can be chained.
 */
package com.prisavia.jalsalia.logic;

public class ObservingShakeResult implements UrlOverrideResult {

	private boolean open_switch;
	
	public ObservingShakeResult switchOpen(boolean status) {
		this.open_switch = status;
		return this;
	}

	public boolean getOpenSwitch() {
		return open_switch;
	}

}
