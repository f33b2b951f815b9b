package com.daltato.view.region;

import android.graphics.Color;
import android.graphics.Paint;

import com.daltato.geometry.Point2D;
import com.daltato.grid.BoundingBox;
import com.daltato.popup.RegionData;
import com.daltato.view.MapDrawer;
import com.daltato.view.overlay.CouponOverlay;
import com.daltato.view.overlay.GlLayer;

import javax.microedition.khronos.opengles.GL11;

/**
 * A region which can be drawn on the map.
 */
public class MapRegion implements GlLayer, Comparable {

	/**
	 * Each state carries the paint used to fill the region. HIDDEN has none, so draw draws
	 * nothing for it.
	 */
	protected enum DisplayState {
		HIDDEN(null),
		DEFAULT(defaultPaint),
		EDITING(editingPaint),
		HIGHLIGHTED(highlightedPaint);
		
		public final Paint paint;
		
		DisplayState(Paint paint) {
			this.paint = paint;
		}
	};
	
	private static final Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	static {
		defaultPaint.setAntiAlias(true);
		// setColor also sets alpha, so setAlpha must come after it or the translucency is lost. 50
		// of 255 is about 20% opaque.
		defaultPaint.setColor(0xFF00FF00);
		defaultPaint.setAlpha(50);
	}

	private static final Paint highlightedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	static {
		highlightedPaint.setAntiAlias(true);
		highlightedPaint.setColor(0xFF00FFFF);
		highlightedPaint.setAlpha(100);
	}
	
	private static final Paint editingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	static {
		editingPaint.setAntiAlias(true);
		// There is no alpha override, so the editing fill stays fully opaque.
		editingPaint.setColor(Color.GREEN);
	}

	/** The name, coordinates, etc for this MapRegion */
	private RegionData bounds;

	/** The floor this region is located on */
	private String floorId;
	
	/** Visible means the user's phone thinks they are currently in this region */
	public boolean visible;
	/** Highlighted regions are drawn with the highlight paint when not otherwise shown */
	public boolean highlighted;
	/** Selected regions are always drawn, either normally or as being edited */
	public boolean selected;
	/** Editing selects the editing paint for a selected region */
	public boolean editing;
	
	/** The overlay representing a single coupon on the map */
	private CouponOverlay overlay;

	public MapRegion(RegionData bounds, String floorId, CouponOverlay overlay) {
		this.bounds = bounds;
		this.floorId = floorId;
		this.overlay = overlay;
	}
	
	public String toString() {
		return bounds.regionName;
	}
	
	/**
	 * Precedence is selected, then visible, then highlighted. A visible region that is also
	 * highlighted still uses the default paint.
	 */
	private DisplayState displayState() {
		if (selected)
			return editing ? DisplayState.EDITING : DisplayState.DEFAULT;
		else if (visible)
			return DisplayState.DEFAULT;
		else if (highlighted)
			return DisplayState.HIGHLIGHTED;
		else
			return DisplayState.HIDDEN;
	}

	public int compareByName(MapRegion o) {
		return bounds.regionName.compareTo(o.bounds.regionName);
	}

	@Override
	public int compareTo(Object o) {
		// No instanceof check: comparing against anything but a MapRegion throws.
		return this.compareByName((MapRegion) o);
	}
	
	

	/**
	 * Returns true if the specified location in the map is contained in this
	 * observation region. The given floor must equal this region's floor.
	 * 
	 * @param loc
	 *            A location on the map to test
	 * @return true if loc is within the bounds of this MapRegion
	 */
	
	public boolean containsLocation(Point2D loc, String inFloor) {
		// All four edges are inclusive, so a point on the border counts as inside.
		if(this.floorId.equals(inFloor) &&
		      loc.xCoordinate >= bounds.bottomLeft.xCoordinate
				&& loc.yCoordinate >= bounds.bottomLeft.yCoordinate
				&& loc.xCoordinate <= bounds.topRight.xCoordinate
				&& loc.yCoordinate <= bounds.topRight.yCoordinate)
		   return true;
		else
			return false;
	}

	@Override
	public void draw(GL11 gl) {
		DisplayState displayState = displayState();
		if (displayState.paint != null) {
			BoundingBox rect = new BoundingBox(bounds.bottomLeft, bounds.topRight);
			// getColor returns the alpha set above, so the fill keeps its translucency.
			MapDrawer.fillRect(gl, rect, displayState.paint.getColor());
			
			if (overlay != null) {
				// This translation is not undone here. It stays on the current GL matrix after
				// return unless the caller saves and restores it.
				gl.glTranslatef(
					(float) (rect.getLeft() + rect.getWidth() / 2.0),
					(float) (rect.getBottom() + rect.getHeight() / 2.0),
					0f
				);
				overlay.draw(gl);
			}
		}
	}

}
