// Stand-in for Universal Image Loader's DisplayImageOptions (and its Builder) shape used by the app (public fields).
package imageloader;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.music.CacheHolder;

public final class DisplayOptions {
    public int emptyResId;
    public Drawable emptyDrawable;
    public int imageResOnLoading;
    public Drawable loadingDrawable;
    public int imageResOnFail;
    public boolean resetViewBeforeLoading;
    public boolean cacheInMemory;
    public boolean cacheOnDisk;
    // 1-based ordinal of UIL's ImageScaleType (3 = IN_SAMPLE_POWER_OF_2, UIL's default)
    public int imageScaleType = 3;
    public BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
    public boolean considerExifParams;
    public CacheHolder displayer = new CacheHolder(11);
    public Handler handler;
    public boolean syncLoad;

    public DisplayOptions() {
    }

    public DisplayOptions(DisplayOptions other) {
        this.emptyResId = other.emptyResId;
        this.emptyDrawable = other.emptyDrawable;
        this.imageResOnLoading = other.imageResOnLoading;
        this.loadingDrawable = other.loadingDrawable;
        this.imageResOnFail = other.imageResOnFail;
        this.resetViewBeforeLoading = other.resetViewBeforeLoading;
        this.cacheInMemory = other.cacheInMemory;
        this.cacheOnDisk = other.cacheOnDisk;
        this.imageScaleType = other.imageScaleType;
        this.decodingOptions = other.decodingOptions;
        this.considerExifParams = other.considerExifParams;
        this.displayer = other.displayer;
        this.handler = other.handler;
        this.syncLoad = other.syncLoad;
    }

    // the UIL options its decoder reads
    public DisplayImageOptions toDecodingOptions() {
        // The result carries only the scale type, decoding options and EXIF flag; every other
        // option keeps UIL's Builder defaults. An imageScaleType of 0 or above 6 throws
        // ArrayIndexOutOfBoundsException.
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.values()[imageScaleType - 1])
                .decodingOptions(decodingOptions)
                .considerExifParams(considerExifParams)
                .build();
    }
}
