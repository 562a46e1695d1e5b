// Stand-in for LitePal 1.x (org.litepal), here because no registry serves it.
package org.litepal;

import android.content.Context;

/**
 * Holds the application context that LitePal's database lives in; the Application calls
 * {@link #initialize(Context)} once in onCreate.
 */
public class LitePal {

	private static Context context;

	public static void initialize(Context appContext) {
		Context applicationContext = appContext.getApplicationContext();
		context = applicationContext != null ? applicationContext : appContext;
	}

	public static Context getContext() {
		if (context == null) {
			throw new IllegalStateException("LitePal.initialize(context) has not been called from the Application");
		}
		return context;
	}
}
