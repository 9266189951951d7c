/*
 * Loads images on worker threads, with an in-memory cache and an optional file cache. loadDrawable
 * runs on the main thread: it returns a cached image at once or registers the callback, and a
 * single worker per URL downloads or reads the image. The worker posts back to the main thread,
 * which fills the cache and calls every callback that waited on that URL. Both maps are touched
 * only on the main thread, which is why they need no locking.
 */
package com.lorretix.app.breast_milk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorretix.app.breast_milk.config.BreastMilkConstants;
import com.lorretix.app.breast_milk.net.LorretixHttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 异步加载网络图片: 内存缓存, 可选文件缓存
 */
public class AsyncImageLoader {
	private static final String TAG = AsyncImageLoader.class.getName();
	/**
	 * Soft references let the garbage collector drop bitmaps under memory pressure; a cleared
	 * entry counts as a miss and is loaded again.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	/** 正在加载的图片及等待它的回调, 同一图片只加载一次 */
	private HashMap<String, List<ImageCallback>> loading = new HashMap<String, List<ImageCallback>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * 已缓存的图片直接返回; 否则返回null, 在后台线程加载后于主线程回调. 在主线程调用
	 * 
	 * @param isSave 是否存入文件缓存
	 */
	public Drawable loadDrawable(final String imageUrl, final Context context, final boolean isSave, final ImageCallback callback) {
		SoftReference<Drawable> reference = imageCache.get(imageUrl);
		if (reference != null && reference.get() != null) {
			return reference.get();
		}
		// A load for this URL is already running, so the callback joins it instead of starting a
		// second download.
		List<ImageCallback> callbacks = loading.get(imageUrl);
		if (callbacks != null) {
			callbacks.add(callback);
			return null;
		}
		callbacks = new ArrayList<ImageCallback>();
		callbacks.add(callback);
		loading.put(imageUrl, callbacks);
		new Thread() {
			@Override
			public void run() {
				// Blocking I/O and decoding happen here, off the main thread.
				final Drawable drawable = loadImage(imageUrl, context, isSave);
				// Switches back to the main looper so the maps and the callbacks are never used
				// from the worker.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Failed loads are not cached, so a later call tries again.
						if (drawable != null) {
							imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
						}
						// remove both returns the waiters and clears the in-flight entry; every
						// waiter receives the same drawable, which may be null.
						for (ImageCallback waiting : loading.remove(imageUrl)) {
							waiting.imageLoaded(drawable, imageUrl);
						}
					}
				});
			}
		}.start();
		return null;
	}

	private static Drawable loadImage(String imageUrl, Context context, boolean isSave) {
		// The cache file is named by the 32-character lowercase hex MD5 of the URL.
		File file = new File(BreastMilkConstants.EXTERNAL_STORE_PATH, Md5Util.md5(imageUrl));
		try {
			byte[] bytes;
			// The file is read only when isSave is true; with false the image is always
			// downloaded, even if a cached file exists.
			if (isSave && file.exists()) {
				bytes = LorretixHttp.read(new FileInputStream(file));
			} else {
				bytes = LorretixHttp.read(new URL(imageUrl).openStream());
				if (isSave) {
					// Creates the cache directory on first use.
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					out.write(bytes);
					out.close();
				}
			}
			// decodeByteArray returns null for bytes that are not an image, which yields a null
			// drawable.
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			// Any I/O failure, including a failure writing the cache file after a successful
			// download, yields null.
			Log.e(TAG, e.toString(), e);
			return null;
		}
	}
}
