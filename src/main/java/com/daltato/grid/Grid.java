package com.daltato.grid;

import com.daltato.geometry.BoundedCellCoordinateFrame;
import com.daltato.geometry.HomogeneousOrthonormalMatrix2d;
import com.daltato.geometry.PlanogramData;
import com.daltato.geometry.Point2D;

/**
 * Class to convert between universal positions and (horizontal, vertical) cell coordinates in an
 * array of cells of a given size. Handles translation, scale, rotation and the handedness of the
 * local frame.
 */
public final class Grid {



	/**
	 * Matrix from the local cell frame to universal coordinates.
	 */
	public final HomogeneousOrthonormalMatrix2d transform;

	/**
	 * All four are null for an unbounded grid and non-null for a bounded one; they are set
	 * together.
	 */
	private final Double minX, maxX, maxY, minY;

	/**
	 * 1 for a right-handed local frame, -1 otherwise.
	 */
	private final int axisSign;

	public Grid(HomogeneousOrthonormalMatrix2d conversionMatrix) {
		this.transform = conversionMatrix;
		maxY = minY = minX = maxX = null;
		axisSign = conversionMatrix.rightHanded ? 1 : -1;
	}

	/**
	 * Creates a bounded grid from a transform and its size in cells.
	 *
	 * @param conversionMatrix -
	 *          matrix from local frame to universal coordinates.
	 * @param sizePixelX -
	 *          number of cells along the x axis.
	 * @param sizePixelY -
	 *          number of cells along the y axis.
	 * @return
	 */
	public static Grid fromTransformSized(HomogeneousOrthonormalMatrix2d conversionMatrix, int sizePixelX,
	                                 int sizePixelY) {
		return new Grid(conversionMatrix, sizePixelX, sizePixelY);
	}

	/**
	 * Creates an unbounded grid from a transform.
	 */
	public static Grid fromTransform(HomogeneousOrthonormalMatrix2d transform) {
		return new Grid(transform);
	}

	public static Grid fromFrame(BoundedCellCoordinateFrame frame) {
		return new Grid(frame.transform, frame.cols, frame.rows);
	}

	/**
	 * Creates a grid of square cells covering the area, centered on it.
	 *
	 * @param area
	 * @param universalCellSize
	 */
	public static Grid fromArea(BoundingBox area, double universalCellSize) {
		// Example: a width of 10 with 3-unit cells gives 4 columns and an overhang of 2, so the
		// left edge moves 1 unit left.
		int cols = (int) Math.ceil(area.getWidth() / universalCellSize);
		int rows = (int) Math.ceil(area.getHeight() / universalCellSize);
		// The overhang is divided by 2 so that the grid is centered on the original area.
		double fractionalHorz = universalCellSize * cols - area.getWidth();
		double fractionalVert = universalCellSize * rows - area.getHeight();
		// Move the bottom left corner farther left and lower by half the overhang.
		Point2D bottomLeftCornerOfMap =
				new Point2D(area.getLeft() - fractionalHorz / 2, area.getBottom() - fractionalVert / 2);
		// Center of cell (0,0).
		Point2D index00CellCenter = new Point2D(bottomLeftCornerOfMap.xCoordinate + universalCellSize / 2, bottomLeftCornerOfMap.yCoordinate
				+ universalCellSize / 2);
		HomogeneousOrthonormalMatrix2d transformMatrix = new HomogeneousOrthonormalMatrix2d(index00CellCenter, universalCellSize, true);
		return new Grid(transformMatrix, cols, rows);
	}

	/**
	 * Creates a grid for a camera view of the given pixel size, scale and orientation, centered on
	 * the camera's universal location.
	 */
	public static Grid fromCamera(Point2D universalLocationOfCameraCenter,
	                              double metersPerDisplayPixel, int widthInPixels, int heightInPixels, double universalOrientationOfCameraX) {
		HomogeneousOrthonormalMatrix2d transformMatrix =
				// Right-handed frame
		new HomogeneousOrthonormalMatrix2d(new Point2D(0, 0), metersPerDisplayPixel, true);
		transformMatrix.orientationX = universalOrientationOfCameraX;
		Grid grid = new Grid(transformMatrix, widthInPixels, heightInPixels);

		// Now snug the center (rather than the corner) onto the universalLocationOfCameraCenter
		grid.centerOn(universalLocationOfCameraCenter);
		return grid;
	}

	public static Grid fromImageReference(PlanogramData imageReference) {
		return new Grid(imageReference.transform, imageReference.image.width, imageReference.image.height);
	}

