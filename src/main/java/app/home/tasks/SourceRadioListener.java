/*
 * Switches the search source when a radio button in the history dialog changes. It closes the
 * dialog, sets searchType to 1 for the first button or 2 for any other, shows a toast and reruns
 * the current keyword under the new source if the search box is not empty.
 */
package app.home.tasks;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import ixdevan.pwl.android.HomeActivity;

public final class SourceRadioListener implements RadioGroup.OnCheckedChangeListener {
	public final HomeActivity activity;
	public final AlertDialog dialog;

	public SourceRadioListener(HomeActivity owner,
			AlertDialog dialog2) {
		this.activity = owner;
		this.dialog = dialog2;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		HomeActivity activity = this.activity;
		AlertDialog dialog = this.dialog;
		dialog.dismiss();
		// This id is the first radio button looked up in HomeClickListener, and searchType 1 makes
		// HomeTaskRunnable search with CacheHolder(7).
		if (checkedId == 2131296645) {
			activity.searchType = 1;
			String message = "\u5207\u6362\u641c\u7d22\u6e90\u4e00";
			activity.showToast(message);
		} else {
			activity.searchType = 2;
			String label = "";
			activity.showToast(label);
		}

		EditText inputField = activity.searchInput;
		Editable editable = inputField.getText();
		String input = editable.toString();
		boolean empty = TextUtils.isEmpty(input);
		if (!empty) {
			activity.submitSearch(input);
		}
	}
}
