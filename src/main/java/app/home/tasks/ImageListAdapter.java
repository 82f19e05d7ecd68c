/*
 * Builds each row of the image list from the map at that position in HomeActivity.songList. For
 * that row it shows, hides or resizes the header views, then loads the row's picture into
 * image_view_2 by driving the image loader's engine, cache and options directly. With a URL it
 * computes a target size and a memory-cache key: a cached bitmap is drawn at once, otherwise a
 * LoadRequest guarded by a per-URL lock runs now or on the engine's executor. Without a URL the
 * row shows a logo. The inflated row is finally passed to super.getView, which binds the from/to
 * columns into it.
 */
package app.home.tasks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import app.music.CacheHolder;
import common.TaskRunnable;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import resolver.ImageUrlResolver;
import imageloader.ImageViewAware;
import imageloader.DisplayOptions;
import imageloader.ImageLoader;
import imageloader.ImageLoaderConfiguration;
import imageloader.LoadEngine;
import imageloader.LoadRequest;
import imageloader.LoadTask;
import sizing.SizeDefaults;
import ixdevan.pwl.android.HomeActivity;
import ixdevan.pwl.android.R;
import util.AppUtils;

public final class ImageListAdapter extends SimpleAdapter {
    /**
     * Used to read songList and convert dp sizes; rows are read from it, not from the data list
     * given to the constructor.
     */
    public final HomeActivity activity;

