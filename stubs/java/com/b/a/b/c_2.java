/*
 * Stub: Universal Image Loader's ImageLoader under its obfuscated name, handing on to the real one.
 */
package com.b.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class c_2 {
    private static c_2 instance;

    /** The one loader of the process. */
    public static synchronized c_2 a() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    /** Initialises the loader with the given configuration. */
    public void a(d_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** Loads the image at the uri into the view. */
    public void a(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }
}