	/**
	 * Returns a copy with a copied transform, bounded to the same size if this grid is bounded.
	 */
	public Grid deepCopy() {
		if (maxY == null || minY == null || minX == null || maxX == null) {
			return new Grid(transform.deepCopy());
		}

		// maxX - minX equals the column count. abs is needed because a left-handed frame has minY
		// > maxY.
		int width = (int) Math.round(Math.abs(maxX - minX));
		int height = (int) Math.round(Math.abs(maxY - minY));

		return new Grid(transform.deepCopy(), width, height);
	}

	/**
	 * Bounded grid of cols x rows cells, with bounds at the outer cell edges.
	 *
	 * @param cols
	 * @param rows
	 */
	private Grid(HomogeneousOrthonormalMatrix2d transform, double cols, double rows) {
		this.transform = transform;
		// Bounds lie half a cell outside the outermost cell centers.
		minX = -0.5;
		maxX = cols + minX;
		maxY = transform.rightHanded ? rows + -0.5 : -0.5;
		minY = transform.rightHanded ? -0.5 : rows + -0.5;
		axisSign = transform.rightHanded ? 1 : -1;
	}

	private void requireBounded() throws UnsupportedOperationException {
		if (minX == null || maxX == null || maxY == null || minY == null) {
			throw new UnsupportedOperationException(
					"Don't call this method on an unbounded coordinate frame. This is probably a design error in the calling code, not a logic error, but it could just be a typo...");
		}
	}

	public static final class ArrayDims {
		public int cols, rows;

		public int getCellCount() {
			// Plain int multiplication; it overflows for very large grids.
			return cols * rows;
		}

		@Override
		public String toString() {
			return "ArrayDims(" + "cols: " + cols + ", " + "rows: " + rows + ")";
		}
	}

	/**
	 * An [x,y] position in the local frame of this grid.
	 */
	public final class Local2d {

		public double localX, localY;

		/**
		 * Creates the local point for a universal coordinate.
		 */
		public Local2d(Point2D universal) {
			setFromUniversal(universal);
		}

		public Local2d(double localX, double localY) {
			this.localX = localX;
			this.localY = localY;
		}

		/** Special setter for taking in a universal coordinate and snapping this point to it. */
		public void setFromUniversal(Point2D universal) {
			Point2D ref = transform.origin;
			double universalRotationAroundLocalOrigin;
			// Translate and scale into an un-rotated local location.
			double rotatePtX = (universal.xCoordinate - ref.xCoordinate) / transform.unitVectorLength;
			double rotatePtY =
					axisSign * (universal.yCoordinate - ref.yCoordinate) / transform.unitVectorLength;

			// Only rotate if the frame is rotated.
			if (transform.orientationX != 0.0) {
				// Rotating in polar form keeps the distance r from the origin unchanged.
				double r = Math.hypot(rotatePtX, rotatePtY);
				universalRotationAroundLocalOrigin = Math.atan2(rotatePtY, rotatePtX);
				// The 'axisSign' mirrors the rotation for left-handed frames.
				double localRotation = universalRotationAroundLocalOrigin - (axisSign * transform.orientationX);
				rotatePtX = r * Math.cos(localRotation);
				rotatePtY = r * Math.sin(localRotation);
			}
			this.localX = rotatePtX;
			this.localY = rotatePtY;
		}

		/**
		 * Converts this local point to universal coordinates.
		 */
		public Point2D toUniversal() {
			Point2D ref = transform.origin;
			double universalDx, universalDy;
			// if there is no axis orientation, skip the trig
			if (transform.orientationX == 0.0) {
				universalDx = this.localX * transform.unitVectorLength;
				universalDy = axisSign * this.localY * transform.unitVectorLength;
			} else {
				// Inverse of setFromUniversal: rotate back, then scale and translate.
				double r = Math.hypot(this.localX, localY);
				double localRotation = Math.atan2(localY, this.localX);
				// The 'axisSign' mirrors the rotation for left-handed frames.
				double universalRotationAroundLocalOrigin = localRotation + axisSign * transform.orientationX;
				universalDx = r * Math.cos(universalRotationAroundLocalOrigin) * transform.unitVectorLength;
				universalDy =
						r * Math.sin(universalRotationAroundLocalOrigin) * axisSign * transform.unitVectorLength;
			}
			return new Point2D(ref.xCoordinate + universalDx, ref.yCoordinate + universalDy);
		}

