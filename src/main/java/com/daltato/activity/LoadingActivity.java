/*
 * Shows a progress screen while a set of Futures runs and while a ResourceProgressTracker reports
 * stream downloads. startLoading stores the futures, title, callback and tracker in one static
 * LoadState and then starts the activity, so it must run before onCreate reads them. onCreate
 * binds the views and calls refreshProgress. refreshProgress redraws both bars and the status
 * list, then reposts itself on the main looper every 500 ms. Polling ends when a finished task
 * throws (onError), when all tasks are done (onLoaded, then finish), or when the activity is
 * finishing or destroyed.
 */
package com.daltato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltato.app.AppResources;
import com.daltato.resource.ResourceProgressTracker;
import com.daltato.util.ErrorReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Future;

/**
 * An activity that shows the progress of a set of loading tasks and of stream downloads with progress bars. Call
 * {@link LoadingActivity#startLoading(ResourceProgressTracker, Context, String, Future[], LoadCallback)} (it is
 * static!); the progress bars are refreshed on the main looper until all tasks are done or one of them fails.
 * 
 */
public class LoadingActivity extends Activity {

	public static interface LoadCallback {

		/**
		 * All tasks have completed, such that {@link Future#get()} calls will return immediately.
		 */
		void onLoaded() throws Exception;

		void onError(Exception error);

		/**
		 * Called upon back-button pressed.
		 * 
		 * @param activity
		 *            activity that the callback was looking at.
		 */
		void onBack(LoadingActivity activity);
	}

	/**
	 * Holds what one startLoading call passed in. A later call overwrites every field, so only one
	 * load is watched at a time.
	 */
	private static class LoadState {
		private Future<?>[] futures;

		private LoadCallback callback;

		private String title;

		private ResourceProgressTracker tracker;
	}

	/**
	 * Static set of state that our instances are looking at.
	 */
	private static final LoadState state = new LoadState();

	/**
	 * Start this activity to watch the given tasks.
	 * 
	 * @param loadTracker
	 *            tracker of the stream downloads to show
	 * @param context
	 *            context in which to start the activity
	 * @param title
	 *            title to show
	 * @param futures
	 *            tasks to watch
	 * @param callback
	 *            notified when loading is done, fails or is left with the back button
	 */
	public static void startLoading(ResourceProgressTracker loadTracker, Context context, String title,
			Future<?>[] futures, LoadCallback callback) {
		state.futures = futures;
		state.title = title;
		state.callback = callback;
		state.tracker = loadTracker;
		Intent intent = new Intent(context, LoadingActivity.class);
		context.startActivity(intent);
	}

	private ListView list;
	private ProgressBar streamProgressBar;
	private ProgressBar taskProgressBar;
	private Handler handler;

	/**
	 * If set, this activity uses this layout resource id as its content view instead of the default layout, and the
	 * view with {@link #progressBarId} in it as its stream progress bar.
	 */
	public static Integer contentLayoutId = null;

	/**
	 * See {@link #contentLayoutId} for description of usage.
	 */
	public static Integer progressBarId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



        getWindow().setWindowAnimations(android.R.style.Animation); 
		 
