// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose package needs its own
// native decoder: the platform's ImageDecoder decodes the file (an animated drawable for a GIF), and
// this drawable shows it and plays it.
package pl.droidsonroids.gif;

import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends DrawableWrapper implements Animatable {
    public GifDrawable(File file) throws IOException {
        super(decode(file));
        start();
    }

    private static Drawable decode(File file) throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("no GIF file: " + file);
        }
        return ImageDecoder.decodeDrawable(ImageDecoder.createSource(file));
    }

    @Override
    public void start() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    @Override
    public void stop() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
    }

    @Override
    public boolean isRunning() {
        return getDrawable() instanceof Animatable && ((Animatable) getDrawable()).isRunning();
    }
}
