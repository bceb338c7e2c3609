package com.allerel.plug;

/**
 * Implementers receive an AlleRel together with an AlleRelManager in one call.
 */
public interface ADBAttachable {

    public void attach(AlleRel apkPlugin, AlleRelManager alleRelManager);
}
