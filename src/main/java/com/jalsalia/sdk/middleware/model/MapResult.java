/*
 * Gives a HashMap from Integer keys to String values its own named type, adding no behaviour.
 */
package com.jalsalia.sdk.middleware.model;

import java.util.HashMap;

public class MapResult extends HashMap<Integer, String> {
}
