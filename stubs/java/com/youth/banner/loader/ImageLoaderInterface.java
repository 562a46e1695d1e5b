// Stand-in for youth banner (com.youth.banner), here because no registry serves it.
package com.youth.banner.loader;

import java.io.Serializable;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and shows one image (whatever object setImages was given) in it.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {

	void displayImage(Context context, Object path, T imageView);

	T createImageView(Context context);
}
