/*
 * Builds DatarunUploadListActivity with no intent and checks its rows through the adapter: three
 * of them, with the third showing its title, status and progress.
 */
package com.daltato.upload;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltato.app.AppResources;

@RunWith(RobolectricTestRunner.class)
public class DatarunUploadListActivityTest {
  @Test
  public void showsItsRowsWithTitleStatusAndProgress() {
    DatarunUploadListActivity activity =
        Robolectric.buildActivity(DatarunUploadListActivity.class).setup().get();
    // Nothing is passed in, so the three rows and their values come from the activity itself.
    assertEquals(3, activity.getListAdapter().getCount());
    // Row index 2, the third row, should read Title2 and status2 with its progress bar at 30.
    View row = activity.getListAdapter().getView(2, null, activity.getListView());
    assertEquals("Title2", ((TextView) row.findViewById(AppResources.NotificationIds.TITLE_VIEW)).getText());
    assertEquals("status2", ((TextView) row.findViewById(AppResources.NotificationIds.STATUS_VIEW)).getText());
    assertEquals(30, ((ProgressBar) row.findViewById(AppResources.NotificationIds.PROGRESS_VIEW)).getProgress());
  }
}
