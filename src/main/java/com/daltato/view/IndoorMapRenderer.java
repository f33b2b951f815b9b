/*
 * Draws the indoor map as a GL scene graph and owns the camera, a Grid named coordinateFrame that
 * maps universal coordinates to screen pixels. The controller calls it on the GL thread: poses set
 * the position marker, switch floors and start 250 ms heading animations, while pans move the
 * camera origin. onSurfaceCreated uploads cached textures, and onSurfaceChanged sets a pixel
 * orthographic projection and refits the floor to the view size. onDrawFrame caps the rate at 30
 * frames per second, advances the rotation tween, copies the camera into the scene matrix and
 * draws. Loading a floor replaces coordinateFrame and resets pan and rotation.
 */
package com.daltato.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import com.apsalar.sdk.Apsalar;
import com.daltato.floor.FloorManager;
import com.daltato.grid.Grid;
import com.daltato.geometry.PlanogramData;
import com.daltato.geometry.Point2D;
import com.daltato.geometry.UserWebPosition;
import com.daltato.pose.PoseEstimate;
import com.daltato.particle.Particle;
import com.daltato.resource.cache.ResourceDownloader;
import com.daltato.util.Clock;
import com.daltato.util.RateTracker;
import com.daltato.view.overlay.CenterMarker;
import com.daltato.view.overlay.FloorplanOverlay;
import com.daltato.view.overlay.GlLayer;
import com.daltato.view.overlay.GroupNode;
import com.daltato.view.overlay.ParticleOverlay;
import com.daltato.view.overlay.PathOverlay;
import com.daltato.view.overlay.UserLocationDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Renders the indoor map.
 */
public class IndoorMapRenderer implements GLSurfaceView.Renderer {
	
	private static final Paint strokePaint;

	/**
	 * Replaced on each floor load and changed in place by centering, panning and rotation; the
	 * controller compares touch points' frames to it by reference.
	 */
	Grid coordinateFrame;
    public String currentFloorId;
	private GroupNode sceneRenderer;
	private GroupNode mapRenderer;
	private GroupNode layerRenderer;
	private GroupNode routeRenderer;

	GroupNode userLayer;
	CenterMarker crosshair;

	/**
	 * One marker per other user id, kept across updates so each user's drawable is reused; the
	 * controller reads the same map.
	 */
	HashMap<String, UserLocationDrawable> userMarkers;
	private List<UserLocationDrawable> activeUsers;

	private FloorplanOverlay floorplanDisplay;
	private ParticleOverlay particleRenderer;

	private String localUserId;
	private ResourceDownloader mapResources;
	private UserLocationDrawable positionMarker;

	private int viewWidth;
	private int viewHeight;
	/**
	 * The last floorplan frame applied, kept so a later size change can refit it.
	 */
	private Grid pendingFloorplan;
	private String poseFloorId;
	private boolean useHeading;
	private RateTracker frameRateTracker;

	private Tween rotationAnimation;
	FloorManager floorplanRepository;
	private String userIconName;
	boolean followUser;
	private GL11 gl;
	TextureCache textureCache;

	/** Stuff for limiting the FPS. */
	private static long targetFps = 30;
	/**
	 * 1e9 / 30 truncates to 33333333 ns per frame.
	 */
	private static long minFrameNanos = (long) (1e9 / targetFps);
	private long lastFrameNanos;
	
	static {
	    strokePaint = new Paint();
		strokePaint.setColor(Color.RED);
		strokePaint.setStrokeWidth(0.5f);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
	}

	/**
	 * Builds the scene: mapRenderer draws in screen pixels, and sceneRenderer, whose matrix is set
	 * from coordinateFrame each frame, draws its layers in universal coordinates. Until a floor is
	 * loaded the camera is a one-pixel frame at the origin. The view follows the user at first.
	 */
	public IndoorMapRenderer(FloorManager floorplanRepository, ResourceDownloader mapResources,
			TextureCache textureCache, String localUserId, String userIconName,
			CenterMarker crosshair, GlLayer regionLayer) {
		this.floorplanRepository = floorplanRepository;
		this.mapResources = mapResources;
		this.textureCache = textureCache;
		this.localUserId = localUserId;
		this.userIconName = userIconName;
		this.crosshair = crosshair;
		userMarkers = new HashMap<String, UserLocationDrawable>();
		activeUsers = new ArrayList<UserLocationDrawable>();
		frameRateTracker = new RateTracker("IndoorMapView frames");
		followUser = true;
		// The local user is a circle with a heading arrow; no icon is downloaded for it.
		positionMarker = new UserLocationDrawable(mapResources, null, 1, Color.BLUE, localUserId, textureCache);
		positionMarker.setShowHeading(true);
		particleRenderer = new ParticleOverlay();
		coordinateFrame = Grid.fromCamera(new Point2D(0, 0), 1, 1, 1, 0);
		refreshCrosshair();

		layerRenderer = new GroupNode(null);
		routeRenderer = new GroupNode(null);
		userLayer = new GroupNode(null);
		sceneRenderer = new GroupNode(null);
		sceneRenderer.addChild(layerRenderer);
		sceneRenderer.addChild(regionLayer);
		sceneRenderer.addChild(routeRenderer);
		sceneRenderer.addChild(particleRenderer);
		sceneRenderer.addChild(userLayer);
		sceneRenderer.addChild(positionMarker);
		mapRenderer = new GroupNode(null);
		mapRenderer.addChild(sceneRenderer);
		mapRenderer.addChild(crosshair);
	}

