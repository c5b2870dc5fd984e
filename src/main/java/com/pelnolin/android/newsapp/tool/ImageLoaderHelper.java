package com.pelnolin.android.newsapp.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads images by URL through Universal Image Loader, kept in its memory and disk caches.
 */
public class ImageLoaderHelper {

	private static ImageLoaderHelper instance;

	private ImageLoader loader = ImageLoader.getInstance();

	private ImageLoaderHelper(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.defaultDisplayImageOptions(options).build());
	}

	public static synchronized ImageLoaderHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderHelper(context);
		}
		return instance;
	}

	/** Shows the image in the view when it arrives. */
	public void loadImage(ImageView view, String url) {
		loader.displayImage(url, view);
	}

	/** Blocks until the image is loaded, so call it off the main thread. Null if it fails. */
	public Bitmap loadBitmap(String url) {
		return loader.loadImageSync(url);
	}

	public void clearCache() {
		loader.clearMemoryCache();
		loader.clearDiskCache();
	}
}
