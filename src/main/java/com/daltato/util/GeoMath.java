package com.daltato.util;

import com.daltato.geometry.HomogeneousOrthonormalMatrix2d;
import com.daltato.geometry.LatLon;
import com.daltato.geometry.Point2D;
import com.daltato.grid.Grid;
import com.daltato.util.stats.MathUtil;

public final class GeoMath {

    /**
     * Converts a distance in meters to a great-circle angle in radians, taking
     * one nautical mile as one minute of arc.
     */
    public static double metersToRadians(double meters) {
        // One nautical mile = 1 minute arc latitude
        double nautical_miles = meters / 1852.0;
        // Nautical miles to degrees, then degrees to radians
        double great_circle_dist = (nautical_miles * Math.PI / 180) * 1 / 60.0;
        // Example: 1852 m is one minute of arc, 1/60 degree, about 0.000291 radians.
        return great_circle_dist;
    }

    public static double[] destinationPoint(double startLatRadians, double startLonRadians, double distMeters,
            double trueCourseRadians) {
        double angularDistance = metersToRadians(distMeters);

        // Now compute destination point
        double lat = Math.asin(Math.sin(startLatRadians) * Math.cos(angularDistance) + Math.cos(startLatRadians)
                * Math.sin(angularDistance) * Math.cos(trueCourseRadians));
        double lon;
        // Destination latitude of 90 or -90 degrees
        if (Math.cos(lat) == 0) {
            lon = startLonRadians; // Endpoint a pole
        } else {
            double unwrapped_lon = startLonRadians - Math.asin(Math.sin(trueCourseRadians)
                    * Math.sin(angularDistance) / Math.cos(lat))
                    + Math.PI;
            // Shifting by pi around the remainder wraps longitudes past the antimeridian. For
            // example, 3.5 rad comes out as about -2.78. A negative remainder is brought up by 2*pi.
            lon = (unwrapped_lon % (2 * Math.PI)) - Math.PI;
            if (lon < -Math.PI) lon += 2 * Math.PI;
        }

        return new double[] { lat, lon };
    }

    public static double[] offsetPoint(double lat, double lon, double metersEast, double metersNorth) {
        double heading = Math.atan2(metersNorth, metersEast);
        // North is zero degrees, not east
        double theta = heading - Math.PI / 2;

        // Together with the course, this moves along one great circle by the straight-line length
        // of the offset.
        double distance = Math.hypot(metersEast, metersNorth);

        double[] latlon = destinationPoint(lat, lon, distance, theta);

        return latlon;
    }

    /** Gives the compass heading in radians from degreesA to degreesB, assuming no elevation changes. */
    public static double bearing(LatLon degreesA, LatLon degreesB) {
        LatLon pointA = toRadians(degreesA);
        LatLon pointB = toRadians(degreesB);
        double deltaLon = pointB.lon - pointA.lon;
        // Inputs are degrees. The result is radians from atan2, 0 toward north and positive toward
        // east.
        double y = Math.sin(deltaLon) * Math.cos(pointB.lat);
        double x = Math.cos(pointA.lat) * Math.sin(pointB.lat) - Math.sin(pointA.lat) * Math.cos(pointB.lat)
                * Math.cos(deltaLon);
        return Math.atan2(y, x);
    }

    /**
     * Create a Grid transformation given two latitude/longitude coordinates (in
     * degrees), and the pixel width and height of the map in a flat graphic.
     */
    public static Grid transformFor(LatLon topLeftLatLon, LatLon bottomRightLatLon, int pixelWidth, int pixelHeight) {

        double latLonBearing = GeoMath.bearing(topLeftLatLon, bottomRightLatLon);
        // This is the compass heading of the pixel diagonal, with y pointing down. A square image
        // gives 3*pi/4, due southeast.
        double hypotBearing = Math.PI / 2 - Math.atan2(-pixelHeight, pixelWidth);
        double rotation = MathUtil.wrapAngle(latLonBearing - hypotBearing);

        // Only the rotation is derived. The pixel size affects the result only through its aspect
        // ratio.
        HomogeneousOrthonormalMatrix2d transform = new HomogeneousOrthonormalMatrix2d(new Point2D(0, 0), 1, true);
        transform.orientationX = rotation;
        return Grid.fromTransform(transform);
    }

    public static LatLon applyEnuOffset(LatLon latLon, Grid.Local2d enuCoordinate) {
        // localX is taken as meters east and localY as meters north.
        double[] result = GeoMath.offsetPoint(toRadians(latLon.lat), toRadians(latLon.lon), enuCoordinate.localX,
                enuCoordinate.localY);
        return new LatLon(toDegrees(result[0]), toDegrees(result[1]));
    }

    private static double toDegrees(double radians) {
        return radians * 180 / Math.PI;
    }

    private static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }

    private static LatLon toRadians(LatLon degrees) {
        return new LatLon(toRadians(degrees.lat), toRadians(degrees.lon));
    }
}
