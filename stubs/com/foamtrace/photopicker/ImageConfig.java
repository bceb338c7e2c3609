// Stand-in for the photo picker's image filter settings (com.foamtrace.photopicker), which no
// registry serves; the picker intent carries it as an extra.
package com.foamtrace.photopicker;

import java.io.Serializable;

public class ImageConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
