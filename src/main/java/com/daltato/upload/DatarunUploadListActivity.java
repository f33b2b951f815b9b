/*
 * Displays a list of upload entries, each row showing a title, a status line and a progress bar.
 * onCreate fills the list with three fixed sample items and attaches an UploadAdapter. The adapter
 * inflates or reuses a row view and copies one UploadItem into it. Row clicks are accepted but do
 * nothing.
 */
package com.daltato.upload;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.daltato.app.AppResources;

import java.util.List;

public class DatarunUploadListActivity extends ListActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Sample entries with progress fractions 0.1, 0.2 and 0.3, which getView shows as bar
        // values 10, 20 and 30.
        final List<UploadItem> objects = Lists.newArrayList();
        objects.add(new UploadItem("Title0", "status0", 0.1));
        objects.add(new UploadItem("Title1", "status1", 0.2));
        objects.add(new UploadItem("Title2", "status2", 0.3));
        
        setListAdapter(new UploadAdapter(this, objects));
        
        final ListView listView = getListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
            }
        });
    }
    
    private static class UploadAdapter extends ArrayAdapter<UploadItem> {
        private final Activity activity;
        private final List<UploadItem> items;
        
        public UploadAdapter(final Activity activity, final List<UploadItem> objects) {
            super(activity, AppResources.NotificationLayout.LIST_ROW, objects);
            this.activity = activity;
            items = objects;
        }
        
        @Override
        public View getView(final int position, final View convertView,
                final ViewGroup parent) {
            // A null convertView means the list has no row to recycle, so a new LIST_ROW is
            // inflated. Otherwise the recycled row is wrapped in a new holder, which repeats the
            // three view lookups.
            UploadViewHolder holder;
            if (convertView == null) {
                holder = UploadViewHolder.create(activity);
            } else {
                holder = new UploadViewHolder(convertView);
            }
            
            final UploadItem item = items.get(position);
            holder.statusView.setText(item.status);
            holder.titleView.setText(item.title);
            // The fraction from 0 to 1 is scaled to a value from 0 to 100, and the int cast
            // truncates toward zero: 0.257 becomes 25.7 and then 25.
            holder.progressBar.setProgress((int) (item.progress * 100.0));
            
            return holder.rootView;
        }
        
        /**
         * Caches the three child views of one row, looked up by the ids in
         * AppResources.NotificationIds.
         */
        private static class UploadViewHolder {
            public final View rootView;
            public final TextView titleView;
            public final TextView statusView;
            public final ProgressBar progressBar;
            
            public UploadViewHolder(final View root) {
                rootView = root;
                titleView = (TextView) root.findViewById(
                        AppResources.NotificationIds.TITLE_VIEW);
                statusView = (TextView) root.findViewById(
                        AppResources.NotificationIds.STATUS_VIEW);
                progressBar = (ProgressBar) root.findViewById(
                        AppResources.NotificationIds.PROGRESS_VIEW);
            }
            
            public static UploadViewHolder create(final Activity activity) {
                final LayoutInflater inflater = activity.getLayoutInflater();
                // Passing null as the parent inflates the row without attaching it, and the list
                // adds it once getView returns it.
                final View view = inflater.inflate(
                        AppResources.NotificationLayout.LIST_ROW, null);
                return new UploadViewHolder(view);
            }
        }
    }
    
    /**
     * Plain mutable holder whose fields getView reads directly. The constructor's documented
     * progress range from 0 to 1 is what the scaling by 100 in getView relies on.
     */
    private static class UploadItem {
        public String title;
        public String status;
        public double progress;
        
        /**
         * @param title The item title
         * @param status A short status string
         * @param progress Progress as a fraction between 0 and 1
         */
        public UploadItem(final String title, final String status, final double progress) {
            this.title = title;
            this.status = status;
            this.progress = progress;
        }
    }
}
