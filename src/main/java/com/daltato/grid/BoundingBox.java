/*
 * An immutable axis-aligned rectangle in universal 2-d coordinates, stored as four edge values. It
 * offers an inclusive point test, width and height, uniform random sampling of a point inside, and
 * the overlap of two boxes. Equality and hashing compare the exact bit patterns of all four edges.
 * The constructors store the values as given, and the methods assume left ≤ right and bottom ≤
 * top.
 */
package com.daltato.grid;

import com.daltato.geometry.Point2D;

import java.util.Random;

/**
 * Axis-aligned bounds on 2d coords. Immutable.
 */
public final class BoundingBox {
    /**
     * Infinite corners, so contains is true for any point with finite coordinates.
     */
    public static final BoundingBox UNBOUNDED = new BoundingBox(
            new Point2D(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY),
            new Point2D(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY)
    );
    /**
     * Edge values in universal units, where top is the larger y and bottom the smaller.
     */
    private final double left, right, top, bottom;


    /**
     * Reads left and bottom from the first corner and right and top from the second, so passing
     * the corners the other way round inverts the box.
     */
    public BoundingBox(Point2D bottomLeft, Point2D topRight) {
        this.left = bottomLeft.xCoordinate;
        this.right = topRight.xCoordinate;
        this.top = topRight.yCoordinate;
        this.bottom = bottomLeft.yCoordinate;
    }

    public BoundingBox(double left, double bottom, double right, double top) {
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
    }


    /**
     * Edges count as inside. If left > right or bottom > top, no point passes.
     */
    public boolean contains(Point2D point) {
        if (point.xCoordinate >= left && point.xCoordinate <= right &&
                point.yCoordinate >= bottom && point.yCoordinate <= top) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // {left,bottom  right,top}
        return "{" + left + "," + bottom +
                "  " + right + "," + top + "}";
    }


    public double getLeft() {
        return left;
    }

    public double getBottom() {
        return bottom;
    }

    /**
     * Negative when left > right, since the edges are not reordered.
     */
    public double getWidth() {
        return right - left;
    }

    public double getHeight() {
        return top - bottom;
    }

    /**
     * Each axis is drawn on its own as the low edge plus the extent times a value in [0, 1). For
     * example, left 2 with width 4 and a draw of 0.25 gives x = 3.
     */
    public Point2D randomPoint(Random rand) {
        double x = left + getWidth() * rand.nextDouble();
        double y = bottom + getHeight() * rand.nextDouble();
        return new Point2D(x, y);
    }


    /**
     * Returns null when either box is null or when the overlap has no area. The test is strict, so
     * [0,1] and [1,2] on x give left = right = 1 and no box, even though the edges touch.
     */
    public static BoundingBox intersect(BoundingBox a, BoundingBox b) {
        if (a == null || b == null) return null;
        double left = Math.max(a.left, b.left);
        double right = Math.min(a.right, b.right);
        double top = Math.min(a.top, b.top);
        double bottom = Math.max(a.bottom, b.bottom);
        if (left < right && bottom < top) {
            return new BoundingBox(left, bottom, right, top);
        } else {
            return null;
        }
    }

    /**
     * Each edge's raw bits are folded to an int and mixed with the prime 31, in the same field
     * order equals uses, so equal boxes hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(bottom);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(left);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(right);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(top);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    /**
     * Compares raw bits, not ==, so two NaN edges match, and 0.0 differs from -0.0, in step with
     * hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BoundingBox other = (BoundingBox) obj;
        if (Double.doubleToLongBits(bottom) != Double.doubleToLongBits(other.bottom))
            return false;
        if (Double.doubleToLongBits(left) != Double.doubleToLongBits(other.left))
            return false;
        if (Double.doubleToLongBits(right) != Double.doubleToLongBits(other.right))
            return false;
        if (Double.doubleToLongBits(top) != Double.doubleToLongBits(other.top))
            return false;
        return true;
    }

}
