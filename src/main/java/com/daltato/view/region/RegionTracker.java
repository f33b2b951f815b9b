/*
 * Keeps map regions both as a searchable list and as the children of this drawing group. On each
 * location update it finds the first region containing the point on the given floor. It posts that
 * region's name, or a fallback text, to the label on the view's thread when a label is set. When
 * the found region differs from the last one, it moves the visible flag to it and notifies every
 * listener.
 */
package com.daltato.view.region;

import android.widget.TextView;

import com.daltato.geometry.Point2D;
import com.daltato.view.overlay.GroupNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RegionTracker extends GroupNode {

	/** All existing map regions. */
	private ArrayList<MapRegion> regions;
	
	private TextView label;
	private Vector<RegionListener> listeners;
	
	private MapRegion currentRegion;
	
	public static interface RegionListener {
		public void onRegionChanged(MapRegion newRegion);
	}

	public RegionTracker() {
		super(null);
		regions = new ArrayList<MapRegion>();
		listeners = new Vector<RegionListener>();
	}

	/** Replaces the regions, which are also this layer's children. */
	public void setRegions(List<MapRegion> newRegions) {
		// Copying means later edits to the caller's list do not change the search order.
		regions = new ArrayList<MapRegion>(newRegions);
		clear();
		for (MapRegion region : regions)
			addChild(region);
	}
	
	/** Returns the first region containing the location, or null if there is none. */
	public MapRegion findRegion(Point2D userLocation, String floorId) {
		for (MapRegion region : regions)
			if (region.containsLocation(userLocation, floorId))
				return region;
		return null;
	}
	
	public void updateLocation(Point2D coordinateOfUser, final String floorId) {
		final MapRegion nearestRegion = findRegion(coordinateOfUser, floorId);
		final String newText;
		if (label != null) {
            if(nearestRegion != null)
                newText = nearestRegion.toString();
            else
                newText = "No nearby region.";
            label.post(new Runnable(){
                public void run(){
                    label.setText(newText);
                }
            });
		}
		
		// Regions are compared by reference, and listeners also receive null when the user leaves
		// every region.
		if (nearestRegion != currentRegion){
			if(currentRegion!=null)
				currentRegion.visible = false;

			currentRegion = nearestRegion;
			
			if(currentRegion != null)
				currentRegion.visible = true;
			
			for (RegionListener l : listeners)
				l.onRegionChanged(nearestRegion);
		}
	}
	
}
