package com.daltato.stubs;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stands in for a device's launcher (the host's part of starting the app): starts the stand-in
 * server, points "daltato.server" at it, and has Robolectric build the activity that the manifest
 * names MAIN/LAUNCHER through create, start, post-create and resume, as a device starts it; prints
 * the text that the screen shows and saves a screenshot to target/launcher.png.
 * Run: see README.md, "Start the app".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostLauncher {
  public static void main(String[] args) throws IOException {
    StandInServer server = new StandInServer(0, new File("stubs"));
    System.setProperty("daltato.server", server.url());
    System.out.println("Stand-in server at " + server.url());
    Result result = JUnitCore.runClasses(HostLauncher.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    server.stop();
    // Robolectric's main looper thread is not a daemon, so the launcher ends the JVM itself.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, intent).create().start().postCreate(null).resume().visible().get();
    shadowOf(Looper.getMainLooper()).idle();

    View screen = activity.getWindow().getDecorView();
    System.out.println("Launched " + launcher.getName() + ", the screen shows:");
    printText(screen);
    // Only onCreateOptionsMenu is called here; a device also calls onPrepareOptionsMenu before it
    // shows the menu, so items changed there are not printed.
    Menu menu = new RoboMenu(activity);
    activity.onCreateOptionsMenu(menu);
    for (int i = 0; i < menu.size(); i++) {
      System.out.println("  (menu) " + menu.getItem(i).getTitle());
    }
    Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(shot));
    File png = new File("target/launcher.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + png.getPath());
  }

  private static void printText(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printText(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
