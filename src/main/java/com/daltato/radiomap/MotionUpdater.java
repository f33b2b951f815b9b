/*
 * Places buffered Wi-Fi scans along the device's path as survey points. Scans queued by
 * addWifiScan wait until the next addMotion. That call records the segment's endpoints and puts
 * each scan at the position linearly interpolated by its timestamp between the segment's start and
 * end. It feeds the resulting points to both the ApObservations and the SlamParticle before
 * emptying both queues. The map returned by getMap is built by the SlamParticle alone.
 */
package com.daltato.radiomap;

import com.google.common.collect.Lists;
import com.daltato.grid.BoundingBox;
import com.daltato.grid.PositionHistory;
import com.daltato.geometry.Point2D;
import com.daltato.geomagnetic.MagneticNorthLocal;
import com.daltato.rssi.joint.SurveyPoint;
import com.daltato.rssi.LocalJointRssiRegion;
import com.daltato.util.SharedHistoryList;
import com.daltato.util.WifiObservation;

import java.util.Queue;

public final class MotionUpdater {

  /**
   * Scans received since the last addMotion; each must fall between that motion step's two
   * timestamps.
   */
  private final Queue<IndependenceFilter.FilteredScans> pendingWifi;
  private final ApObservations mapper;
  private final SlamParticle interpolator;
  private final Queue<MagneticNorthLocal> pendingMotion;
  /**
   * Appended in lockstep with pathHeadings, so equal indices pair a queued motion with its segment
   * heading.
   */
  private final SharedHistoryList<MagneticNorthLocal> pathPositions;
  private final SharedHistoryList<Double> pathHeadings;
  /**
   * motionStart stores segment endpoints; motionEnd stores the interpolated position and time of
   * each placed scan.
   */
  private final PositionHistory motionStart;
  private final PositionHistory motionEnd;

  public MotionUpdater() {
    this.pendingWifi = Lists.newLinkedList();
    this.mapper = new ApObservations();
    this.interpolator = new SlamParticle();
    this.pendingMotion = Lists.newLinkedList();
    this.pathPositions = SharedHistoryList.create();
    this.pathHeadings = SharedHistoryList.create();
    this.motionStart = new PositionHistory();
    this.motionEnd = new PositionHistory();
  }
 
  /**
   * The SlamParticle is rebuilt by copyFrom into a fresh instance, while both queues are copied
   * into new lists.
   */
  public MotionUpdater(MotionUpdater copyFrom) {
    this.pendingWifi = Lists.newLinkedList(copyFrom.pendingWifi);
    this.mapper = copyFrom.mapper.copy();
    this.interpolator = new SlamParticle();
    interpolator.copyFrom(copyFrom.interpolator);
    this.pendingMotion = Lists.newLinkedList(copyFrom.pendingMotion);
    this.pathPositions = copyFrom.pathPositions.copy();
    this.pathHeadings = copyFrom.pathHeadings.copy();
    this.motionStart = copyFrom.motionStart.copy();
    this.motionEnd = copyFrom.motionEnd.copy();
  }
  
  public void addMotion(double prevX, double prevY, long prevMotionTimestampNanos, double newX, double newY,
      long timestampNanos) {

    // After the first call, the given previous point and timestamp must match motionStart.first(),
    // otherwise the call fails.
    if( !motionStart.isEmpty() ) {
      PositionHistory.TimedPosition prev = motionStart.first();
      Point2D prevPos = prev.getPosition();
      if( prevX != prevPos.xCoordinate || prevY != prevPos.yCoordinate || prevMotionTimestampNanos != prev.getTimestamp() ) {
        throw new UnsupportedOperationException(
          "Non-consecutive calls to BuildRef#motion ? This _might_ be intentional, but is more likely to catch a bug somewhere. "
          + String.format(
            "prevX = %f, prevY = %f, prevMotionTimestampNanos = %d, newX = %f, newY = %f, timestampNanos = %d. Stored previous = (%d, %s) \n When you catch this bug please make a unit test elsewhere because this is performance critical code here...",
          prevX, prevY, prevMotionTimestampNanos, newX, newY, timestampNanos, prev.getTimestamp(), prevPos)
        );
      }
    } else {
      // The first call also records the segment's start so later calls have something to check
      // against.
      this.motionStart.add(prevMotionTimestampNanos, prevX, prevY);
    }
    this.motionStart.add(timestampNanos, newX, newY);

    double dx = newX - prevX;
    double dy = newY - prevY;
    // Heading in radians, e.g. dx = 0, dy = 1 gives pi/2.
    double pathHeading = Math.atan2(dy, dx);
    for( MagneticNorthLocal motion : this.pendingMotion ) {
      this.pathPositions.add(motion);
      this.pathHeadings.add(pathHeading);
    }
  
    for( IndependenceFilter.FilteredScans wifi : this.pendingWifi ) {
      // Compute (linearly) interpolated position
      double timeRange = timestampNanos - prevMotionTimestampNanos;
      // Example: prev time 1000, new time 2000, scan at 1250 gives 0.25; from (0,0) to (4,0) the
      // scan lands at (1,0). A zero-length time range puts every scan at the midpoint.
      double timeFraction = timeRange == 0 ? 0.5 : (wifi.timestampNanos - prevMotionTimestampNanos)
          / timeRange;
      if (timestampNanos < wifi.timestampNanos) {
        throw new AssertionError("How did you get a WiFi scan in the future? Is the EventGenerator or your queuing buggy?");
      }
      if (wifi.timestampNanos < prevMotionTimestampNanos) {
        throw new AssertionError(
            "A data bug is causing unpredictable extrapolation in wifi points. Please fix. Basically, every time motion is called it will consume any recent wifi scans in wifiBuffer. New scans are added into wifiBuffer and processed during the next motion step. So how could a scan be left over until the next motion step after that? Did you miss a motion update or something? This wifi scan should have been caught already!");
      }
      double interX = prevX + (newX - prevX) * timeFraction;
      double interY = prevY + (newY - prevY) * timeFraction;

      Point2D pos = new Point2D(interX, interY);
      // Every access-point reading in a scan shares the same interpolated position and is keyed by
      // its MAC address.
      for( WifiObservation observation : wifi.scans ) {
        SurveyPoint surveyPoint = new SurveyPoint(pos, observation.signalDbm, observation.frequency);
        this.mapper.addObservation(observation.macAddress, surveyPoint);
        this.interpolator.addObservation(observation.macAddress, surveyPoint);
      }
      this.motionEnd.add(wifi.timestampNanos, interX, interY);
    }
    // Both queues empty here, so scans arriving after this call are placed on the next segment.
    this.pendingMotion.clear();
    this.pendingWifi.clear();
  }

  /**
   * With no snapshot, the interpolator starts over from the given bounds.
   */
  public void updateFromSnapshot(SlamParticle snapshot, BoundingBox bounds) {
    if (snapshot != null) {
      this.interpolator.copyFrom(snapshot);
    } else {
      this.interpolator.initialize(bounds);
    }
  }

  public void addWifiScan(IndependenceFilter.FilteredScans wifi) {
    this.pendingWifi.offer(wifi);
  }

  public LocalJointRssiRegion getMap() {
    return this.interpolator.buildMap();
  }
  
}
