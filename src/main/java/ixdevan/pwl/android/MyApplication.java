/*
 * Sets up process-wide state once when the application starts. It puts a crash handler in front of
 * the previous default uncaught-exception handler and copies the user agent, package version and
 * device build details into static fields of CommonUtils. It then fills a ConfigBuilder for the
 * image loader in the same order a fluent builder would, logging a level-5 warning wherever
 * settings overlap. Parts still unset are given defaults, the builder is frozen into an
 * ImageLoaderConfiguration, and the ImageLoader singleton is initialized under its own lock only
 * if it has no configuration yet.
 */
package ixdevan.pwl.android;

import imageloader.MemoryCacheWrapper;

import imageloader.IntKeyGenerator;

import imageloader.LimitedDiskCache;

import update.CrashHandler;
import update.CommonUtils;

import imageloader.ResourceSource;

import imageloader.ConfigBuilder;
import imageloader.ImageLoaderConfiguration;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.io.File;
import java.io.IOException;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;
import imageloader.LoadEngine;

import app.music.CacheHolder;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import util.AppUtils;
import util.HttpClient;

public class MyApplication extends Application
{
	  @Override
	  public final void onCreate()
	  {
		  super.onCreate();
		  CrashHandler crashHandler = CrashHandler.instance;
		  // The previous handler is read before the replacement is installed, so the crash handler
		  // can pass exceptions on to it; reading it after setDefaultUncaughtExceptionHandler
		  // would return the crash handler itself.
		  crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	      Thread.setDefaultUncaughtExceptionHandler(crashHandler);
          crashHandler.application = this;
		  PackageInfo info = null;
		  try
		  {
			  info = this.getPackageManager().getPackageInfo(getPackageName(), 16384);
		  }
		  catch(Exception e)
		  {}
		  // Uses the JVM's http.agent property when it is non-empty, and otherwise the WebView
		  // default user agent for this context.
		  String userAgent = System.getProperty("http.agent");
		  if(TextUtils.isEmpty(userAgent))
		  {
			  userAgent = WebSettings.getDefaultUserAgent(this);
		  }
		  CommonUtils.userAgent = userAgent ;
          CommonUtils.versionName = info.versionName;
          CommonUtils.versionCode = info.versionCode;
          CommonUtils.sdkInt = Build.VERSION.SDK_INT ;
          CommonUtils.brand = Build.BRAND ;
          CommonUtils.model = Build.MODEL ;
          CommonUtils.cpuAbi = Build.CPU_ABI ;
		  Context context = getApplicationContext();
		  // With the flag true, HttpClient returns the cache directory that backs the explicit
		  // UnlimitedDiskCache created below.
		  File imagesFile = HttpClient.getCacheDirectory(context, true);
		  // image loader configuration, starting from the builder defaults
		  ConfigBuilder config = new ConfigBuilder();
		  config.taskExecutor = null;
		  config.taskExecutorForCachedImages = null;
		  config.customExecutor = false;
		  config.customExecutorForCachedImages = false;
		  config.threadPoolSize = 3;
		  config.threadPriority = 3;
		  config.denyCacheImageMultipleSizesInMemory = false;
		  config.tasksProcessingType = 1;
		  config.memoryCacheSize = 0;
		  config.diskCacheSize = 0L;
		  config.memoryCache = null;
		  config.diskCache = null;
		  config.diskCacheFileNameGenerator = null;
		  config.downloader = null;
		  config.defaultDisplayImageOptions = null;
		  // The builder keeps the application context of the passed context, and every fallback
		  // further down reuses this appContext.
		  Context appContext = context.getApplicationContext();
		  config.context = appContext;
		  // Each setter step below is followed by the builder's overlap check; both executors were
		  // nulled above, so these checks log nothing here.
		  if(config.taskExecutor != null || config.taskExecutorForCachedImages != null)
		  {
			  AppUtils.log(5, null,
					  "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
		  }
		  // The final thread settings are five workers at priority 3 with processing type 1, and
		  // createExecutor uses all three further down.
		  config.threadPoolSize = 5;
		  if(config.taskExecutor != null || config.taskExecutorForCachedImages != null)
		  {
			  AppUtils.log(5, null,
					  "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
		  }
		  config.threadPriority = 3;
		  if(config.taskExecutor != null || config.taskExecutorForCachedImages != null)
		  {
			  AppUtils.log(5, null,
					  "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
		  }
		  config.tasksProcessingType = 1;
          // With this flag on, the memory cache in place at the end is wrapped in
          // MemoryCacheWrapper.
          config.denyCacheImageMultipleSizesInMemory = true;
          // A ResourceSource of 2 * 1024 * 1024 = 2097152 is installed as the memory cache; the
          // size fields set after it do not replace it, because the fallback builds a cache only
          // when memoryCache is null.
          ResourceSource memoryCache = new ResourceSource(2 * 1024 * 1024);
          if(config.memoryCacheSize != 0)
          {
        	  AppUtils.log(5, null, "memoryCache() and memoryCacheSize() calls overlap each other");
          }
          config.memoryCache = memoryCache;
          AppUtils.log(5, null, "memoryCache() and memoryCacheSize() calls overlap each other");
          config.memoryCacheSize = 2 * 1024 * 1024;
          // memoryCache is already set here, so the warning is logged. The next line records 13%
          // of the heap: a 256 MB maximum gives (int)(0.13 * 268435456) = 34896609 bytes, about 33
          // MB.
          if(config.memoryCache != null)
          {
        	  AppUtils.log(5, null, "memoryCache() and memoryCacheSize() calls overlap each other");
          }
          // 13% of the maximum heap
          config.memoryCacheSize = (int) (13 / 100f * Runtime.getRuntime().maxMemory());
          // Unlimited disk cache in imagesFile with no reserve directory, naming its files with
          // its own CacheHolder(5).
          DiskCache diskCache = new UnlimitedDiskCache(imagesFile, null, new CacheHolder(5));
          if(config.diskCacheSize > 0L)
          {
        	  AppUtils.log(5, null, "diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
          }
          if(config.diskCacheFileNameGenerator != null)
          {
        	  AppUtils.log(5, null, "diskCache() and diskCacheFileNameGenerator() calls overlap each other");
          }
          config.diskCache = diskCache;
          AppUtils.log(5, null, "diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
          // 20 * 1024 * 1024 = 20971520 bytes is recorded as the disk cache size; only the
          // fallback block reads it, to build a LimitedDiskCache.
          config.diskCacheSize = 20 * 1024 * 1024;
          CacheHolder fileNameGenerator = new CacheHolder(5);
          if(config.diskCache != null)
          {
        	  AppUtils.log(5, null, "diskCache() and diskCacheFileNameGenerator() calls overlap each other");
          }
          config.diskCacheFileNameGenerator = fileNameGenerator;
          // The downloader uses the Context-taking ResourceSource constructor, not the size-taking
          // one used for the memory cache.
          config.downloader = new ResourceSource(context);
          // In universal-image-loader the BaseImageDecoder flag turns on decoder logging; the
          // fallback below passes false.
          config.decoder = new BaseImageDecoder(true);
          // Default display options: box_none is shown while loading and on failure, images are
          // cached in memory and on disk, the view is reset before each load, and EXIF data is
          // taken into account.
          DisplayOptions displayBuilder = new DisplayOptions();
          displayBuilder.imageResOnFail = R.drawable.box_none;
          displayBuilder.imageResOnLoading = R.drawable.box_none;
          displayBuilder.cacheInMemory = true;
          displayBuilder.cacheOnDisk = true;
          displayBuilder.imageScaleType = 6;
          displayBuilder.resetViewBeforeLoading = true;
          // ARGB_8888 keeps four bytes per pixel in decoded bitmaps.
          Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
          if(bitmapConfig == null)
          {
        	  throw new IllegalArgumentException("bitmapConfig can't be null");
          }
          displayBuilder.decodingOptions.inPreferredConfig = bitmapConfig;
          displayBuilder.considerExifParams = true;
          displayBuilder.displayer = new CacheHolder(11);
          // The DisplayOptions copy constructor turns the filled builder into the options applied
          // when a display call supplies none.
          config.defaultDisplayImageOptions = new DisplayOptions(displayBuilder);
          // fill in whatever is still unset
          if(config.taskExecutor == null)
          {
        	  // Each pool gets its own executor built from the same size, priority and processing
        	  // type; a supplied executor only sets its custom flag instead.
        	  config.taskExecutor = CommonUtils.createExecutor(config.threadPoolSize, config.threadPriority, config.tasksProcessingType);
          }
          else
          {
        	  config.customExecutor = true;
          }
          if(config.taskExecutorForCachedImages == null)
          {
        	  config.taskExecutorForCachedImages = CommonUtils.createExecutor(config.threadPoolSize, config.threadPriority, config.tasksProcessingType);
          }
          else
          {
        	  config.customExecutorForCachedImages = true;
          }
          // Fallback when no disk cache was supplied. A uil-images reserve directory is made under
          // the non-individual cache directory; for a positive size a LimitedDiskCache is built in
          // uil-images under the individual directory, and an IOException from it is logged.
          if(config.diskCache == null)
          {
        	  if(config.diskCacheFileNameGenerator == null)
        	  {
        		  config.diskCacheFileNameGenerator = new CacheHolder(5);
        	  }
        	  CacheHolder nameGenerator = config.diskCacheFileNameGenerator;
        	  long diskCacheSize = config.diskCacheSize;
        	  File cacheDir = HttpClient.getCacheDirectory(appContext, false);
        	  File reserveCacheDir = new File(cacheDir, "uil-images");
        	  // When the subdirectory is absent and mkdir fails, the parent cache directory is
        	  // used as is.
        	  if(!reserveCacheDir.exists() && !reserveCacheDir.mkdir())
        	  {
        		  reserveCacheDir = cacheDir;
        	  }
        	  DiskCache defaultDiskCache = null;
        	  if(diskCacheSize > 0L)
        	  {
        		  File individualRoot = HttpClient.getCacheDirectory(appContext, true);
        		  File individualCacheDir = new File(individualRoot, "uil-images");
        		  if(!individualCacheDir.exists() && !individualCacheDir.mkdir())
        		  {
        			  individualCacheDir = individualRoot;
        		  }
        		  try
        		  {
        			  defaultDiskCache = new LimitedDiskCache(individualCacheDir, reserveCacheDir, nameGenerator, diskCacheSize);
        		  }
        		  catch(IOException e)
        		  {
        			  AppUtils.error(e);
        		  }
        	  }
        	  // Reached both when diskCacheSize is zero or negative and when LimitedDiskCache
        	  // threw, so a disk cache is always set after this block.
        	  if(defaultDiskCache == null)
        	  {
        		  File unlimitedCacheDir = HttpClient.getCacheDirectory(appContext, true);
        		  defaultDiskCache = new UnlimitedDiskCache(unlimitedCacheDir, reserveCacheDir, nameGenerator);
        	  }
        	  config.diskCache = defaultDiskCache;
          }
          // Fallback memory cache. A non-zero configured size is used as is; zero becomes one
          // eighth of the memory class in bytes, for example 192 * 1048576 / 8 = 25165824 (24 MB).
          if(config.memoryCache == null)
          {
        	  int cacheSize = config.memoryCacheSize;
        	  if(cacheSize == 0)
        	  {
        		  ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");
        		  int memoryClass = activityManager.getMemoryClass();
        		  // 0x100000: the application requests a large heap
        		  cacheSize = ((appContext.getApplicationInfo().flags & 0x100000) != 0
        				  ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
        	  }
        	  config.memoryCache = new ResourceSource(cacheSize);
          }
          // Wrapping runs after the fallback, so it covers whichever memory cache is in place by
          // now.
          if(config.denyCacheImageMultipleSizesInMemory)
          {
        	  config.memoryCache = new MemoryCacheWrapper(config.memoryCache, 3, new IntKeyGenerator(1));
          }
          if(config.downloader == null)
          {
        	  config.downloader = new ResourceSource(appContext);
          }
          if(config.decoder == null)
          {
        	  config.decoder = new BaseImageDecoder(false);
          }
          if(config.defaultDisplayImageOptions == null)
          {
        	  DisplayOptions emptyOptions = new DisplayOptions();
        	  config.defaultDisplayImageOptions = new DisplayOptions(emptyOptions);
          }
		  // The configuration is built from the fully populated builder, so every default above
		  // has to be filled in first.
		  ImageLoaderConfiguration loaderConfig = new ImageLoaderConfiguration(config);
		  ImageLoader imageLoader = ImageLoader.getInstance();
		  // Locking the singleton makes the null check and both assignments one step, so two
		  // initializers cannot both create a LoadEngine; a later call only logs a warning and
		  // keeps the first configuration.
		  synchronized(imageLoader)
		  {
			  if(imageLoader.configuration == null)
			  {
				  AppUtils.debug("Initialize ImageLoader with configuration");
				  imageLoader.engine = new LoadEngine(loaderConfig);
				  imageLoader.configuration = loaderConfig;
			  }
			  else
			  {
				  AppUtils.log(5, null,
						  "Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
			  }
		  }
	  }
}
