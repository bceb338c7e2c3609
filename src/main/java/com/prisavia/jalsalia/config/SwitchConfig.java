/*
 * Holds a single switch-key constant for the wallet toggle.
 */
package com.prisavia.jalsalia.config;

public class SwitchConfig {

    public static final String SWITCH_WALLET = "wallet_switch";

}
