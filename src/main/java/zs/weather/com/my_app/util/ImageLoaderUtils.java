package zs.weather.com.my_app.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader set-up.
 */
public class ImageLoaderUtils {

    /**
     * Initialises the shared ImageLoader with the default configuration. Safe to call repeatedly:
     * only the first call initialises.
     */
    public static synchronized void initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
