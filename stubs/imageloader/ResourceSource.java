// Stand-in for Universal Image Loader's LruMemoryCache and BaseImageDownloader shapes used by the app (one class, two roles).
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

/**
 * Each instance fills one role only: memory-cache calls on a downloader instance, or getStream on
 * a memory-cache instance, throw NullPointerException because the other delegate is null.
 */
public final class ResourceSource implements MemoryCache, ImageDownloader {
    // set by the memory cache constructor
    public final LruMemoryCache memoryCache;
    // set by the downloader constructor
    public final BaseImageDownloader downloader;

    public ResourceSource(int maxSize) {
        this.memoryCache = new LruMemoryCache(maxSize);
        this.downloader = null;
    }

    public ResourceSource(Context context) {
        this.memoryCache = null;
        this.downloader = new BaseImageDownloader(context);
    }

    @Override
    public boolean put(String key, Bitmap value) {
        return memoryCache.put(key, value);
    }

    @Override
    public Bitmap get(String key) {
        return memoryCache.get(key);
    }

    @Override
    public Bitmap remove(String key) {
        return memoryCache.remove(key);
    }

    @Override
    public Collection<String> keys() {
        return memoryCache.keys();
    }

    @Override
    public void clear() {
        memoryCache.clear();
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        return downloader.getStream(imageUri, extra);
    }
}
