/*
 * Declares the two calls a client of the position server offers: posting a pose in exchange for
 * positions, and closing the connection.
 */
package com.daltato.occupancy;

import com.daltato.geometry.UserWebPosition;
import com.daltato.pose.PoseEstimate;

import java.util.List;

import org.apache.thrift.TException;

/**
 * Posts this phone's pose to the position server and returns the users' positions that come back
 * (occupancy/LocationPoster). activity/LocationPoster calls it on its own thread.
 */
public interface WebLocationUpdater {
  /**
   * Failures reach the caller as TException.
   */
  List<UserWebPosition> postPose(PoseEstimate pose, boolean callingForHelp) throws TException;

  void disconnect();
}
