/*
 * Runs IndoorLocationManager against a LocalizerService built by Robolectric; bindService for that
 * component is answered with the service's own binder. The daltato.server property points at a
 * StandInServer serving the stubs folder, and it is set before the service is created. setUp binds
 * the manager and waits for the connection callback before registering a listener, which records
 * statuses and flattened location strings. The tests pick a location with setLocation and then
 * wait on those lists.
 */
package com.daltato.indoorlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daltato.TestSupport;
import com.daltato.indoorlocation.IndoorLocationManager.IndoorLocationStatus;
import com.daltato.service.LocalizerService;
import com.daltato.stubs.SampleLocation;
import com.daltato.stubs.StandInServer;

/**
 * IndoorLocationManager as a client app uses it, bound to LocalizerService, against the stand-in
 * server and the sample location.
 */
@RunWith(RobolectricTestRunner.class)
public class IndoorLocationManagerTest {
  private StandInServer server;
  private IndoorLocationManager manager;
  /**
   * Both lists are appended to by listener callbacks and polled by TestSupport.await on the test
   * thread. Copy-on-write lists let them be read while elements are appended.
   */
  private final List<IndoorLocationStatus> statuses = new CopyOnWriteArrayList<IndoorLocationStatus>();
  /** Floor id, relative position and latitude/longitude of each location (the object is reused). */
  private final List<String> locations = new CopyOnWriteArrayList<String>();

  @Before
  public void setUp() throws Exception {
    // The server is given port 0, and the URL published below comes from server.url() rather than
    // from a fixed port.
    server = new StandInServer(0, new File("stubs"));
    System.setProperty("daltato.server", server.url());
    Application app = RuntimeEnvironment.getApplication();
    // Creates the service and takes the binder its onBind returns for the service intent.
    IBinder binder = Robolectric.buildService(LocalizerService.class, LocalizerService.serviceIntent)
        .create().get().onBind(LocalizerService.serviceIntent);
    // Makes the shadow application hand this binder to any bindService call for LocalizerService,
    // so binding reaches the service created above.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, LocalizerService.class), binder);

    // A one-element array, because the anonymous connection can only capture effectively final
    // locals. It is set in onServiceConnected.
    final boolean[] connected = new boolean[1];
    manager = new IndoorLocationManager(app, new ServiceConnection() {
      @Override public void onServiceConnected(ComponentName name, IBinder service) {
        connected[0] = true;
      }
      @Override public void onServiceDisconnected(ComponentName name) {
      }
    });
    manager.bind();
    // Blocks until onServiceConnected has run, so requestLocationUpdates below is made on a bound
    // manager.
    TestSupport.await(() -> connected[0]);
    manager.requestLocationUpdates(new IndoorLocationListener() {
      @Override public void onIndoorLocationChanged(IndoorLocation location) {
        // The five fields are later split on single spaces and read by index 0 to 4 in this order.
        // The floor id must therefore contain no space.
        locations.add(location.getLocationId() + " " + location.getRelativeX() + " " + location.getRelativeY()
            + " " + location.getLatitude() + " " + location.getLongitude());
      }
      @Override public void onStatusChanged(IndoorLocationStatus status) {
        statuses.add(status);
      }
    });
  }

  @After
  public void tearDown() {
    // Unbinds before clearing the property and stopping the server, the reverse of setUp's order.
    manager.unbind();
    System.clearProperty("daltato.server");
    server.stop();
  }

  @Test
  public void setLocationLoadsStartsAndDeliversLocations() throws Exception {
    TestSupport.scanAt("office_f1", 5, 6);
    manager.setLocation(SampleLocation.OFFICE_ID);
    TestSupport.await(() -> !locations.isEmpty());

    // Exactly LOADING followed by STARTED: no other status, and neither one repeated.
    assertEquals(Arrays.asList(IndoorLocationStatus.LOADING, IndoorLocationStatus.STARTED), statuses);
    String[] location = locations.get(0).split(" ");
    // Any office floor id is accepted, since only the prefix floorplans/office_f is checked.
    assertTrue(location[0], location[0].startsWith("floorplans/office_f"));
    assertTrue(Double.parseDouble(location[1]) > 0 && Double.parseDouble(location[2]) > 0);
    assertAtItsLatLon(location);

    TestSupport.scanAt("shop_f1", 3, 4);
    manager.setLocation(SampleLocation.SHOP_ID);
    // Waits on the last entry rather than on the list being non-empty, because the list still
    // holds the office locations.
    TestSupport.await(() -> locations.get(locations.size() - 1).startsWith("floorplans/shop_f1"));
    assertAtItsLatLon(locations.get(locations.size() - 1).split(" "));
  }

  /**
   * The latitude/longitude is that of the relative position on the floorplan, its corners'
   * interpolated: the sample puts universal (x, y) m at 47 + y / 111320 deg, 8 + x / 75900 deg.
   */
  private static void assertAtItsLatLon(String[] location) {
    // Worked example: relative (5, 6) gives latitude 47 + 6 / 111320 ≈ 47.0000539 and longitude 8
    // + 5 / 75900 ≈ 8.0000659. Inverting gives north = 6 - 6 = 0 and east = 5 - 5 = 0, within the
    // 0.5 m allowed.
    double x = Double.parseDouble(location[1]), y = Double.parseDouble(location[2]);
    double north = (Double.parseDouble(location[3]) - 47) * 111320 - y;
    double east = (Double.parseDouble(location[4]) - 8) * 75900 - x;
    assertTrue(String.join(" ", location), Math.hypot(north, east) < 0.5);
  }

  @Test
  public void locationTheServerLacksEndsStopped() throws Exception {
    // Two more listeners that stop listening once they hear STOPPED.
    final List<IndoorLocationListener> stopped = new CopyOnWriteArrayList<IndoorLocationListener>();
    for (int i = 0; i < 2; i++) {
      // Each extra listener removes itself from inside its own onStatusChanged, so removal during
      // status dispatch is exercised.
      manager.requestLocationUpdates(new IndoorLocationListener() {
        @Override public void onIndoorLocationChanged(IndoorLocation location) {
        }
        @Override public void onStatusChanged(IndoorLocationStatus status) {
          if (status == IndoorLocationStatus.STOPPED) {
            stopped.add(this);
            manager.removeUpdates(this);
          }
        }
      });
    }
    manager.setLocation("no_such_location");
    // Waits both for the main listener to record STOPPED and for both extra listeners to have
    // removed themselves.
    TestSupport.await(() -> statuses.contains(IndoorLocationStatus.STOPPED) && stopped.size() == 2);

    // The unknown location still starts with LOADING but never reaches STARTED.
    assertEquals(IndoorLocationStatus.LOADING, statuses.get(0));
    assertFalse(statuses.contains(IndoorLocationStatus.STARTED));
  }
}
