/*
 * Posts this phone's pose and colour to a Thrift user-position service over JSON, and returns the
 * positions of users on the same floor. The connection opens lazily on the first post, and after a
 * failure it is cleared so the next post retries.
 */
package com.daltato.occupancy;

import com.daltato.geometry.UserPositionService;
import com.daltato.geometry.UserWebPosition;
import com.daltato.pose.PoseEstimate;
import com.daltato.util.Clock;
import com.daltato.util.Uris;

import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TJSONProtocol;
import org.apache.thrift.transport.THttpClient;
import org.apache.thrift.transport.TTransport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocationPoster implements WebLocationUpdater {
  private final Logger log = LoggerFactory.getLogger(getClass());

  private TTransport transport;
  private UserPositionService.Client client;
  private final int color;
  private final String phoneId;
  /**
   * Starts at 1000 ms. It is reset on a successful connect and advanced on each failure.
   */
  private final Clock.Backoff backoff = new Clock.Backoff(1000);
  private final DefaultHttpClient httpClient;

  public LocationPoster(String phoneId, int color, DefaultHttpClient loggedInHttpClient) {
    this.color = color;
    this.phoneId = phoneId;
    this.httpClient = loggedInHttpClient;
  }

  private void connect() {
    try {
      log.info("Connecting location poster to {}", Uris.server("https://location.example/v3/server/user"));
      transport = new THttpClient(Uris.server("https://location.example/v3/server/user"), httpClient);
      client = new UserPositionService.Client(new TJSONProtocol(transport));
      transport.open();
      // Resetting only after open succeeds means any connect failure keeps the delay that is
      // growing.
      backoff.reset();
    } catch (TException e) {
      log.error("Failure to reconnect, will try again in {} seconds.",
          backoff.getCurrentMillis() / 1000, e);
      // Clears the transport and client, so client stays null and postPose returns null instead of
      // using a half-built connection.
      disconnect();
      backoff.backoff();
    }
  }

  public void disconnect() {
    if (transport != null) {
      transport.close();
    }
    transport = null;
    client = null;
  }

  /**
   * Returns null when the pose is null or the connection could not be made. A TException from
   * either remote call propagates to the caller.
   */
  public List<UserWebPosition> postPose(PoseEstimate pose, boolean callingForHelp) throws TException {
    if (pose == null) {
      return null;
    }
    List<UserWebPosition> result = null;

    if (client == null) {
      connect();
    }
    if (client != null) {
      // The own position is set before the query, so the returned list reflects this update.
      client.setUserPosition(new UserWebPosition(color, phoneId, pose));
      result = client.getUserPositions(pose.floorId);
    }
    return result;
  }
}
