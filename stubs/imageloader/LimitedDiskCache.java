// Stand-in for Universal Image Loader's LruDiskCache shape used by the app (size limit only, no file count limit).
package imageloader;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;

import java.io.File;
import java.io.IOException;

import app.music.CacheHolder;

public final class LimitedDiskCache extends LruDiskCache {
    public LimitedDiskCache(File cacheDir, File reserveCacheDir, CacheHolder nameGenerator, long maxSize) throws IOException {
        super(cacheDir, reserveCacheDir, nameGenerator, maxSize, 0);
    }
}
