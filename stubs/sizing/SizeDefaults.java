// Stand-in for Universal Image Loader's ImageSizeUtils max bitmap size shape used by the app.
package sizing;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Always 2048 here, whereas UIL takes the larger of 2048 and the GL texture limit.
 */
public final class SizeDefaults {
    // UIL's DEFAULT_MAX_BITMAP_DIMENSION
    public static ImageSize maxSize = new ImageSize(2048, 2048);
}
