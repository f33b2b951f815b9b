/*
 * Checks that OutdoorMapView calls each added ScrollListener when a finger drags on it, and no
 * longer calls a listener once it has been removed.
 */
package com.daltato.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.MotionEvent;

@RunWith(RobolectricTestRunner.class)
public class OutdoorMapViewTest {

  @Test
  public void dragTellsScrollListeners() {
    OutdoorMapView map = new OutdoorMapView(RuntimeEnvironment.getApplication());
    // A one-element array lets the anonymous listener change the count.
    final int[] scrolls = {0};
    OutdoorMapView.ScrollListener listener = new OutdoorMapView.ScrollListener() {
      @Override public void onMapScrolled() {
        scrolls[0]++;
      }
    };
    map.addScrollListener(listener);

    map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
    map.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
    // A down followed by one move gives exactly one call.
    assertEquals(1, scrolls[0]);

    map.removeScrollListener(listener);
    map.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
    // After removal, a further move leaves the count at 1.
    assertEquals(1, scrolls[0]);
  }
}