	/**
	 * Advances the rotation animation.
	 */
	public void updateRotation(long timeNanos) {
        // Once a tween ends it is cleared here, which lets updateHeadingCamera start the next one;
        // because the tween clamps its time, the last frame lands exactly on the target.
        if (rotationAnimation != null) {
        	double currentRotation = rotationAnimation.valueAt(timeNanos);
        	setHeading(currentRotation);
        	updateCameraIfFollowing();

        	if (timeNanos > rotationAnimation.endTime) {
        		rotationAnimation = null;
        	}
        }
	}

	void setRoutingPath(Iterable<Point2D> path) {
		routeRenderer.clear();
		
		if (path != null) {
			routeRenderer.addChild(new PathOverlay(path));
		}
	}

	void setFollowUser(boolean followUser) {
		this.followUser = followUser;
		updateCameraIfFollowing();
	}

	/** Adds user position overlays to the scene.. */
 	void updateUserPositions(List<UserWebPosition> positions) {
		// Users absent from this list drop out of the scene, but their markers stay in userMarkers
		// for reuse.
		userLayer.clear();
		activeUsers.clear();
		
		for (UserWebPosition user : positions) {
			// With a null localUserId no one is skipped.
			if (user.id.equals(localUserId)) {
				// We don't render ourselves.
				continue;
			}

			UserLocationDrawable marker;
			if (userMarkers.containsKey(user.id)) {
				marker = userMarkers.get(user.id);
			} else {
				marker = new UserLocationDrawable(mapResources,
						userIconName, 2, user.color, user.id, textureCache);
				userMarkers.put(user.id, marker);
			}

			marker.setPosition(user.userPose.userPosition);

			userLayer.addChild(marker);
			activeUsers.add(marker);
		}
	}

	/** Signals a pose change on the overlays. */
	void onPoseChanged(PoseEstimate pose) {
		this.poseFloorId = pose.floorId;
		
		// Objects.equals treats two null ids as equal; on any other mismatch the marker is hidden
		// by a null position.
		if (Objects.equals(currentFloorId, poseFloorId)) {
			positionMarker.setPosition(pose.userPosition);
			positionMarker.setHeading(pose.measuredHeading);
		} else {
			positionMarker.setPosition(null);
		}

		if (this.useHeading) {
			updateHeadingCamera(pose.screenHeading);
		} else {
			// π/2 becomes a camera rotation of 0 in updateHeadingCamera.
			updateHeadingCamera(Math.PI/2);
		}
		
		updateCameraIfFollowing();
	}

	/** Adds particle overlays to the scene. */
	void setParticles(Particle[] particles) {
		particleRenderer.setParticles(particles, currentFloorId);
	}

	private void updateHeadingCamera(double screenHeading) {
		// Acts only while following, and NaN headings are ignored.
		if (followUser && !Double.isNaN(screenHeading)) {
			// My heading has 0 along the +x axis; our coordinate frame pegs it to +y
			double rotation = screenHeading - Math.PI/2;
			// e.g. a screen heading of π gives a rotation of π/2; headings that arrive while an
			// animation runs are dropped, not queued.
			if (rotationAnimation == null) {
				animateRotation(rotation);
			}
		}
	}

	private void updateCameraIfFollowing() {
		if (followUser) {
        	centerCamera();
		}
	}

	/**
	 * Centers the camera on the local user position
	 */
  	void centerCamera() {
        // setFloor runs first because loading a floor replaces coordinateFrame, and centerOn must
        // act on the replacement.
        if (positionMarker != null && positionMarker.getPosition() != null) {
        	setFloor(poseFloorId);
        	coordinateFrame.centerOn(positionMarker.getPosition());
        }
	}

