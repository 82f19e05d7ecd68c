// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package app.music;

import android.content.Context;

// Material's shape appearance: the style resources and the default corner size it is built from
public class ShapeAppearanceModel {
    public int styleResId;
    public int overlayResId;
    public AbsoluteCornerSize cornerSize;

    /**
     * Only stores the ids given. Material's builder reads the corner attributes out of these style
     * resources.
     */
    public static ShapeAppearanceModel builder(Context context, int styleResId, int overlayResId, AbsoluteCornerSize cornerSize) {
        ShapeAppearanceModel model = new ShapeAppearanceModel();
        model.styleResId = styleResId;
        model.overlayResId = overlayResId;
        model.cornerSize = cornerSize;
        return model;
    }

    public ShapeAppearanceModel build() {
        return this;
    }
}
