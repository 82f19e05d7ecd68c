// Stand-in for Universal Image Loader's ImageLoaderConfiguration.Builder shape used by the app (public fields instead of setters).
package imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.concurrent.Executor;

import app.music.CacheHolder;

/**
 * Fields keep Java defaults (0, false, null), and nothing fills them in, unlike UIL's Builder,
 * whose build() supplies defaults for anything left unset.
 */
public final class ConfigBuilder {
    public Context context;
    public Executor taskExecutor;
    public Executor taskExecutorForCachedImages;
    public boolean customExecutor;
    public boolean customExecutorForCachedImages;
    public int threadPoolSize;
    public int threadPriority;
    public boolean denyCacheImageMultipleSizesInMemory;
    // 1-based ordinal of UIL's QueueProcessingType (1 = FIFO, 2 = LIFO)
    public int tasksProcessingType;
    public int memoryCacheSize;
    public long diskCacheSize;
    public MemoryCache memoryCache;
    public DiskCache diskCache;
    public CacheHolder diskCacheFileNameGenerator;
    public ImageDownloader downloader;
    public ImageDecoder decoder;
    public DisplayOptions defaultDisplayImageOptions;
}
