// Stand-in for Universal Image Loader's MemoryCacheUtils fuzzy key comparator shape used by the app.
package imageloader;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Comparator;

public final class IntKeyGenerator implements Comparator<String> {
    public final int type;
    // UIL's comparator: compares the parts of the keys before the last "_" (the image uris)
    private final Comparator<String> comparator = MemoryCacheUtils.createFuzzyKeyComparator();

    public IntKeyGenerator(int type) {
        this.type = type;
    }

    @Override
    public int compare(String key1, String key2) {
        return comparator.compare(key1, key2);
    }
}
