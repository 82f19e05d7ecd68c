/*
 * Handles button clicks on two dialogs owned by the home screen, choosing its action from the mode
 * fixed at construction. Mode 0 erases the saved search history and tells the user, and any other
 * mode halts the activity's media player and resets it.
 */
package app.home.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import ixdevan.pwl.android.HomeActivity;
import update.HistoryConstants;

public final class DialogActionListener implements DialogInterface.OnClickListener {

	public final int mode;
	public final HomeActivity activity;

	public DialogActionListener(HomeActivity owner, int mode) {
		this.mode = mode;
		this.activity = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		HomeActivity activity = this.activity;
		switch (this.mode) {
		case 0: {
			// Clears the stored search history
			Context context = activity.getApplicationContext();
			String key = HistoryConstants.historyName;
			SharedPreferences prefs = context.getSharedPreferences(key, 0);
			SharedPreferences.Editor ed = prefs.edit();
			// commit writes synchronously, so the history key is removed from storage before the
			// toast appears.
			ed.remove(key).commit();
			activity.showToast("");
			break;
		}
		default: {
			MediaPlayer mp = activity.mediaPlayer;
			mp.stop();
			MediaPlayer reset = activity.mediaPlayer;
			// Reset follows stop and returns the player to its idle state, so another track can be
			// prepared on the same instance.
			reset.reset();
			break;
		}
		}
	}
}
