/*
 * Checks the activity that lists a workspace's files. fillWorkspace builds an UploadWorkspace over
 * the temporary root, with one file each under upload, uploaded and not_uploaded. Each test opens
 * activities through open, which keeps their controllers so that pauseAll can pause every one
 * after the test. column asks the adapter for each row's view and reads one TextView from it, so
 * the tests see the texts a row shows. The tab test takes its intents from the tabs that
 * DatarunUploadActivity builds and opens each one as this activity.
 */
package com.daltato.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.daltato.app.AppResources;
import com.daltato.sync.UploadWorkspace;
import com.daltato.upload.DataUploadDbListActivity.QueryType;

@RunWith(RobolectricTestRunner.class)
public class DataUploadDbListActivityTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private UploadWorkspace workspace;
  private final List<ActivityController<?>> opened = new ArrayList<>();

  @Before
  public void fillWorkspace() throws IOException {
    // The files below are created right after, so the upload, uploaded and not_uploaded folders
    // must exist once the workspace is built; createNewFile throws IOException when a parent
    // folder is missing.
    workspace = new UploadWorkspace(RuntimeEnvironment.getApplication(), tmp.getRoot().getPath(),
        "http://server.example/v3/upload/hybridlogger_upload.php", false);
    File a = new File(tmp.getRoot(), "upload/a.zip");
    a.createNewFile();
    Calendar changed = Calendar.getInstance();
    // This fixed time of 16:45:30 is what the date column must show for a.zip.
    changed.set(2024, Calendar.MARCH, 5, 16, 45, 30);
    a.setLastModified(changed.getTimeInMillis());
    // A run's file, named for the time it began.
    new File(tmp.getRoot(), "uploaded/aabbccddeeff_2024-03-05-14-07-09.zip").createNewFile();
    new File(tmp.getRoot(), "not_uploaded/c.zip").createNewFile();
  }

  @After
  public void pauseAll() {
    // Paused activities leave the app-wide LocalBroadcastManager, so none outlives its test.
    for (ActivityController<?> controller : opened) {
      controller.pause();
    }
  }

  private DataUploadDbListActivity open(Intent intent) {
    // setup takes the activity through create, start, post-create, resume and visible, so its list
    // is filled before it is used.
    opened.add(Robolectric.buildActivity(DataUploadDbListActivity.class, intent).setup());
    // The controller just added is the last one in the list.
    return (DataUploadDbListActivity) opened.get(opened.size() - 1).get();
  }

  /** The text that one view (name, date, ...) of each row shows. */
  private static List<String> column(DataUploadDbListActivity activity, int viewId) {
    ListAdapter adapter = activity.getListAdapter();
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      // Passing no view to reuse makes the adapter build a fresh row for each index.
      TextView view = (TextView) adapter.getView(i, null, activity.getListView())
          .findViewById(viewId);
      texts.add(view.getText().toString());
    }
    return texts;
  }

  @Test
  public void eachTabListsItsFiles() {
    Intent intent = new Intent();
    // The workspace travels in the intent, and the tabs' own intents carry it on to this activity.
    workspace.saveToIntent(intent);
    TabHost tabs = Robolectric.buildActivity(DatarunUploadActivity.class, intent).setup().get()
        .getTabHost();
    List<List<String>> shown = new ArrayList<>();
    for (String tag : new String[] {"tag0", "tag1", "tag2"}) {
      shown.add(column(open(shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent()),
          AppResources.NotificationIds.NAME_VIEW));
    }
    // tag0 shows the upload folder, tag1 not_uploaded, and tag2 the files of all three.
    assertEquals("[[a.zip], [c.zip], [a.zip, aabbccddeeff_2024-03-05-14-07-09.zip, c.zip]]",
        shown.toString());
    // Times of day are 24-hour: the file's last change, the run's start.
    List<String> dates = column((DataUploadDbListActivity) opened.get(opened.size() - 1).get(),
        AppResources.NotificationIds.DATE_VIEW);
    // a.zip shows its last change, 16:45:30; the run's file shows 14:07:09 from its name, not the
    // time it was created during the test.
    assertEquals("[2024-03-05 16:45:30, 2024-03-05 14:07:09]", dates.subList(0, 2).toString());
  }

  @Test
  public void runFolderIsListedByItsLocationEvenWithAnEmptyRunType() throws IOException {
    File run = new File(tmp.getRoot(), "not_uploaded/run5");
    run.mkdirs();
    // The row for run5 takes its name from this file's first line, sample_office; run_type.txt is
    // left empty.
    Files.write(new File(run, "location_configuration.txt").toPath(), "sample_office\n".getBytes());
    new File(run, "run_type.txt").createNewFile();
    Intent intent = new Intent().putExtra("queryType", QueryType.DONT_UPLOAD);
    workspace.saveToIntent(intent);
    List<String> names = column(open(intent), AppResources.NotificationIds.NAME_VIEW);
    Collections.sort(names);
    assertEquals("[c.zip, sample_office]", names.toString());
  }

  @Test
  public void listRefreshesWhenTheWorkspaceMovesFiles() throws IOException {
    Intent intent = new Intent().putExtra("queryType", QueryType.DONT_UPLOAD);
    workspace.saveToIntent(intent);
    DataUploadDbListActivity activity = open(intent);
    File run = new File(workspace.getDirectory(), "run4");
    run.mkdirs();
    // In a workspace built with false, the stored run shows up among the files not to upload, as
    // run4.zip.
    workspace.processForStorage(run.getPath());
    // Running the main looper's pending tasks lets the activity handle the workspace's news and
    // refresh before the rows are read.
    shadowOf(Looper.getMainLooper()).idle();
    List<String> names = column(activity, AppResources.NotificationIds.NAME_VIEW);
    Collections.sort(names);
    assertEquals("[c.zip, run4.zip]", names.toString());
  }
}
