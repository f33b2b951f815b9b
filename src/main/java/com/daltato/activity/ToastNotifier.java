/*
 * Shows text as a long toast. The only constructor leaves activity null, so show always takes the
 * direct branch and calls Toast.makeText on the given context from the caller's thread.
 */
package com.daltato.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * A simple toast wrapper that displays text to the user.
 * 
 */
public class ToastNotifier {
	private final Context context;
	private final Activity activity;
	
	public ToastNotifier(Context context) {
		this.context = context;
		this.activity = null;
	}

	public void show(final String text) {
		// With an activity, the toast is posted to that activity's UI thread.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
				}
			});
		} else {
			// Toast.makeText needs a thread with a Looper, usually the UI thread.
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}
}
