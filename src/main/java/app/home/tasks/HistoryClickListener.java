/*
 * Replays a past search when one of the history buttons is tapped. The button's own text becomes
 * the keyword, is written back into the search box and submitted through the activity, and then
 * the history dialog holding the button is closed.
 */
package app.home.tasks;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ixdevan.pwl.android.HomeActivity;

public final class HistoryClickListener implements View.OnClickListener {
	public final Button button;
	public final AlertDialog dialog;

	public final HomeActivity activity;

	public HistoryClickListener(HomeActivity owner, Button buttonView,
			AlertDialog dialog) {
		this.activity = owner;
		this.button = buttonView;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		HomeActivity activity = this.activity;
		Button button = this.button;
		CharSequence text = button.getText();
		String song = text.toString();
		boolean empty = TextUtils.isEmpty(song);
		// A blank button is ignored and leaves the dialog open.
		if (!empty) {
			// ready is cleared before submitting; the search worker in HomeTaskRunnable mode 0
			// sets it back to true when it finishes.
			activity.ready = false;
			EditText inputField = activity.searchInput;
			inputField.setText(song);
			activity.submitSearch(song);
			this.dialog.dismiss();
		}
	}
}
