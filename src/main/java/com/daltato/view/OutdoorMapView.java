/*
 * A Google Maps MapView that tells registered listeners about scroll gestures while passing every
 * touch on to the map.
 */
package com.daltato.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

import java.util.concurrent.CopyOnWriteArrayList;

public class OutdoorMapView extends MapView {
	private final GestureDetector.OnGestureListener gestureListener =
		new GestureDetector.SimpleOnGestureListener() {
			// Called repeatedly during one drag, so listeners hear of each scroll step, not just
			// its start.
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				for (ScrollListener observer : scrollListeners) {
					observer.onMapScrolled();
				}
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
	};
	private final GestureDetector gestureDetector;
	/**
	 * Copy-on-write lets listeners be added or removed while a scroll is notifying them.
	 */
	private final CopyOnWriteArrayList<ScrollListener> scrollListeners;

	public OutdoorMapView(Context context) {
        super(context, "YOUR_MAPS_API_KEY");
    	
    	setClickable(true);
        
        gestureDetector = new GestureDetector(gestureListener);
        scrollListeners = new CopyOnWriteArrayList<ScrollListener>();
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored; the map still handles the event.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	public void addScrollListener(ScrollListener listener) {
		scrollListeners.add(listener);
	}

	public void removeScrollListener(ScrollListener listener) {
		scrollListeners.remove(listener);
	}
	
	public interface ScrollListener {
		public void onMapScrolled();
	}

}
