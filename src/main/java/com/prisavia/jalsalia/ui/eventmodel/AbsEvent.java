/*
 * Base event that carries a type code, an optional argument and a flag, with the codes for loading
 * start, finish and failure.
 */
package com.prisavia.jalsalia.ui.eventmodel;

public abstract class AbsEvent {

    public int what;
    public Object arg;
    public int flag;

    public static final int   EVENT_START_LOADING  = 104704;
    public static final int   EVENT_LOAD_FINISH      = 104705;
    public static final int   EVENT_LOAD_FAILURE    = 104706;
}
