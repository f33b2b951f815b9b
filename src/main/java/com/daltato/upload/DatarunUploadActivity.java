/*
 * Hosts three tabs that each run DataUploadDbListActivity over the same UploadWorkspace with a
 * different QueryType: uploaded files, saved files that are not uploaded, and all files. The
 * workspace from this activity's intent is copied into each tab's intent with saveToIntent. Each
 * tab is a separate activity that rebuilds the workspace with fromIntent.
 */
package com.daltato.upload;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.daltato.app.AppResources;
import com.daltato.sync.UploadWorkspace;
import com.daltato.upload.DataUploadDbListActivity.QueryType;

public class DatarunUploadActivity extends TabActivity {
    private static final String TAG = DatarunUploadActivity.class.getSimpleName();
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.NotificationLayout.TABS_LAYOUT);
        
        final UploadWorkspace uploadDb = UploadWorkspace.fromIntent(this, getIntent());
        
        final TabHost tabs = getTabHost();
        
        // The query type goes under the "queryType" key, which DataUploadDbListActivity reads back
        // in onCreate.
        final Intent intentUploads = new Intent().setClass(this,
                DataUploadDbListActivity.class).putExtra("queryType",
                QueryType.UPLOAD);
        final Intent intentAll = new Intent().setClass(this,
                DataUploadDbListActivity.class).putExtra("queryType", QueryType.ALL);
        final Intent intentDontUpload = new Intent().setClass(this,
                DataUploadDbListActivity.class).putExtra("queryType",
                QueryType.DONT_UPLOAD);
        
        uploadDb.saveToIntent(intentUploads);
        uploadDb.saveToIntent(intentAll);
        uploadDb.saveToIntent(intentDontUpload);
        
        // Tabs appear in the order they are added, so tab 0, selected below, is the Uploaded list.
        tabs.addTab(tabs.newTabSpec("tag0").setContent(intentUploads).setIndicator(
                "Uploaded"));
        tabs.addTab(tabs.newTabSpec("tag1").setContent(intentDontUpload).setIndicator(
                "Saved",
                getResources().getDrawable(AppResources.Drawables.ICON_SAVED)));
        tabs.addTab(tabs.newTabSpec("tag2").setContent(intentAll).setIndicator("All",
                getResources().getDrawable(AppResources.Drawables.ICON_ALL)));
        
        tabs.setCurrentTab(0);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
