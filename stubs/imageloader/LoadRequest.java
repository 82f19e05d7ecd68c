// Stand-in for Universal Image Loader's ImageLoadingInfo shape used by the app (public fields).
package imageloader;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.concurrent.locks.ReentrantLock;

import app.music.CacheHolder;

/**
 * Has no progress listener, unlike UIL's ImageLoadingInfo, so download progress is never reported.
 */
public final class LoadRequest {
    public final String uri;
    public final ImageViewAware aware;
    public final ImageSize size;
    public final String memoryCacheKey;
    public final DisplayOptions options;
    public final CacheHolder listener;
    public final ReentrantLock lock;

    public LoadRequest(String uri, ImageViewAware aware, ImageSize size, String memoryCacheKey, DisplayOptions options, CacheHolder listener, ReentrantLock lock) {
        this.uri = uri;
        this.aware = aware;
        this.size = size;
        this.memoryCacheKey = memoryCacheKey;
        this.options = options;
        this.listener = listener;
        this.lock = lock;
    }
}
