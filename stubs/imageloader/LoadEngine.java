// Stand-in for Universal Image Loader's ImageLoaderEngine shape used by the app (public fields).
package imageloader;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

public final class LoadEngine {
    public final ImageLoaderConfiguration config;
    // memory cache key each view is waiting for, by view id
    public final Map<Integer, String> keyByViewId = Collections.synchronizedMap(new HashMap<Integer, String>());
    public final Map<String, ReentrantLock> lockMap = Collections.synchronizedMap(new WeakHashMap<String, ReentrantLock>());
    // the task distributor
    public final Executor executor = DefaultConfigurationFactory.createTaskDistributor();

    public LoadEngine(ImageLoaderConfiguration config) {
        this.config = config;
    }

    // runs on the distributor: tasks whose image is on disk go to the executor for cached images
    public void submit(LoadTask task) {
        // This lookup runs on the calling thread. UIL's own submit hands it to the task
        // distributor first.
        File image = config.diskCache.get(task.request.uri);
        boolean isImageCachedOnDisk = image != null && image.exists();
        if (isImageCachedOnDisk) {
            config.taskExecutorForCachedImages.execute(task);
        } else {
            config.taskExecutor.execute(task);
        }
    }
}