  	void moveCamera(double screenPixelDx, double screenPixelDy) {
		// The offset in screen pixels, converted to universal coordinates, becomes the new camera
		// origin.
		Grid.Local2d newCameraOrigin = coordinateFrame.new Local2d(screenPixelDx, screenPixelDy);
		Log.i("CameraTouch", "MoveCamera dx dy in pixels: " + newCameraOrigin.localX + " " + newCameraOrigin.localY);						
        coordinateFrame.transform.origin = newCameraOrigin.toUniversal();

        // If following is on, the pan is undone at once by recentering; panCamera turns following
        // off before calling this.
        updateCameraIfFollowing();
  	}

	private void refreshCrosshair() {
		if (crosshair != null) {
			crosshair.setCenter(coordinateFrame.getCenter());
			Log.d("IndoorMapView", "Crosshair: " + crosshair);
		}
	}

	/**
	 * Animates the view rotation
	 */
	void animateRotation(double toRotation) {
		// Normalize both rotations within 0..2PI
		double from = coordinateFrame.transform.orientationX % (Math.PI * 2);
		// Java's % keeps the dividend's sign, so negative results are shifted up by 2π.
		if (from < 0) { from += Math.PI * 2; }
		double to = toRotation % (Math.PI * 2);
		if (to < 0) { to += Math.PI * 2; }

		double delta = to - from;

		// Take the shorter way around the circle
		if (delta > Math.PI) {
			delta -= Math.PI * 2;
		} else if (delta < -Math.PI) {
			delta += Math.PI * 2;

		}

		// to may fall outside 0..2π: from 350 degrees to 10 degrees gives delta -340, which
		// becomes +20, so to is 370 degrees and the camera turns 20 degrees forward instead of 340
		// back.
		to = from + delta;

		Log.d("ANIMATE", "animate rotation from=" + from + " to=" + to);

		// 250 ms in nanoseconds.
		long animationTimeNanos = 1l * 250 * 1000000l;
		long currentTimeNanos = Clock.currentTimeNanos();

		// The interpolator makes the turn start fast and slow down toward the target.
		rotationAnimation = new Tween(from, to, currentTimeNanos, currentTimeNanos + animationTimeNanos, new DecelerateInterpolator());
	}
	

	/** Sets the heading for the scene. */
	void setHeading(double rotation) {
		// Radians; onDrawFrame picks it up through the scene matrix.
		coordinateFrame.transform.orientationX = rotation;
	}

	/*
	 * Renderer interface
	 */

	@Override
	public void onDrawFrame(GL10 gl10) {
		// Sleep off the rest of the frame time to cap the frame rate
		long currentTime = Clock.currentTimeNanos();
		long timeDelta = currentTime - lastFrameNanos;
		
		// e.g. 10 ms after the last frame, delta is 23333333 ns, so it sleeps 23 ms plus 333333
		// ns; an interrupt just ends the sleep early.
		if (timeDelta < minFrameNanos) {
			try {
				long delta = minFrameNanos - timeDelta;
				Thread.sleep(delta / 1000000, (int)(delta % 1000000));
			} catch (InterruptedException e) { }
		}
		
		// Taken after the sleep, so drawing time counts toward the next frame's budget.
		lastFrameNanos = Clock.currentTimeNanos();

		this.updateRotation(Clock.currentTimeNanos());

		// onSurfaceCreated has already thrown for contexts that are not GL11.
		GL11 gl11 = (GL11) gl10;
		
        gl11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		
		// Rebuilt every frame, so camera changes made between frames show on the next draw.
		sceneRenderer.setMatrix(GroupNode.toGlMatrix(coordinateFrame.transform));
		mapRenderer.draw(gl11);

		frameRateTracker.tick();
	}

