package com.allerel.plug;

/**
 * Service counterpart of ADBAttachable: takes an ADBServicePlugin and an AlleRelManager.
 */
public interface ADBServiceAttachable {

    public void attach(ADBServicePlugin adbServicePlugin, AlleRelManager alleRelManager);
}
