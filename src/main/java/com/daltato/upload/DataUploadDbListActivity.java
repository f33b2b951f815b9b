/*
 * Shows a list of upload files from an UploadWorkspace, filtered by the QueryType passed in the
 * launching intent, with one row per file giving its name, size and date. onCreate reads the query
 * type and workspace from the intent. loadFiles then queries the workspace, wraps each File in a
 * FileItem and installs a new FileAdapter. The same reload runs when the refresh menu item is
 * chosen or when a local refresh broadcast arrives. Broadcasts are only received between onResume
 * and onPause.
 */
package com.daltato.upload;

import android.app.Activity;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.daltato.app.AppResources;
import com.daltato.cache.RunDirectory;
import com.daltato.sync.UploadWorkspace;
import com.daltato.util.FileUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

public class DataUploadDbListActivity extends ListActivity {
    private static final String TAG =
            DataUploadDbListActivity.class.getSimpleName();
    
    /**
     * Rebuilt from the launching intent's extras in onCreate. Every reload queries it afresh, so
     * the list reflects its current contents.
     */
    private UploadWorkspace db;
    private QueryType queryType;
    
    private LocalBroadcastManager localBroadcastManager;
    private final RefreshReceiver refreshReceiver = new RefreshReceiver();
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The extra holds a QueryType enum stored as a Serializable under the "queryType" key;
        // DatarunUploadActivity sets a different one for each tab.
        queryType = (QueryType) getIntent().getSerializableExtra("queryType");
        db = UploadWorkspace.fromIntent(this, getIntent());
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        
        loadFiles();
    }
    
    /**
     * Maps each query type to one workspace getter and copies the result into a new list. NONE
     * falls through to the default branch and yields an empty list.
     */
    private static List<File> queryFiles(final UploadWorkspace db,
            final QueryType queryType) {
        final List<File> files = Lists.newArrayList();
        switch (queryType) {
            case UPLOAD:
                files.addAll(db.getUploadFiles());
                break;
            case DONT_UPLOAD:
                files.addAll(db.getNotUploadedFiles());
                break;
            case ALL:
                files.addAll(db.getAllUploadFiles());
                break;
            default:
                break;
        }
        return files;
    }
    
    // Refresh data
    private void loadFiles() {
        Log.d(TAG, "Loading files from db, db=" + db.toString() +
                " queryType=" + queryType);
        
        final List<File> files = queryFiles(db, queryType);
        final List<FileItem> dataruns = Lists.newArrayList();
        for (final File f : files) {
            dataruns.add(new FileItem(f));
        }
        
        // A fresh adapter replaces the old one on each reload rather than being updated, so the
        // rows always match the latest query.
        setListAdapter(new FileAdapter(this, dataruns));
        
        final ListView listView = getListView();
        // Row clicks are accepted but do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
            }
        });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the receiver active only while the
        // activity is in the foreground, so the two calls must stay paired. This action string
        // must match the one RefreshReceiver checks.
        localBroadcastManager.registerReceiver(refreshReceiver, new IntentFilter(
                "com.daltato.upload.DataUploadDbListActivity.intent.action.REFRESH"));
    }
    
    @Override
    public void onPause() {
        super.onPause();
        localBroadcastManager.unregisterReceiver(refreshReceiver);
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(AppResources.Menus.DATA_UPLOAD_MENU, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // The refresh item is identified by an id kept in AppResources.NotificationIds. Any other
        // item is passed to the superclass.
        if (id == AppResources.NotificationIds.MENU_REFRESH) {
            loadFiles();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    public enum QueryType {
        NONE,
        UPLOAD,
        DONT_UPLOAD,
        ALL
    }
    
    /**
     * Binds the four prepared strings of each FileItem to the four text views of a row.
     */
    private static class FileAdapter extends ArrayAdapter<FileItem> {
        private final Activity activity;
        private final List<FileItem> items;
        
        public FileAdapter(final Activity activity, final List<FileItem> objects) {
            super(activity, AppResources.NotificationLayout.LIST_ROW, objects);
            this.activity = activity;
            items = objects;
        }
        
        @Override
        public View getView(final int position, final View convertView,
                final ViewGroup parent) {
            // A null convertView gets a freshly inflated row. A recycled view is reused but
            // wrapped in a new holder, so the four findViewById lookups run on every call.
            FileViewHolder holder;
            if (convertView == null) {
                holder = FileViewHolder.create(activity);
            } else {
                holder = new FileViewHolder(convertView);
            }
            
            final FileItem item = items.get(position);
            holder.typeView.setText(item.type);
            holder.nameView.setText(item.name);
            holder.sizeView.setText(item.size);
            holder.dateView.setText(item.date);
            return holder.rootView;
        }
        
        private static class FileViewHolder {
            public final View rootView;
            public final TextView nameView;
            public final TextView typeView;
            public final TextView sizeView;
            public final TextView dateView;
            
            public FileViewHolder(final View root) {
                rootView = root;
                nameView = (TextView) root.findViewById(
                        AppResources.NotificationIds.NAME_VIEW);
                typeView = (TextView) root.findViewById(
                        AppResources.NotificationIds.TYPE_VIEW);
                sizeView = (TextView) root.findViewById(
                        AppResources.NotificationIds.SIZE_VIEW);
                dateView = (TextView) root.findViewById(
                        AppResources.NotificationIds.DATE_VIEW);
            }
            
            public static FileViewHolder create(final Activity activity) {
                final LayoutInflater inflater = activity.getLayoutInflater();
                final View view = inflater.inflate(
                        AppResources.NotificationLayout.FILE_ROW, null);
                return new FileViewHolder(view);
            }
        }
    }
    
    /**
     * Precomputes the display strings for one file or run directory, so getView only has to copy
     * them into views.
     */
    private static class FileItem {
        public final String name;
        public final String type;
        public final String size;
        public final String date;
        
        public FileItem(final File path) {
            // A directory is treated as a run: its name comes from RunDirectory's locationConfigId
            // and its size is the sum of its direct entries' lengths, without nested contents. For
            // entries of 100 and 250 bytes, 350 is passed to formatBytes.
            if (path.isDirectory()) {
                final RunDirectory runDirectory = new RunDirectory(path);
                name = runDirectory.locationConfigId;
                
                long fileSizeSum = 0L;
                for (final File f : path.listFiles()) {
                    fileSizeSum += f.length();
                }
                size = FileUtils.formatBytes(fileSizeSum);
                date = formatDate(RunDirectory.parseDate(path));
                type = "Unknown";
            } else {
                name = path.getName();
                size = FileUtils.formatBytes(path.length());
                // Both branches take the date from RunDirectory.parseDate on the path, not from
                // the file's modification time.
                date = formatDate(RunDirectory.parseDate(path));
                type = "Unknown";
            }
        }
        
        private static String formatDate(final Date d) {
            // HH in the pattern gives the hour on a 24-hour clock.
            return DateFormat.format("yyyy-MM-dd HH:mm:ss", d).toString();
        }
    }
    
    /**
     * Reloads the list when the refresh action arrives through the LocalBroadcastManager. It is an
     * inner class so it can call loadFiles on this activity.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals(
                    "com.daltato.upload.DataUploadDbListActivity.intent.action.REFRESH")) {
                loadFiles();
            }
        }
    }
}
