// Stand-in for the photo picker's selection mode (com.foamtrace.photopicker), which no registry
// serves; its text is the number that the picker intent stores.
package com.foamtrace.photopicker;

public enum SelectModel {
    SINGLE, MULTI;

    @Override
    public String toString() {
        return String.valueOf(ordinal());
    }
}
