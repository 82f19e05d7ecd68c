// Stand-in for Universal Image Loader's FuzzyKeyMemoryCache shape used by the app.
package imageloader;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;

import java.util.Comparator;

public final class MemoryCacheWrapper extends FuzzyKeyMemoryCache {
    public final int mode;

    public MemoryCacheWrapper(MemoryCache cache, int mode, Comparator<String> keyComparator) {
        super(cache, keyComparator);
        this.mode = mode;
    }
}
