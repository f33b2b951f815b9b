package com.daltato.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;

import com.daltato.activity.LocationPoster;
import com.daltato.app.AppResources;
import com.daltato.cache.ResourceManager;
import com.daltato.floor.FloorManager;
import com.daltato.grid.Grid;
import com.daltato.localizer.LocalizerObserver;
import com.daltato.geometry.UserWebPosition;
import com.daltato.pose.PoseEstimate;
import com.daltato.particle.Particle;
import com.daltato.radiomap.IndependenceFilter;
import com.daltato.resource.cache.ResourceDownloader;
import com.daltato.view.overlay.CenterMarker;
import com.daltato.view.region.RegionTracker;

import java.util.List;
import java.util.Map;

/**
 * GL surface that shows the indoor map and hands touches and location updates to its controller
 * on the GL thread.
 */
public class IndoorMapSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback,
        LocationPoster.PositionObserver, LocalizerObserver.DetailedLocalizerObserver, TouchHandler.TouchListener {

    private TouchHandler touchHandler;
    
    public IndoorMapController controller;

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

    /** Icon set on the resource server that other users' icons are downloaded from. */
    private static final String USER_ICONS = "users";

    /**
     * The map screen's one call. floors gives each floor's floorplan and occupancy grid, resources
     * downloads the floorplan images and user icons, regionStore holds each floor's regions and
     * their popup images, and localUserId is the user left out among the other users (may be null).
     */
    public IndoorMapSurfaceView(Context context, FloorManager floors, ResourceDownloader resources,
            ResourceManager regionStore, String localUserId) {
        super(context);
        TextureCache textureCache = new TextureCache();
        CenterMarker crosshair = new CenterMarker(textureCache.createTexture(
                BitmapFactory.decodeResource(getResources(), AppResources.Drawables.CENTER_MARKER)));
        RegionTracker regions = new RegionTracker();
        IndoorMapRenderer renderer = new IndoorMapRenderer(floors, resources, textureCache,
                localUserId, USER_ICONS, crosshair, regions);
        controller = new IndoorMapController(renderer, regions, regionStore);
        touchHandler = new TouchHandler(this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        setRenderer(renderer);
    }

    /**
     * Both detectors see every event before the touch handler. Pan callbacks are held back while a
     * pinch is in progress, so a scale gesture does not also drag the map.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
    	gestureDetector.onTouchEvent(event);
    	scaleDetector.onTouchEvent(event);
    	
		touchHandler.handleTouch(event, !scaleDetector.isInProgress());
        
        // Always consumed, so this view keeps getting the rest of the gesture.
        return true;
    }
    
    @Override public void onDetailedLocation(
            final PoseEstimate pose, long timestampNanos, final Particle[] particles,
            IndependenceFilter.FilteredScans wifiMeasurement, Map<String,Double> floorProbabilities) {    
        // Deferred to the GL thread, so the controller and renderer are updated on the thread that
        // draws.
        queueEvent(new Runnable() {
			@Override public void run() {
				controller.onPoseUpdate(pose, particles);
			}
        });
    }
    
    @Override public void onUserPositions(final List<UserWebPosition> positions) {
    	queueEvent(new Runnable() {
			@Override public void run() {
				controller.updateUsers(positions);
			}
        });
	}
    
    @Override public void onTouchMove(final Grid.Local2d prev, final Grid.Local2d now,
			final long timeDeltaMillis) {
    	queueEvent(new Runnable() {
			@Override public void run() {
				controller.panCamera(prev, now, timeDeltaMillis);
			}
        });
	}

    @Override
    public void onTouchUp(Grid.Local2d point) { }
    
    @Override
    public void onTouchDown(Grid.Local2d point) { }
    
    /**
     * Called directly, not through queueEvent, so it reads the renderer's current frame from the
     * calling thread.
     */
    @Override public Grid getCoordinateFrame() {
    	return controller.getCoordinateFrame();
	}

}
