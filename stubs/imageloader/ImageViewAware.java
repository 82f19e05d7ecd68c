// Stand-in for Universal Image Loader's ImageViewAware shape used by the app (the view held in a public Reference).
package imageloader;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.lang.ref.Reference;
import java.lang.reflect.Field;

import image.BitmapHolder;
import util.AppUtils;

public final class ImageViewAware {
    public final int type;
    public final boolean checkActualViewSize;
    public Reference viewRef;

    public ImageViewAware(int type, boolean checkActualViewSize) {
        this.type = type;
        this.checkActualViewSize = checkActualViewSize;
    }

    public ImageView getView() {
        return viewRef == null ? null : (ImageView) viewRef.get();
    }

    public boolean isCollected() {
        return getView() == null;
    }

    public int getId() {
        View view = getView();
        return view == null ? super.hashCode() : view.hashCode();
    }

    public ViewScaleType getScaleType() {
        ImageView view = getView();
        return view == null ? ViewScaleType.CROP : ViewScaleType.fromImageView(view);
    }

    // A task started earlier for this view stops by itself once it sees another key for
    // the view in LoadEngine.keyByViewId, so there is nothing to cancel here.
    public void cancel() {
    }

    public void setDrawable(Drawable drawable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ImageView view = getView();
            if (view != null) {
                view.setImageDrawable(drawable);
            }
        } else {
            AppUtils.log(5, null, "Can't set a drawable into view. You should call ImageLoader on UI thread for it.");
        }
    }

    public void deliver(BitmapHolder holder) {
        setDrawable(holder);
    }

    public static int readIntField(Object view, String fieldName) {
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = (Integer) field.get(view);
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
            }
        } catch (Exception e) {
            AppUtils.error(e);
        }
        return value;
    }
}
