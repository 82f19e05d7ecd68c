// Stand-in for the Drawable Universal Image Loader's displayers put into an ImageView (holds the loaded bitmap).
package image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapHolder extends BitmapDrawable {
    public BitmapHolder(Bitmap bitmap) {
        super((Resources) null, bitmap);
    }
}
