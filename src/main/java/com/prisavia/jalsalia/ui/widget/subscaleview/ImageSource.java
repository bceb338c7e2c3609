package com.prisavia.jalsalia.ui.widget.subscaleview;

/**
 * Where SubsamplingScaleImageView takes its picture from: a file (path or uri) or a resource.
 */
public final class ImageSource {

    final String path;
    final int resource;

    private ImageSource(String path, int resource) {
        this.path = path;
        this.resource = resource;
    }

    /**
     * A file path, with or without a "file://" prefix.
     */
    public static ImageSource uri(String uri) {
        if (uri == null) {
            throw new NullPointerException("Uri must not be null");
        }
        return new ImageSource(uri.startsWith("file://") ? uri.substring("file://".length()) : uri, 0);
    }

    public static ImageSource resource(int resId) {
        return new ImageSource(null, resId);
    }
}