		/**
		 * Rounds the coordinate to the nearest cell index.
		 */
		public Index2d toIndex2d() {
			return new Index2d(this);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			Local2d local2d = (Local2d) o;

			if (!getGrid().equals(local2d.getGrid())) return false;
			if (Double.compare(local2d.localX, localX) != 0) return false;
			if (Double.compare(local2d.localY, localY) != 0) return false;

			return true;
		}

		@Override
		public int hashCode() {
			int result;
			long temp;
			// -0.0 also hashes to 0, since it compares equal to +0.0. The grid is left out, which
			// still agrees with equals.
			temp = localX != +0.0d ? Double.doubleToLongBits(localX) : 0L;
			result = (int) (temp ^ (temp >>> 32));
			temp = localY != +0.0d ? Double.doubleToLongBits(localY) : 0L;
			result = 31 * result + (int) (temp ^ (temp >>> 32));
			return result;
		}

		public Grid getGrid() {
			return Grid.this;
		}

		@Override
		public String toString() {
			return "Local2d(x: " + localX + ", y: " + localY + ')';
		}
	}


	/**
	 * Creates a local point whose y is measured downward from the top edge.
	 */
	public Local2d createLocal(double localX, double invertedLocalY) {
		// Math.max picks the top edge for either handedness. Example: right-handed with 3 rows
		// gives a top of 2.5, so an inverted y of 0 maps to 2.5. An unbounded grid throws
		// NullPointerException when maxY is unboxed.
		return new Local2d(localX, Math.max(maxY, minY) - invertedLocalY);
	}

	/**
	 * Represents a cell index in the local frame. The same Index2d represents all Local2d that round
	 * to it.
	 */
	public final class Index2d {
		public int horz;
		public int vert;

		public Index2d(int horizontal, int vertical) {
			this.horz = horizontal;
			this.vert = vertical;
		}

		private Index2d(Local2d local) {
			setFromLocal(local);
		}

		/** round off the point to the nearest cell */
		public void setFromLocal(Local2d local) {
			// Halves round up: 1.5 becomes 2, -0.5 becomes 0 and -0.6 becomes -1. A plain cast
			// would truncate toward zero instead.
			this.horz = (int) Math.floor(local.localX + 0.5);
			this.vert = (int) Math.floor(local.localY + 0.5);
		}


		public Local2d toLocal2d() {
			return new Local2d(horz, vert);
		}


		public int toIndex(ArrayDims dims) {
			// Returns -1 outside the array. Otherwise the index is row-major; for example, with 4
			// columns, (1, 2) maps to 9.
			if (horz < 0 || vert < 0 || horz >= dims.cols || vert >= dims.rows) {
				return -1;
			} else {
				return vert * dims.cols + horz;
			}
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getGrid().hashCode();
			result = prime * result + (horz ^ (horz >>> 32));
			result = prime * result + (vert ^ (vert >>> 32));
			return result;
		}

		@Override
		public final boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Index2d other = (Index2d) obj;
			if (!getGrid().equals(other.getGrid()))
				return false;
			if (horz != other.horz)
				return false;
			if (vert != other.vert)
				return false;
			return true;
		}

		public Grid getGrid() {
			return Grid.this;
		}

		@Override
		public String toString() {
			return "Index2d(horz: " + horz + ", vert: " + vert + ")";
		}
	}


	/**
	 * This arrangement rigidly moves the transform to set the center of the frame to the parameter
	 * coordinate.
	 */
	public void centerOn(Point2D targetMiddle) {
		// The transform object is changed in place, so anything else holding the same matrix moves
		// too. The grid must be bounded.
		Point2D currentMiddle = this.getCenter().toUniversal();
		transform.origin.xCoordinate += (targetMiddle.xCoordinate - currentMiddle.xCoordinate);
		transform.origin.yCoordinate += (targetMiddle.yCoordinate - currentMiddle.yCoordinate);
	}

	public Local2d getCenter() throws UnsupportedOperationException {
		requireBounded();
		// Example: 4 columns and 3 rows give a center of (1.5, 1.0).
		return new Local2d((minX + maxX) / 2, (maxY + minY) / 2);
	}

	public Local2d getBottomLeft() throws UnsupportedOperationException {
		requireBounded();
		return new Local2d(minX, minY);
	}

	public Local2d getTopRight() throws UnsupportedOperationException {
		requireBounded();
		return new Local2d(maxX, maxY);
	}


	/**
	 * Returns the universal bounding box spanned by the bottom left and top right corners.
	 */
	public BoundingBox getBounds() {
		// Throws for an unbounded grid.
		return new BoundingBox(getBottomLeft().toUniversal(), getTopRight().toUniversal());
	}

}
