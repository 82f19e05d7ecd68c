/*
 * Runs one job selected by mode, with text carrying a song name, a message or a search keyword.
 * Mode 0 is the search worker: it shows the loading dialog, searches through CacheHolder, stores
 * the results in songList, posts the list refresh and then reopens searching through canSearch and
 * ready. Modes 1 to 3 and the default build or show dialogs and toasts, so they must run on the UI
 * thread.
 */
package app.home.tasks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import app.music.CacheHolder;
import progress.ProgressUpdater;
import ixdevan.pwl.android.HomeActivity;
import util.AppUtils;

public final class HomeTaskRunnable implements Runnable {
	public final int mode;
	public final HomeActivity activity;

	public HomeTaskRunnable(HomeActivity owner, String arg, int kind) {
		this.mode = kind;
		this.activity = owner;
		this.text = arg;
	}

	public final String text;

	@Override
	public final void run() {
		String songName = this.text;
		HomeActivity activity = this.activity;
		switch (this.mode) {
		default: {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			LayoutInflater inflater = LayoutInflater.from(activity);
			View dialogView = inflater.inflate(2131492978, null);
			builder.setView(dialogView);
			TextView titleView = (TextView) dialogView
					.findViewById(2131296622);
			SeekBar progressBar = (SeekBar) dialogView
					.findViewById(2131296623);
			TextView durationView = (TextView) dialogView
					.findViewById(2131296624);

			// The title is the text before the last occurrence of the string returned by
			// AppUtils.decode; if that string is absent, lastIndexOf returns -1 and substring
			// throws StringIndexOutOfBoundsException.
			int titleEnd = songName.lastIndexOf(AppUtils.decode(new byte[] {},
					new byte[] {}));
			String titleWithoutExt = songName.substring(0, titleEnd);
			titleView.setText(titleWithoutExt);

			String okLabel = "";
			// The OK button uses DialogActionListener mode 1, which stops and resets the
			// activity's media player.
			DialogActionListener okListener = new DialogActionListener(
					activity, 1);
			builder.setPositiveButton(okLabel, okListener);

			ProgressSeekListener seekListener = new ProgressSeekListener(
					activity);
			progressBar.setOnSeekBarChangeListener(seekListener);

			// Back presses and outside taps cannot cancel the dialog, so the user leaves it
			// through the OK button, which stops playback.
			builder.setCancelable(false);
			builder.show();

			// After the dialog is shown, a ProgressUpdater is posted on the activity's handler
			// with this dialog's seek bar and duration view.
			ProgressUpdater updater = new ProgressUpdater(activity,
					progressBar, durationView, 2);
			android.os.Handler handler = activity.handler;
			handler.post(updater);
			break;
		}
		case 1: {
			TextView titleField = activity.downloadTitle;
			StringBuilder titleBuilder = new StringBuilder();
			titleBuilder.append("");
			titleBuilder.append(songName);
			CharSequence titleText = titleBuilder.toString();
			titleField.setText(titleText);
			Dialog dialog = activity.downloadDialog;
			dialog.show();
			break;
		}
		case 2: {
			// Toast duration 1 is the long length.
			Toast toast = Toast.makeText(activity, songName, 1);
			toast.show();
			break;
		}
		case 3: {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("");
			builder.setMessage(songName);
			builder.setPositiveButton("", (DialogInterface.OnClickListener) null);
			// The negative button passes the message text on to DialogActionListener2 mode 1.
			DialogActionListener2 secondaryListener = new DialogActionListener2(
					activity, 1, songName);
			builder.setNegativeButton("", secondaryListener);
			AlertDialog confirmDialog = builder.create();
			confirmDialog.show();
			break;
		}
		case 0: {
			activity.runOnUiThread(new HomeUiTask(activity, 3));
			try {
				Thread.sleep(50L);
			} catch (Exception e) {
			}
			List<Map<String, Object>> taskList;
			// searchType 1 searches with CacheHolder(7), and any other value uses CacheHolder(6).
			int searchType = activity.searchType;
			if (searchType == 1) {
				CacheHolder cacheHolder = new CacheHolder(7);
				taskList = cacheHolder.search(songName);
			} else {
				CacheHolder cacheHolder = new CacheHolder(6);
				taskList = cacheHolder.search(songName);
			}
			// songList is assigned on this worker thread before the refresh is posted, so
			// HomeUiTask mode 1 binds the new list and handles a null result there.
			activity.songList = taskList;
			activity.runOnUiThread(new HomeUiTask(activity, 1));

			// canSearch reopens the search check in HomeClickListener, and ready is set last,
			// after the loading dialog is dismissed.
			activity.canSearch = true;
			activity.dismissDialog();
			activity.ready = true;
			break;
		}
		}
	}
}
