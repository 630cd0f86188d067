/*
 * Wraps Universal Image Loader behind one static entry point. displayImage builds and initialises
 * the shared loader on its first call and then queues the load into the view. The static field is
 * the only shared state, and getImageLoader returns null until displayImage has run once. Images
 * are cached in memory in a 2 MiB LRU cache and on disk under CompressPicture's save path, and are
 * fetched through MyImageDownloader.
 */
package com.zalvoza.com.assistant.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zalvoza.com.assistant.Utils.CompressPicture;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

import java.io.File;

public class ImageLoaderHelper {
    private static ImageLoader imageLoader;
    protected static void initImageLoader(Context context) {
        // Only the first call builds the configuration; later calls find the field set and return
        // at once.
        if (imageLoader == null) {
            File cacheDir = new File(CompressPicture.getSavePath());
            // Every display request uses these defaults: memory and disk caching on, EXIF
            // orientation ignored.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .considerExifParams(false).cacheInMemory().cacheOnDisc()
                    .build();
            // Decoded images kept in memory are at most 480x800, and disk copies are re-encoded as
            // JPEG at quality 75 within the same bounds. Three threads at one below normal
            // priority take tasks first in, first out. Only one size per uri is kept in memory.
            // The disk cache is capped at 50 MiB and 1000 files, with file names taken from hash
            // codes.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    context)
                    .memoryCacheExtraOptions(480, 800)
                    .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75,
                            null)
                    .taskExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    .taskExecutorForCachedImages(
                            AsyncTask.THREAD_POOL_EXECUTOR).threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 1)
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                    .memoryCacheSize(2 * 1024 * 1024)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .discCacheSize(50 * 1024 * 1024).discCacheFileCount(1000)
                    .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                    .imageDownloader(
                            new MyImageDownloader(context))
                    .imageDecoder(new BaseImageDecoder(true))
                    .defaultDisplayImageOptions(defaultOptions)
                    .build();
            imageLoader = ImageLoader.getInstance();
            ImageLoader.getInstance().init(config);
        }

    }
    public static void displayImage(Context context, String uri, ImageView imageView){
        initImageLoader(context);
        imageLoader.displayImage(uri, imageView);
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }
}
