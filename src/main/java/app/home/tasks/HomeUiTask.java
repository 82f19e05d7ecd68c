/*
 * Runs small UI jobs for the home screen by mode, usually posted from worker tasks through
 * runOnUiThread. Mode 3 creates and shows a non-cancellable loading dialog and mode 1 binds
 * songList to the list view. Mode 2 shows the download dialog and any unknown mode dismisses it.
 * Mode 0 prepares the update manager and starts its first check.
 */
package app.home.tasks;

import android.app.Dialog;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

import ixdevan.pwl.android.HomeActivity;
import update.NetworkReceiver;
import update.UpdateManager;

public final class HomeUiTask implements Runnable {
	public final int mode;

	public final HomeActivity activity;

	public HomeUiTask(HomeActivity owner, int kind) {
		this.mode = kind;
		this.activity = owner;
	}

	@Override
	public final void run() {
		HomeActivity activity = this.activity;
		switch (mode) {
		default: {
			Dialog dialog = activity.downloadDialog;
			dialog.dismiss();
			break;
		}
		case 1: {
			// A null search result is replaced by an empty list before binding, so the adapter
			// never receives null, and the user gets a toast.
			if (activity.songList == null) {
				activity.songList = new ArrayList<>();
				activity.showToast("\u641c\u7d22\u7ed3\u679c\u7a7a\u7a7a\u5982\u4e5f");
			}
			// The keys and view ids are paired by position, seven of each: name fills the first
			// id, singer the second and time the last.
			ImageListAdapter adapter = new ImageListAdapter(activity, activity,
					activity.songList,
					new String[] { "name", "singer", "newAlbum", "", "", "",
							"time" }, new int[] { 2131296450, 2131296451,
							2131296452, 2131296487, 2131296488, 2131296489,
							2131296760 });
			activity.listView.setAdapter(adapter);
			break;
		}
		case 2: {
			Dialog dialog = activity.downloadDialog;
			dialog.show();
			break;
		}
		case 3: {
			// Each call replaces the progressDialog reference with a new dialog, which is shown
			// only while the activity is not destroyed, because showing a dialog on a destroyed
			// activity fails.
			activity.progressDialog = new Dialog(activity);
			View loadingView = LayoutInflater.from(activity).inflate(
					2131492919, null);
			activity.progressDialog.setContentView(loadingView);
			activity.progressDialog.setCancelable(false);
			if (!activity.isDestroyed()) {
				activity.progressDialog.show();
			}
			break;
		}
		case 0: {
			// Sets up the update checker and re-runs it when connectivity changes
			UpdateManager updateManager = new UpdateManager();
			// Before checkUpdate runs, the manager receives the activity, a path built from the
			// app data directory and the logo preferences.
			updateManager.activity = activity;
			StringBuilder pathBuilder = new StringBuilder();
			String baseDir = activity.getDataDir() + "";
			pathBuilder.append(baseDir);
			updateManager.apkPath = pathBuilder.toString();
			String prefName = "logo";
			updateManager.prefs = activity
					.getSharedPreferences(prefName, 0);
			// The receiver is given the manager and stored on it, then registered for connectivity
			// change broadcasts before the first check runs.
			NetworkReceiver receiver = new NetworkReceiver(0,
					updateManager);
			updateManager.networkReceiver = receiver;
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			activity.registerReceiver(receiver, filter);
			updateManager.checkUpdate();
		}
		}
	}
}
