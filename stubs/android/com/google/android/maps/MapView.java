// Stand-in for the Google Maps add-on's com.google.android.maps.MapView, which no registry serves:
// a plain view group with the members the app calls; it draws no map tiles.
package com.google.android.maps;

import android.content.Context;
import android.view.ViewGroup;

public class MapView extends ViewGroup {
	public MapView(Context context, String apiKey) {
		super(context);
	}

	/**
	 * Children are never laid out, unlike the add-on's MapView.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
