// Stand-in for Universal Image Loader's LoadAndDisplayImageTask shape used by the app (simplified: no pause, delay or pre/post processing).
package imageloader;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import util.AppUtils;

public final class LoadTask implements Runnable {
    public final LoadEngine engine;
    public final LoadRequest request;
    public final Handler handler;

    public LoadTask(LoadEngine engine, LoadRequest request, Handler handler) {
        this.engine = engine;
        this.request = request;
        this.handler = handler;
    }

    @Override
    public void run() {
        String key = request.memoryCacheKey;
        AppUtils.logDebug("Start display image task [%s]", new Object[]{key});
        if (request.lock.isLocked()) {
            AppUtils.logDebug("Image already is loading. Waiting... [%s]", new Object[]{key});
        }
        request.lock.lock();
        Bitmap bmp;
        try {
            if (isNotActual()) {
                return;
            }
            bmp = engine.config.memoryCache.get(key);
            if (bmp == null || bmp.isRecycled()) {
                bmp = loadBitmap();
                if (bmp == null) {
                    showOnFail();
                    return;
                }
                if (isNotActual()) {
                    return;
                }
                if (request.options.cacheInMemory) {
                    AppUtils.logDebug("Cache image in memory [%s]", new Object[]{key});
                    engine.config.memoryCache.put(key, bmp);
                }
            } else {
                AppUtils.logDebug("...Get cached bitmap from memory after waiting. [%s]", new Object[]{key});
            }
            if (isNotActual()) {
                return;
            }
        } finally {
            request.lock.unlock();
        }
        final Bitmap bitmap = bmp;
        post(new Runnable() {
            @Override
            public void run() {
                if (isNotActual()) {
                    return;
                }
                AppUtils.logDebug("Display image in ImageAware [%s]", new Object[]{request.memoryCacheKey});
                request.options.displayer.setImageBitmapInto(bitmap, request.aware);
                engine.keyByViewId.remove(Integer.valueOf(request.aware.getId()));
            }
        });
    }

    // disk cache, else download into the disk cache; then decode
    private Bitmap loadBitmap() {
        ImageLoaderConfiguration config = engine.config;
        String uri = request.uri;
        Bitmap bitmap = null;
        try {
            File imageFile = config.diskCache.get(uri);
            if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
                AppUtils.logDebug("Load image from disk cache [%s]", new Object[]{request.memoryCacheKey});
                bitmap = decode(ImageDownloader.Scheme.FILE.wrap(imageFile.getAbsolutePath()));
            }
            if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                AppUtils.logDebug("Load image from network [%s]", new Object[]{request.memoryCacheKey});
                String uriForDecoding = uri;
                if (request.options.cacheOnDisk && download()) {
                    imageFile = config.diskCache.get(uri);
                    if (imageFile != null) {
                        uriForDecoding = ImageDownloader.Scheme.FILE.wrap(imageFile.getAbsolutePath());
                    }
                }
                if (isNotActual()) {
                    return null;
                }
                bitmap = decode(uriForDecoding);
            }
        } catch (Throwable e) {
            AppUtils.error(e);
            bitmap = null;
        }
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        return bitmap;
    }

    private boolean download() throws IOException {
        AppUtils.logDebug("Cache image on disk [%s]", new Object[]{request.memoryCacheKey});
        // Passes no extra to the downloader, where UIL passes the options' extraForDownloader.
        InputStream is = engine.config.downloader.getStream(request.uri, null);
        if (is == null) {
            AppUtils.log(6, null, "No stream for image [" + request.memoryCacheKey + "]");
            return false;
        }
        try {
            return engine.config.diskCache.save(request.uri, is, null);
        } finally {
            IoUtils.closeSilently(is);
        }
    }

    private Bitmap decode(String imageUri) throws IOException {
        ImageDecodingInfo info = new ImageDecodingInfo(request.memoryCacheKey, imageUri, request.uri, request.size,
                request.aware.getScaleType(), engine.config.downloader, request.options.toDecodingOptions());
        return engine.config.decoder.decode(info);
    }

    // the view was collected or now waits for another image
    private boolean isNotActual() {
        if (request.aware.isCollected()) {
            AppUtils.logDebug("ImageAware was collected by GC. Task is cancelled. [%s]", new Object[]{request.memoryCacheKey});
            return true;
        }
        String currentKey = engine.keyByViewId.get(Integer.valueOf(request.aware.getId()));
        if (!request.memoryCacheKey.equals(currentKey)) {
            AppUtils.logDebug("ImageAware is reused for another image. Task is cancelled. [%s]", new Object[]{request.memoryCacheKey});
            return true;
        }
        return false;
    }

    private void showOnFail() {
        if (request.options.syncLoad || isNotActual()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                int resId = request.options.imageResOnFail;
                if (resId != 0) {
                    request.aware.setDrawable(engine.config.resources.getDrawable(resId, null));
                }
            }
        });
    }

    /**
     * With a null handler the callback runs inline on the worker thread, whereas UIL hands it to
     * the engine's task distributor; there ImageViewAware.setDrawable only logs a warning, so no
     * failure image is shown.
     */
    private void post(Runnable r) {
        if (handler == null || request.options.syncLoad) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
