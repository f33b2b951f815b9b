/*
 * Takes pose updates, other users' positions and screen pan gestures and turns them into calls on
 * the renderer and the region tracker. On each pose it may switch the shown floor, reloads the
 * floor's regions when the pose floor changes, feeds the position to the region tracker,
 * recomputes the route at most once per second and hands over the particles. Panning turns off
 * user following. Because it shares the renderer's userMarkers map, a route to another user uses
 * the marker the renderer keeps for that user.
 */
package com.daltato.view;

import android.util.AndroidRuntimeException;
import android.util.Log;

import com.google.common.base.Strings;
import com.daltato.cache.ResourceManager;
import com.daltato.floor.Floor;
import com.daltato.geometry.FloorConfiguration;
import com.daltato.grid.BoundingBox;
import com.daltato.grid.Grid;
import com.daltato.grid.Pathfinder;
import com.daltato.geometry.Point2D;
import com.daltato.geometry.UserWebPosition;
import com.daltato.popup.RegionData;
import com.daltato.popup.RegionList;
import com.daltato.pose.PoseEstimate;
import com.daltato.particle.Particle;
import com.daltato.util.Clock;
import com.daltato.view.overlay.CouponOverlay;
import com.daltato.view.overlay.UserLocationDrawable;
import com.daltato.view.region.MapRegion;
import com.daltato.view.region.RegionTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.thrift.TException;

/**
 * Controls the behavior of the IndoorMapview
 */
public class IndoorMapController {

	public interface PanListener {
		void onPanStarted();
	}

	private RegionTracker regionTracker;
	private BoundingBox destination;
	private String destinationUserId;
	private HashMap<String, UserLocationDrawable> userMarkers;
	private Pathfinder routeFinder;
	private long lastRouteTime;
	private IndoorMapRenderer renderer;
	private Iterable<Point2D> path;
	private PanListener listener;
	private final ResourceManager regionStore;
	private String floorId;

	/**
	 * The region tracker is also a layer of the renderer's scene; each floor's regions are read
	 * from regionStore.
	 */
	public IndoorMapController(IndoorMapRenderer renderer, RegionTracker regionTracker,
			ResourceManager regionStore) {
		this.renderer = renderer;
		this.regionTracker = regionTracker;
		this.regionStore = regionStore;
		this.userMarkers = renderer.userMarkers;
	}

	/**
	 * On a pose from another floor, loads that floor's regions.
	 */
	private void updateFloor(String floorId) {
		// Regions reload only when the pose floor changes; a floor without a region set still gets
		// an empty list, which clears the previous floor's regions.
		if (floorId == null || floorId.equals(this.floorId)) {
			return;
		}
		this.floorId = floorId;
		Floor floor = renderer.floorplanRepository.getFloor(floorId);
		List<MapRegion> regions = new ArrayList<MapRegion>();
		FloorConfiguration config = floor.getConfig();
		if (config != null && !Strings.isNullOrEmpty(config.regionSet)) {
			try {
				RegionList regionList = regionStore.loadResource(ResourceManager.ResourceType.REGION_SET, config.regionSet);
				for (RegionData region : regionList.regions) {
					regions.add(new MapRegion(region, floorId, region.popup == null ? null
							: new CouponOverlay(region.popup, renderer.textureCache, regionStore)));
				}
			} catch (IOException | TException e) {
				Log.w("IndoorMapController", "Couldn't load regions " + config.regionSet, e);
			}
		}
		regionTracker.setRegions(regions);
	}

	public void updateUsers(List<UserWebPosition> positions) {
		renderer.updateUserPositions(positions);
	}

	public void onPoseUpdate(PoseEstimate pose, Particle[] particles) {
		// Switching the shown floor first lets onPoseChanged find the pose on the shown floor and
		// place the position marker.
		if (renderer.followUser) {
			renderer.setFloor(pose.floorId);
		}

		renderer.onPoseChanged(pose);
		updateFloor(pose.floorId);
		regionTracker.updateLocation(pose.userPosition, pose.floorId);

    	// Times are nanoseconds and the test below is strict: after a recompute at t, with poses
    	// every 0.4 s, the next recompute happens at t + 1.2 s.
    	long time = Clock.currentTimeNanos();

    	// Recompute the route at most once per second
    	if ((time - lastRouteTime) > 1e9) {
    		lastRouteTime = time;
    		// A destination box wins over a destination user; when neither applies, the previous
    		// path is sent again.
    		if (destination != null) {
    			this.path = routeFinder.findPath(pose.userPosition, destination);
    		} else if (destinationUserId != null &&
    				userMarkers.containsKey(destinationUserId)) {
        		path = routeFinder.route(pose.userPosition,
        				userMarkers.get(destinationUserId).getPosition());
    		}

    		renderer.setRoutingPath(path);
    	}

    	renderer.setParticles(particles);
	}

	/**
	 * Parameters are *always* in the screen coordinate frame.
	 */
	public void panCamera(Grid.Local2d prev, Grid.Local2d now, long timeDeltaMillis) {
		// The check is by reference, so points made in a frame the renderer has since replaced,
		// for example by a floor load, are rejected.
		if (prev.getGrid() != renderer.coordinateFrame ||
				now.getGrid() != renderer.coordinateFrame) {
			throw new AndroidRuntimeException("Don't mix more coordinate frames than necessary."
					+ " touchMotion operates using on-screen pixel coordinates.");
		}
		
		renderer.setFollowUser(false);
		if (listener != null) {
			listener.onPanStarted();
		}

		// e.g. prev (100, 50) and now (110, 40) move the camera by (-10, 10) pixels.
		renderer.moveCamera(prev.localX - now.localX, prev.localY - now.localY);
	}

	public Grid getCoordinateFrame() {
		return renderer.coordinateFrame;
	}

}