    public ImageListAdapter(HomeActivity activity, Context context, List<? extends Map<String, ?>> data, String[] from, int[] to) {
        super(context, data, R.layout.image_item, from, to);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HomeActivity homeActivity = this.activity;
        // Each call inflates a fresh row. Passing it later to super.getView as the convert view
        // makes SimpleAdapter bind into this row instead of inflating another.
        View view = LayoutInflater.from(homeActivity).inflate(R.layout.image_item, null);
        if (((Map) homeActivity.songList.get(position)).get("") == null) {
            view.findViewById(R.id.heading_image).setVisibility(View.GONE);
        }
        if (((Map) homeActivity.songList.get(position)).get("") == null) {
            view.findViewById(R.id.text_overlay).setVisibility(View.GONE);
        }
        if (ImageUrlResolver.resolve(new byte[0], new byte[0], (Map) homeActivity.songList.get(position)).equals("")) {
            view.findViewById(R.id.image_view).setVisibility(View.GONE);
        }
        if (ImageUrlResolver.resolve(new byte[0], new byte[0], (Map) homeActivity.songList.get(position)).equals(AppUtils.decodeText(new byte[0], new byte[0]))) {
            ImageView imageView1 = (ImageView) view.findViewById(R.id.image_view);
            ViewGroup.LayoutParams params1 = imageView1.getLayoutParams();
            // Sizes are given in dp and converted with dpToPx, e.g. 25 by 12 dp. The else-if
            // applies the second preset only when the first comparison fails.
            params1.width = homeActivity.dpToPx(25);
            params1.height = homeActivity.dpToPx(12);
            imageView1.setLayoutParams(params1);
        } else if (ImageUrlResolver.resolve(new byte[0], new byte[0], (Map) homeActivity.songList.get(position)).equals(AppUtils.decodeText(new byte[0], new byte[0]))) {
            ImageView imageView2 = (ImageView) view.findViewById(R.id.image_view);
            ViewGroup.LayoutParams params2 = imageView2.getLayoutParams();
            params2.width = homeActivity.dpToPx(32);
            params2.height = homeActivity.dpToPx(20);
            imageView2.setLayoutParams(params2);
        }
        ImageView imageView3 = (ImageView) view.findViewById(R.id.image_view_2);
        String imageUrl = ImageUrlResolver.resolve(new byte[0], new byte[0], (Map) homeActivity.songList.get(position));
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader loader = ImageLoader.getInstance();
            ImageViewAware imageAware = new ImageViewAware(11, false);
            if (imageView3 == null) {
                throw new IllegalArgumentException("view must not be null");
            }
            // Only a weak reference to the ImageView is kept, so a pending load does not hold the
            // row alive. Every size lookup below reads through it and may get null.
            Reference reference = new WeakReference<>(imageView3);
            imageAware.viewRef = reference;
            ImageLoaderConfiguration config = (ImageLoaderConfiguration) loader.configuration;
            if (config == null) {
                // The loader must be initialised with a configuration before any row with a URL is
                // drawn, or this throws.
                throw new IllegalStateException("ImageLoader must be init with configuration before using");
            }
            boolean isEmptyUri = TextUtils.isEmpty(imageUrl);
            CacheHolder cacheHolder = (CacheHolder) loader.cache;
            DisplayOptions options = config.options;
            if (isEmptyUri) {
                LoadEngine engine = (LoadEngine) loader.engine;
                engine.keyByViewId.remove(Integer.valueOf(imageAware.getId()));
                imageAware.cancel();
                Drawable d = options.emptyDrawable;
                int emptyResId = options.emptyResId;
                if (d != null || emptyResId != 0) {
                    Resources res = config.resources;
                    if (emptyResId != 0) {
                        d = res.getDrawable(emptyResId);
                    }
                    imageAware.setDrawable(d);
                } else {
                    imageAware.setDrawable(null);
                }
                imageAware.cancel();
                return super.getView(position, view, parent);
            }
            // The screen size is the fallback target when the view reports no usable size.
            DisplayMetrics metrics = config.resources.getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            ImageSize defaultSize = SizeDefaults.maxSize;
            // Target size: the view's size, else its max size, else the screen size
            View widthView = (View) reference.get();
            int viewWidth;
            if (widthView != null) {
                ViewGroup.LayoutParams widthParams = widthView.getLayoutParams();
                // Under WRAP_CONTENT there is no fixed width, so the measured width is skipped. A
                // measured 0 before layout falls back to the declared width, e.g. 120 px. A
                // MATCH_PARENT width of -1 stays at 0 or below and goes on to mMaxWidth.
                if (widthParams != null && widthParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    viewWidth = widthView.getWidth();
                } else {
                    viewWidth = 0;
                }
                if (viewWidth <= 0 && widthParams != null) {
                    viewWidth = widthParams.width;
                }
            } else {
                viewWidth = 0;
            }
            if (viewWidth <= 0) {
                ImageView maxWidthView = (ImageView) reference.get();
                if (maxWidthView != null) {
                    // If mMaxWidth also gives 0 or less, the screen width is kept.
                    viewWidth = ImageViewAware.readIntField(maxWidthView, "mMaxWidth");
                }
            }
            if (viewWidth > 0) {
                width = viewWidth;
            }
            // Height follows the same steps as width: measured height, then declared height, then
            // mMaxHeight, else the screen height.
            View heightView = (View) reference.get();
            int viewHeight;
            if (heightView != null) {
                ViewGroup.LayoutParams heightParams = heightView.getLayoutParams();
                if (heightParams != null && heightParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    viewHeight = heightView.getHeight();
                } else {
                    viewHeight = 0;
                }
                if (viewHeight <= 0 && heightParams != null) {
                    viewHeight = heightParams.height;
                }
            } else {
                viewHeight = 0;
            }
            if (viewHeight <= 0) {
                ImageView maxHeightView = (ImageView) reference.get();
                if (maxHeightView != null) {
                    viewHeight = ImageViewAware.readIntField(maxHeightView, "mMaxHeight");
                }
            }
            if (viewHeight > 0) {
                height = viewHeight;
            }
            ImageSize imageSize = new ImageSize(width, height);
            // The key combines the URL with the target width and height, so the same URL at
            // another size is cached under a different entry.
            StringBuilder sb = new StringBuilder(imageUrl);
            sb.append("_");
            sb.append(width);
            sb.append("");
            sb.append(height);
            String memoryCacheKey = sb.toString();
            LoadEngine engine2 = (LoadEngine) loader.engine;
            // Maps the view's id to the key it now expects in keyByViewId.
            engine2.keyByViewId.put(Integer.valueOf(imageAware.getId()), memoryCacheKey);
            imageAware.cancel();
            Bitmap bmp = config.memoryCache.get(memoryCacheKey);
            // A recycled bitmap cannot be drawn, so it counts as a miss and triggers a new load.
            if (bmp == null || bmp.isRecycled()) {
                Drawable d2 = options.loadingDrawable;
                int loadingResId = options.imageResOnLoading;
                // When a placeholder resource id is set it replaces loadingDrawable. With neither
                // set, the view is cleared only if resetViewBeforeLoading is on.
                if (d2 != null || loadingResId != 0) {
                    Resources res2 = config.resources;
                    if (loadingResId != 0) {
                        d2 = res2.getDrawable(loadingResId);
                    }
                    imageAware.setDrawable(d2);
                } else if (options.resetViewBeforeLoading) {
                    imageAware.setDrawable(null);
                }
                // One lock per URL is shared by the requests for it, e.g. two rows with the same
                // picture receive the same ReentrantLock.
                ReentrantLock lock = (ReentrantLock) engine2.lockMap.get(imageUrl);
                if (lock == null) {
                    lock = new ReentrantLock();
                    engine2.lockMap.put(imageUrl, lock);
                }
                LoadRequest request = new LoadRequest(imageUrl, imageAware, imageSize, memoryCacheKey, options, cacheHolder, lock);
                // A sync load gets no handler. Otherwise the configured handler is used, and a new
                // Handler is made only when none is configured and this is the main thread.
                Handler handler = !options.syncLoad
                        ? (options.handler != null || Looper.myLooper() != Looper.getMainLooper()) ? options.handler : new Handler()
                        : null;
                LoadTask loadTask = new LoadTask(engine2, request, handler);
                // With syncLoad the task runs right here on the calling thread; otherwise it is
                // queued on the engine's executor inside a TaskRunnable.
                if (options.syncLoad) {
                    loadTask.run();
                } else {
                    engine2.executor.execute(new TaskRunnable(engine2, loadTask, 6, false));
                }
            } else {
                AppUtils.logDebug("Load image from memory cache [%s]", new Object[]{memoryCacheKey});
                // Cache hit: the displayer draws the bitmap straight into the view and no load
                // task is made.
                options.displayer.setImageBitmapInto(bmp, imageAware);
                imageAware.cancel();
            }
        } else {
            // With no URL the row shows the logo as its background and the loader is not used.
            imageView3.setBackgroundResource(R.drawable.logo_fill);
        }
        // SimpleAdapter binds the from/to columns into the inflated row and returns it.
        return super.getView(position, view, parent);
    }
}
