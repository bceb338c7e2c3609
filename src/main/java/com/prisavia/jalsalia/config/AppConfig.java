package com.prisavia.jalsalia.config;

/**
 * The app's fixed identifiers and the warehouse the user has chosen.
 */
public class AppConfig {

    /**
     * Channel and cps id sent with the start-up request, the push registration and the eggs page.
     */
    public static final String CHANNEL = "default";
    public static final String STANDBY_ID = "default";

    /**
     * Key of the chosen warehouse. Empty until the home screen reads it from WareHouse, or until
     * the user picks a city; an empty key sends the user to the warehouse choice first.
     */
    public static String WAREHOUSE_KEY;
}