	@Override
	public void onSurfaceChanged(GL10 gl10, int width, int height) {
		GL11 gl11 = (GL11) gl10;
		
		Log.d("IndoorMapView", "Surface changed to " + width + " " + height);

		gl11.glEnable(GL11.GL_TEXTURE_2D);

		// Disable anything that's going to clutter the blending of the rendered routes
		gl11.glDisable(GL11.GL_DEPTH_TEST);
		gl11.glDisable(GL11.GL_CULL_FACE);

		gl11.glViewport(0, 0, width, height);

		gl11.glMatrixMode(GL10.GL_PROJECTION);
		gl11.glLoadIdentity();
		// One unit per pixel, origin at the bottom-left, y up; scene layers get their
		// universal-to-pixel mapping from the scene matrix.
		gl11.glOrthof(0, width, 0, height, 0, 1);

		gl11.glMatrixMode(GL10.GL_MODELVIEW);
		gl11.glLoadIdentity();

		gl11.glClearColor(1.0f, 1.0f, 1.0f, 1);

		gl11.glBindTexture(GL11.GL_TEXTURE_2D, 0);

		// Modulate textures with the primary color, taking every source from it
		gl11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
		gl11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV, GL11.GL_PRIMARY_COLOR);
		gl11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_SRC0_RGB, GL11.GL_PRIMARY_COLOR);
		gl11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_SRC0_ALPHA, GL11.GL_PRIMARY_COLOR);
		gl11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_SRC1_RGB, GL11.GL_PRIMARY_COLOR);
		gl11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_SRC1_ALPHA, GL11.GL_PRIMARY_COLOR);
		gl11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_SRC2_RGB, GL11.GL_PRIMARY_COLOR);
		gl11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_SRC2_ALPHA, GL11.GL_PRIMARY_COLOR);

		// Alpha operands
		gl11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_OPERAND0_ALPHA, GL11.GL_SRC_ALPHA);
		gl11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_OPERAND1_ALPHA, GL11.GL_SRC_ALPHA);
		
		gl11.glEnable(GL10.GL_BLEND);
		// Standard alpha blending, so semi-transparent routes and overlays mix with what lies
		// below.
		gl11.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Stored before the refit below, since applyCoordinateFrame divides by them.
		viewWidth = width;
		viewHeight = height;
		
		// Apply the pending frame now that we know our view size
		if (pendingFloorplan != null) {
			// A floor loaded before the view size was known is refitted here with the real size.
			applyCoordinateFrame(pendingFloorplan);
		}
	}

	private void applyCoordinateFrame(Grid nextFloorplanCoordinateFrame) {
		pendingFloorplan = nextFloorplanCoordinateFrame;
		
		// Area in meters squared that we want to fit on the device
		double areaMetersSquared = 1600;
		// e.g. an 800 by 1280 view gives sqrt(1600 / 1024000) ≈ 0.0395 m per pixel, about 31.6 by
		// 50.6 meters on screen.
		double metersPerPixel = Math.sqrt(areaMetersSquared / viewHeight / viewWidth);
		// The new camera keeps the floorplan frame's rotation and centers on its center.
		double rotation = pendingFloorplan.transform.orientationX;
		coordinateFrame = Grid.fromCamera(pendingFloorplan.getCenter().toUniversal(),
				metersPerPixel, viewWidth, viewHeight, rotation);

		// Move the crosshair to the center of the new frame
		refreshCrosshair();
	}

	@Override
	public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
		if (!(gl10 instanceof GL11)) {
			throw new AndroidRuntimeException("Uh oh... we don't support GL11?!" +
					"  That should be impossible!");
		}

		// Kept so loadFloor can release the old floorplan texture outside a draw call.
		gl = (GL11) gl10;
		// A newly created context holds none of the old texture names, so every cached texture is
		// uploaded again.
		textureCache.reloadTextures(gl);
	}

    private void loadFloor(String floorId) {
    	
    	// A null id clears currentFloorId but leaves the previous floorplan layer in place.
    	if (floorId == null) {
    		currentFloorId = null;
    		Log.w("IndoorMapView", "Got a null floor; that's weird!");
    		return;
    	}

    	Apsalar.event("location_switched", "floor", floorId);

    	Log.i("IndoorMapView", "Attempting floor change to " + floorId);

    	// Remove old features
    	if (floorplanDisplay != null) {
    		// The old floorplan's texture is freed before the layer is rebuilt.
    		floorplanDisplay.releaseTexture(gl);
    		floorplanDisplay = null;
    	}
    	
    	layerRenderer.clear();

    	PlanogramData floorplanData = floorplanRepository.getFloor(floorId).getFloorplan();
    	if (floorplanData != null) {
    		// Each load with floorplan data resets the camera to the floorplan frame, discarding
    		// any pan and heading.
    		FloorplanOverlay floorplanDisplay = new FloorplanOverlay(mapResources, textureCache, floorplanData);
        	
        	// Reset our basic camera
        	applyCoordinateFrame(floorplanDisplay.transform);

        	layerRenderer.addChild(floorplanDisplay);
    		
        	this.floorplanDisplay = floorplanDisplay;

        	currentFloorId = floorId;
        	Log.i("IndoorMapView", "Floor changed to " + floorId);
    	} else {
    		Log.w("IndoorMapView", "Null floorplan data, nothing to display");
    		
    		currentFloorId = null;
    	}
    }

	/**
	 * Sets which floor we should display.
	 */
	public void setFloor(String floorId) {
		// currentFloorId is set before loading, but loadFloor resets it to null when the floor has
		// no floorplan, so a later setFloor with the same id tries the load again.
		if (!Objects.equals(currentFloorId, floorId)) {
			currentFloorId = floorId;
			this.loadFloor(floorId);
		}
	}




}
