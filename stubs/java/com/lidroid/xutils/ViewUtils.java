// Stand-in for xUtils 2 (com.lidroid.xutils), here because no registry serves it.
package com.lidroid.xutils;

import java.lang.reflect.Field;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Sets an activity's layout from its {@link ContentView} and fills each {@link ViewInject} field
 * with the view of that id, the activity's own class first and then its superclasses; a view that
 * is missing leaves its field null and one of another type is logged, as xUtils does.
 */
public class ViewUtils {

	/**
	 * Unlike xUtils, this stub does not wire click or other event annotations.
	 */
	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		for (Class<?> type = activity.getClass(); type != null && type != Activity.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				View view = activity.findViewById(viewInject.value());
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(activity, view);
				} catch (IllegalAccessException | IllegalArgumentException e) {
					Log.e("ViewUtils", "cannot inject " + field, e);
				}
			}
		}
	}
}
