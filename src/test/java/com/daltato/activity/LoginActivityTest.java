/*
 * Tests LoginActivity against a StandInServer for a listed account, a wrong password, the skip
 * button, and a saved account that logs in on start unless logoutfirst is set. build returns a
 * controller that has not been set up, with an intent naming Activity as the class to start next.
 * typeAndLogin fills in the fields, clicks login and calls finishLogin, which joins the thread
 * named LoginThread and then idles the main looper so the posted outcome runs. Credentials are
 * read back from the activity's own preferences, getPreferences(0).
 */
package com.daltato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.daltato.app.AppResources;
import com.daltato.stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
  private StandInServer server;

  @Before
  public void startServer() throws Exception {
    server = new StandInServer(0, new File("stubs"));
    System.setProperty("daltato.server", server.url());
  }

  @After
  public void stopServer() {
    System.clearProperty("daltato.server");
    server.stop();
  }

  /**
   * Left before setup, so a test can write preferences before the activity starts.
   */
  private static ActivityController<LoginActivity> build(boolean logoutFirst) {
    Intent intent = new Intent().putExtra("nextclass", Activity.class).putExtra("logoutfirst", logoutFirst);
    return Robolectric.buildActivity(LoginActivity.class, intent);
  }

  private static LoginActivity typeAndLogin(String username, String password) throws Exception {
    LoginActivity activity = build(false).setup().get();
    ((EditText) activity.findViewById(AppResources.id.username)).setText(username);
    ((EditText) activity.findViewById(AppResources.id.password)).setText(password);
    activity.findViewById(AppResources.id.login_button).performClick();
    finishLogin();
    return activity;
  }

  /** Waits for LoginClient's thread, then runs what it posted to the main looper. */
  private static void finishLogin() throws InterruptedException {
    // Threads are matched by name; if LoginThread does not exist, nothing is joined and only the
    // looper is idled.
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread.getName().equals("LoginThread")) {
        // Waits at most 10 s for each matching thread.
        thread.join(10000);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void assertStartedNext(LoginActivity activity) {
    // The next started activity must be the class named in the nextclass extra.
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(Activity.class.getName(), next.getComponent().getClassName());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void listedAccountLogsInIsSavedAndStartsNext() throws Exception {
    LoginActivity activity = typeAndLogin("demo", "daltato");

    assertStartedNext(activity);
    // A successful login stores exactly the credentials that were typed.
    assertEquals("demo", activity.getPreferences(0).getString("username", null));
    assertEquals("daltato", activity.getPreferences(0).getString("password", null));
  }

  @Test
  public void wrongPasswordShowsFailureAndStays() throws Exception {
    LoginActivity activity = typeAndLogin("demo", "wrong");

    // A failure shows a toast, starts nothing, keeps the screen open and saves nothing.
    assertEquals("Login failed.", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertFalse(activity.isFinishing());
    assertNull(activity.getPreferences(0).getString("username", null));
  }

  @Test
  public void skipStartsNextWithoutLoggingIn() {
    LoginActivity activity = build(false).setup().get();
    activity.findViewById(AppResources.id.skip_button).performClick();

    assertStartedNext(activity);
    assertNull(activity.getPreferences(0).getString("username", null));
  }

  @Test
  public void savedAccountLogsInOnStartUnlessLogoutFirst() throws Exception {
    ActivityController<LoginActivity> controller = build(false);
    // get() before setup() returns the instance without running onCreate, so the saved account is
    // in place when the screen starts.
    save(controller.get().getPreferences(0));
    controller.setup();
    finishLogin();
    assertStartedNext(controller.get());

    controller = build(true);
    SharedPreferences prefs = controller.get().getPreferences(0);
    save(prefs);
    // With logoutfirst set, the saved account is erased instead of used, and no next screen is
    // started.
    controller.setup();
    finishLogin();
    assertNull(shadowOf(controller.get()).getNextStartedActivity());
    assertNull(prefs.getString("username", null));
    assertNull(prefs.getString("password", null));
  }

  private static void save(SharedPreferences prefs) {
    // Both halves of the test save the same account; the first half expects it to log in.
    prefs.edit().putString("username", "tester").putString("password", "walk2floor").commit();
  }
}
