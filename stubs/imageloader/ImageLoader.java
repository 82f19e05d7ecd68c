// Stand-in for Universal Image Loader's ImageLoader shape used by the app (singleton with public fields).
package imageloader;

import app.music.CacheHolder;

public final class ImageLoader {
    private static volatile ImageLoader instance;

    public ImageLoaderConfiguration configuration;
    public LoadEngine engine;
    // stands where UIL's default (do-nothing) loading listener was
    public CacheHolder cache = new CacheHolder(12);

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private ImageLoader() {
    }
}
