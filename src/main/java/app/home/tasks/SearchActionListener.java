/*
 * Runs a search when the keyboard's search action fires in the search field. It hides the soft
 * keyboard, then submits the typed query, or shows a long toast when the query is empty.
 */
package app.home.tasks;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import ixdevan.pwl.android.HomeActivity;

public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final HomeActivity activity;

    public SearchActionListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
        HomeActivity activity = this.activity;
        // 3 is the IME search action
        if (i == 3) {
            InputMethodManager imm = activity.inputMethodManager;
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
            }
            String query = activity.searchInput.getText().toString();
            if (!TextUtils.isEmpty(query)) {
                // The lock on HomeActivity.class and the canSearch check together mean that
                // nothing is submitted while canSearch is false. A visible popup is closed before
                // submitSearch runs.
                synchronized (HomeActivity.class) {
                    if (activity.canSearch) {
                        PopupWindow popupWindow = activity.popupWindow;
                        if (popupWindow != null && popupWindow.isShowing()) {
                            activity.popupWindow.dismiss();
                        }
                        activity.submitSearch(query);
                    }
                }
            } else {
                // The 1 passed to makeText is Toast.LENGTH_LONG.
                Toast.makeText(activity, "\u8bf7\u8f93\u5165\u8981\u641c\u7d22\u7684\u5173\u952e\u8bcd", 1).show();
            }
        }
        // Returning false, even for a handled search action, lets the default editor-action
        // handling run as well.
        return false;
    }
}
