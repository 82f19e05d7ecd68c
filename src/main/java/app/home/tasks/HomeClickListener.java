/*
 * Dispatches clicks from the home screen's controls by a mode number: 0 closes the download
 * dialog, 1 opens settings, 2 checks and submits the typed keyword, 3 clears the search box, and
 * any other value builds the search-history dialog. That dialog reads the history string from
 * shared preferences and turns each piece into a button wired to HistoryClickListener. Its radio
 * group is wired to SourceRadioListener, which switches the search source. Both listeners receive
 * the created AlertDialog so they can dismiss it.
 */
package app.home.tasks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ixdevan.pwl.android.HomeActivity;
import ixdevan.pwl.android.SettingActivity;
import update.HistoryConstants;

public final class HomeClickListener implements View.OnClickListener {
	public final int mode;
	public final HomeActivity activity;

	public HomeClickListener(HomeActivity owner, int tag) {
		this.mode = tag;
		this.activity = owner;
	}

	@Override
	public final void onClick(View v) {
		switch (this.mode) {
		case 0: {
			Dialog d = this.activity.downloadDialog;
			d.dismiss();
			break;
		}
		case 1: {
			Context c = this.activity;
			Intent intent = new Intent(c, SettingActivity.class);
			c.startActivity(intent);
			break;
		}
		case 2: {
			HomeActivity activity = this.activity;
			EditText inputView = activity.searchInput;
			String keyword = inputView.getText().toString();
			// An empty keyword only shows a long toast and returns before the keyboard or the
			// search are touched.
			if (TextUtils.isEmpty(keyword)) {
				String msg = "\u8bf7\u8f93\u5165\u8981\u641c\u7d22\u7684\u5173\u952e\u8bcd";
				Toast toast = Toast.makeText(activity, msg, 1);
				toast.show();
				return;
			}
			// The keyboard is hidden only when the activity holds an input manager; a null manager
			// goes straight to the search.
			InputMethodManager imm = activity.inputMethodManager;
			if (imm != null) {
				View inputField = activity.searchInput;
				IBinder token = inputField.getWindowToken();
				imm.hideSoftInputFromWindow(token, 0);
			}

			// Locking on the HomeActivity class object serializes this check with any other block
			// that locks the same class, so a search is submitted only while canSearch is true;
			// HomeTaskRunnable mode 0 sets it to true again when a search ends.
			Class<HomeActivity> lockClass = HomeActivity.class;
			synchronized (lockClass) {
				boolean canSearch = activity.canSearch;
				if (canSearch) {
					activity.submitSearch(keyword);
				}
				return;
			}
		}
		case 3: {
			HomeActivity activity = this.activity;
			EditText inputView = activity.searchInput;
			inputView.setText("");
			break;
		}
		default: {
			HomeActivity activity = this.activity;
			// Each history piece is wrapped in a one-entry map under the key data, the form read
			// back when the buttons are built below.
			ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
			Context context = activity;
			String rawHistory = HistoryConstants.historyName;
			SharedPreferences prefs = context.getSharedPreferences(rawHistory, 0);
			String history = prefs.getString(rawHistory, "");
			String[] split = history.split("");

			String line;
			for (int index = 0; index < split.length; index++) {
				line = split[index];
				HashMap<String, String> itemMap = new HashMap<String, String>();
				itemMap.put("data", line);
				items.add(itemMap);
			}

			LayoutInflater inflater = LayoutInflater.from(activity);
			View dialogView = inflater.inflate(2131492985, null);

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					activity);
			// The positive button has no listener, so it only closes the dialog; the negative
			// button clears the history through DialogActionListener mode 0.
			dialogBuilder.setPositiveButton("", null);
			String clearLabel = "";
			DialogActionListener clearListener = new DialogActionListener(
					activity, 0);
			AlertDialog.Builder clearBuilder = dialogBuilder.setNegativeButton(
					clearLabel, clearListener);
			AlertDialog.Builder viewBuilder = clearBuilder
					.setView(dialogView);

			// The dialog is shown before its views are looked up, so the radio state and the
			// history buttons are filled into a dialog already on screen.
			AlertDialog resultDialog = viewBuilder.create();
			resultDialog.show();

			RadioGroup radioGroup = (RadioGroup) dialogView
					.findViewById(2131296647);
			RadioButton rb1 = (RadioButton) dialogView
					.findViewById(2131296645);
			RadioButton rb2 = (RadioButton) dialogView
					.findViewById(2131296646);

			// The checked button mirrors the current searchType: 1 checks the first button and any
			// other value checks the second.
			if (activity.searchType == 1) {
				rb1.setChecked(true);
			} else {
				rb2.setChecked(true);
			}

			// The listener is attached after the initial check, so setting the current source does
			// not trigger a dismiss and a fresh search.
			SourceRadioListener radioListener = new SourceRadioListener(
					activity, resultDialog);
			radioGroup.setOnCheckedChangeListener(radioListener);
			ViewGroup buttonContainer = (ViewGroup) dialogView
					.findViewById(2131296780);

			// One button per history entry, at least 180px wide
			for (int pos = 0; pos < items.size(); pos++) {
				Button button = new Button(activity);
				button.setTextSize(13.0F);
				TextPaint paint = button.getPaint();
				button.setStateListAnimator(null);
				button.setBackgroundResource(2131230846);
				button.setSingleLine(true);

				Map<String, String> data = items.get(pos);
				line = data.get("data").toString();
				CharSequence text = line;
				button.setText(text);
				button.setTextColor(Color.BLACK);

				String label = line;
				// Width is the measured text plus 70px for the 35px padding on each side, with a
				// floor of 180px; text measuring 60px gives 130, which becomes 180, while 150px
				// text gives 220.
				float width = paint.measureText(label);
				width += 70.0F;
				if (width < 180.0F) {
					width = 180.0F;
				}

				button.setPadding(35, 0, 35, 0);
				button.setGravity(Gravity.CENTER);
				// Height is 31dp converted to pixels by the activity, while the width stays in raw
				// pixels.
				int height = activity.dpToPx(31);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) width, height);
				buttonContainer.addView(button, params);

				// Each button gets its own listener holding that button and the dialog, so a tap
				// reads its own text and closes the dialog.
				HistoryClickListener clickListener = new HistoryClickListener(
						activity, button, resultDialog);
				button.setOnClickListener(clickListener);
			}

			break;
		}
		}
	}
}
