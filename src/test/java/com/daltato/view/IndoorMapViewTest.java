package com.daltato.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.MotionEvent;

import com.daltato.geometry.HomogeneousOrthonormalMatrix2d;

@RunWith(RobolectricTestRunner.class)
public class IndoorMapViewTest {

  /** Waits until the GL thread has run everything queued so far. */
  private static void runQueued(IndoorMapSurfaceView view) throws InterruptedException {
    final CountDownLatch done = new CountDownLatch(1);
    view.queueEvent(done::countDown);
    assertTrue(done.await(10, TimeUnit.SECONDS));
  }

  @Test
  public void dragPansTheCameraAndStopsFollowing() throws Exception {
    IndoorMapSurfaceView view =
        new IndoorMapSurfaceView(RuntimeEnvironment.getApplication(), null, null, null, null);
    IndoorMapRenderer renderer = view.controller.renderer;
    renderer.onSurfaceChanged(RecordingGl.create(new ArrayList<String>()), 480, 800);
    assertTrue(renderer.followUser);
    HomogeneousOrthonormalMatrix2d camera = renderer.coordinateFrame.transform;
    double x = camera.origin.xCoordinate, y = camera.origin.yCoordinate;

    view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
    view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 140, 130, 0));
    runQueued(view);

    // The map follows the finger: right and down on screen moves the camera left and up.
    assertFalse(renderer.followUser);
    assertEquals(x - 40 * camera.unitVectorLength, camera.origin.xCoordinate, 1e-9);
    assertEquals(y + 30 * camera.unitVectorLength, camera.origin.yCoordinate, 1e-9);
  }
}