		// Uses either the default layout with all three views, or the layout named by
		// contentLayoutId, which must contain a ProgressBar with the id progressBarId.
		if (contentLayoutId == null) {
			// use default behavior and the contents of the application resources activity...
			setContentView(AppResources.layout.loading);

			TextView openingText = (TextView) findViewById(AppResources.id.loading_title);
			openingText.setText(state.title);

			// find ids in content view.
			list = (ListView) findViewById(AppResources.id.load_list);
			streamProgressBar = (ProgressBar) findViewById(AppResources.id.stream_progress);
			taskProgressBar = (ProgressBar) findViewById(AppResources.id.task_progress);

			// Without the list, the first refreshProgress would fail at setAdapter, so creation
			// stops here with a clear message.
			if (list == null) {
				throw new AndroidRuntimeException("The load list wasn't a ListView or couldn't be found.");
			}

		} else {
			// use other layout contents and dependent progress bar ids.
			setContentView(contentLayoutId);

			// only the stream progress bar comes from the content view
			list = new ListView(this);
			// The list and the task bar created in this branch are never added to the layout. In
			// this mode the user sees only the stream bar, while refreshProgress still updates all
			// three views.
			streamProgressBar = (ProgressBar) findViewById(progressBarId);
			taskProgressBar = new ProgressBar(this);
		}
		// Bound to the main looper, so every repeat of refreshProgress runs on the UI thread and
		// may touch the views.
		handler = new Handler(getMainLooper());
		refreshProgress();
	}

	private void refreshProgress() {
		// A posted run can still arrive after finish(). Returning here ends the loop without
		// calling the callback a second time.
		if (isFinishing()) {
			return;
		}

		// update stream download info progress bar...
		ResourceProgressTracker.ProgressSummary streamProgress = state.tracker.getSummary();
		// A total of zero or less means the size isn't known yet, so the bar spins instead of
		// showing a fraction.
		if (streamProgress.totalBytes <= 0) {
			// indeterminate, we don't know the total size...
			streamProgressBar.setIndeterminate(true);
		} else {
			// normal progress tracking method...
			streamProgressBar.setIndeterminate(false);
			// Byte counts are cast to int for the bar. For example, 300 of 1200 bytes fills it a
			// quarter.
			streamProgressBar.setMax((int) streamProgress.totalBytes);
			streamProgressBar.setProgress((int) streamProgress.currentBytes);
		}

		// update the list of stream download statuses...
		ArrayList<String> statuses = new ArrayList<String>();
		Collection<ResourceProgressTracker.ResourceStatus> loadStates = state.tracker.getStatuses();
		for (ResourceProgressTracker.ResourceStatus info : loadStates) {
			statuses.add(info.toString());
		}
		// The status strings are sorted in descending order, so the shown order doesn't depend on
		// the tracker's collection order.
		Collections.sort(statuses, Collections.reverseOrder());

		ListAdapter adapter = new ArrayAdapter<String>(this, AppResources.layout.loading_item, statuses);
		list.setAdapter(adapter);

		// update the futures progress bar...
		int tasksDone = 0;
		// go check out all the tasks, then update our progress bar...
		for (Future<?> task : state.futures) {
			// Only finished tasks are counted and checked. For them get() returns at once; it
			// rethrows a task's failure as ExecutionException, or throws CancellationException for
			// a cancelled task.
			if (task.isDone()) {
				tasksDone++;
				try {
					// this is necessary to catch errors in the task...
					task.get();
				} catch (Exception e) {
					// The first failing task ends the load. It is reported, the callback gets the
					// error, and the activity finishes without looking at the remaining tasks.
					ErrorReporter.report(e);
					Log.e("LoadingActivity", "Failure during load.", e);
					state.callback.onError(e);
					finish();
					return;
				}
			}
		}
		// For example, 2 of 3 tasks done sets max 3 and progress 2. The bar turns determinate
		// after the first pass.
		taskProgressBar.setMax(state.futures.length);
		taskProgressBar.setProgress(tasksDone);
		taskProgressBar.setIndeterminate(false);

		// With an empty futures array, 0 equals 0, so onLoaded runs on the very first refresh.
		// Otherwise the method reposts itself after 500 ms.
		if (tasksDone == state.futures.length) {
			try {
				// hooray! everyone is done loading...
				Log.i("LoadingActivity", "Finished loading all " + tasksDone + " tasks!");
				// An exception thrown by onLoaded also goes to onError, and finish runs in either
				// case.
				state.callback.onLoaded();
			} catch (Exception e) {
				ErrorReporter.report(e);
				Log.e("LoadingActivity", "Failure during load.", e);
				state.callback.onError(e);
			}
			finish();
		} else {
			// ...wait 500ms and refresh the progress again
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshProgress();
				}

			}, 500);
		}
	}

	@Override
	protected void onDestroy() {
		// stop polling; an instance recreated after a rotation polls on its own
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super isn't called, so the back button doesn't close this screen by itself; the callback
		// decides what happens.
		state.callback.onBack(this);
	}

	/**
	 * Call when terminating the load activity and you don't want these tasks to keep running.
	 */
	public void cancelTasks() {
		for (Future<?> task : state.futures) {
			// cancel(true) also interrupts tasks that are running. A cancelled task counts as
			// done, and its get() throws, so a later refresh reports it through onError unless the
			// activity is already finishing.
			task.cancel(true);
		}
	}

}
