// Stand-in for youth banner (com.youth.banner), here because no registry serves it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image loader whose pages are plain ImageViews; subclasses only display the image.
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

	private static final long serialVersionUID = 1L;

	@Override
	public ImageView createImageView(Context context) {
		return new ImageView(context);
	}
}
