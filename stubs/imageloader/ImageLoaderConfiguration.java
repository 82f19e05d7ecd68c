// Stand-in for Universal Image Loader's ImageLoaderConfiguration shape used by the app (public fields).
package imageloader;

import android.content.Context;
import android.content.res.Resources;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.concurrent.Executor;

public final class ImageLoaderConfiguration {
    public final Context context;
    public final Resources resources;
    public final DisplayOptions options;
    public final Executor taskExecutor;
    public final Executor taskExecutorForCachedImages;
    public final MemoryCache memoryCache;
    public final DiskCache diskCache;
    public final ImageDownloader downloader;
    public final ImageDecoder decoder;

    /**
     * Copies only the context, executors, caches, downloader, decoder and default options; the
     * builder's pool size, priority, queue type and cache sizes are dropped, and no network-denied
     * or slow-network downloaders are made, as UIL does.
     */
    public ImageLoaderConfiguration(ConfigBuilder builder) {
        this.context = builder.context;
        this.resources = builder.context.getResources();
        this.options = builder.defaultDisplayImageOptions;
        this.taskExecutor = builder.taskExecutor;
        this.taskExecutorForCachedImages = builder.taskExecutorForCachedImages;
        this.memoryCache = builder.memoryCache;
        this.diskCache = builder.diskCache;
        this.downloader = builder.downloader;
        this.decoder = builder.decoder;
    }
}
