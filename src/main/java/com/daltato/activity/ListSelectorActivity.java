/*
 * Shows the toString of each item of a ListSource in a list and hands the tapped item's index back
 * to the caller. startSelector stores the source in a static field before starting the activity,
 * because onCreate reads it from there and not from the intent. onCreate finishes at once when no
 * source was set. A tap goes through onItemSelected, which stores the index in another static
 * field, sets RESULT_OK and finishes, so the caller reads getSelectedIndex in its
 * onActivityResult. Subclasses override onItemSelected to act on the tap themselves.
 */
package com.daltato.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.daltato.app.AppResources;

import java.util.List;

/**
 * An Activity which shows a list of options (as strings, which are obtained via a custom {@link ListSource}) to the
 * user.  When an item is selected, the index of the item is returned as an integer. In errors, the activity will be
 * cancelled.
 */
public class ListSelectorActivity extends ListActivity {
	/**
	 * A source of items for {@link ListSelectorActivity}.
	 * 
	 */
	public static class ListSource<T> {
		private final List<T> items;
		/**
		 * Construct the source of items to list.
		 * 
		 * @param items items to show, each one listed by its {@link Object#toString()}.
		 */
		public ListSource(List<T> items) {
			this.items = items;
		}

		/**
		 * Create an adapter that shows the items in the given activity.
		 * 
		 * @return an adapter over the items, which the user sees when using an {@link ListSelectorActivity}.
		 */
		public ListAdapter createAdapter(Activity parent) {
			// Each row is inflated from AppResources.layout.list_item and shows the item's
			// toString. The list is handed to the adapter as given, not copied.
			return new ArrayAdapter<T>(parent, AppResources.layout.list_item, items);

		}
	}
	
	/**
	 * Shared by every instance and caller. The latest setSelectables call wins, so a selector
	 * created after a second call shows the second source.
	 */
	private static ListSource<?> selectables;
	/**
	 * Starts at 0 and keeps the last tapped index until the next tap, so it only means something
	 * after a RESULT_OK result.
	 */
	private static int selectedIndex;
	
	/**
	 * Sets the selectables and then starts the given selector class with a new intent.
	 * 
	 * @param parent activity context in which to start selection
	 * @param selectables source of items for selector
	 * @param requestCode request code to pass to {@link Activity#startActivityForResult(Intent, int)}
	 * @param selectorClass class to start to perform selection, this will be started with {@link Activity#startActivityForResult(Intent, int)}
	 */
	public static void startSelector(Activity parent, ListSource<?> selectables, int requestCode, Class<?> selectorClass) {
		final Intent selector = new Intent(parent, selectorClass);
		// Set before the start call so that the new activity's onCreate finds the source.
		setSelectables(selectables);
		parent.startActivityForResult(selector, requestCode);		
	}
	
	/**
	 * Sets the selectables and then starts this activity with a new intent.
	 * 
	 * @param parent activity context in which to start selection
	 * @param selectables source of items for selector
	 * @param requestCode request code to pass to {@link Activity#startActivityForResult(Intent, int)}
	 */
	public static void startSelector(Activity parent, ListSource<?> selectables, int requestCode) {
	    startSelector(parent, selectables, requestCode, ListSelectorActivity.class);
	}
	
	/**
	 * Set the source which will be used to populate the list upon creation of this {@link Activity}.
	 * 
	 * @param selectables source for selections, not null.
	 */
	public static void setSelectables(ListSource<?> selectables) {
		ListSelectorActivity.selectables = selectables;
	}

	
	/**
	 * Get the index of the most recently selected item by this activity.
	 * 
	 * @return index maintained by this activity, should be >= 0.
	 */
	public static int getSelectedIndex() {
	    return selectedIndex;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no source there is nothing to show. The activity finishes without setResult, so the
		// caller gets RESULT_CANCELED.
		if (selectables == null) {
		    finish();
		    return;
		} 
	
		setListAdapter(selectables.createAdapter(this));
		ListView view = getListView();
		
		view.setOnItemClickListener(
	        new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	// The adapter is an ArrayAdapter, whose item id equals the row position, so id
	            	// is the index into the source list. For example, tapping the third row passes
	            	// 2.
	            	onItemSelected((int)id);
	            }
	        }
		);
	}

	/**
	 * A hook which is called whenever a user selects an item in the list of items provided by the {@link ListSource}.
	 * 
	 * @param index position of the selected item
	 */
	protected void onItemSelected(int index) {
		// The index is stored before finish, so the caller's onActivityResult, which runs after
		// this activity finishes, reads the new value.
		selectedIndex = index;
		setResult(RESULT_OK);
    	finish();
	}
}
