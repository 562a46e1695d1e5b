// Stand-in for the Umeng share SDK (com.umeng.socialize), here because no registry serves it.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A share thumbnail: a bitmap, an image URL or a drawable resource.
 */
public class UMImage {

	private Bitmap bitmap;
	private String imageUrl;
	private int resourceId;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public UMImage(Context context, int resourceId) {
		this.resourceId = resourceId;
	}
}
