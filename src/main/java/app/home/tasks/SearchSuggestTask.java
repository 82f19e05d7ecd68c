/*
 * Drives the search-suggestion popup in three steps chosen by mode. Mode 0 runs on a worker thread
 * started by SearchTextWatcher: for empty input it asks the UI thread to dismiss a showing popup.
 * Otherwise, if more than 250 ms have passed and the activity is ready, it fetches suggestions and
 * posts them to the UI thread, where results is replaced, the adapter notified and mode 2 run
 * inline. Mode 2 creates the popup on first use, or refreshes it, and shows it below the search
 * field. Mode 1 only dismisses it.
 */
package app.home.tasks;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ixdevan.pwl.android.HomeActivity;
import ixdevan.pwl.android.R;
import util.HttpClient;

public final class SearchSuggestTask implements Runnable {
    public final SearchTextWatcher owner;
    /**
     * 0 fetches, 1 dismisses and any other value shows or refreshes; here modes 1 and 2 are run
     * only on the UI thread.
     */
    public final int mode;

    public SearchSuggestTask(SearchTextWatcher watcher, int mode) {
        this.mode = mode;
        this.owner = watcher;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Fetch suggestions for the current input, at most once every 250 ms
                synchronized (owner.activity) {
                    SearchTextWatcher watcher = owner;
                    String input = watcher.activity.searchInput.getText().toString();
                    if (TextUtils.isEmpty(input)) {
                        if (watcher.activity.popupWindow != null && watcher.activity.popupWindow.isShowing()) {
                            watcher.activity.runOnUiThread(new SearchSuggestTask(watcher, 1));
                        }
                    } else {
                        long currentTime = System.currentTimeMillis();
                        // A thread arriving within 250 ms of the last request does nothing, e.g.
                        // requests at 1000 and 1200 ms drop the second keystroke's fetch.
                        if (currentTime - watcher.lastSearchTime > 250 && watcher.activity.ready) {
                            // The time is recorded before the request, so a slow or failed request
                            // still starts a new 250 ms window.
                            watcher.lastSearchTime = currentTime;
                            String response = HttpClient.get("http://mobilecdn.kugou.com/new/app/i/search.php?cmd=302&keyword=" + Uri.encode(input));
                            // A malformed response or a missing data or keyword field throws and
                            // is swallowed, so the previous suggestions stay.
                            try {
                                ArrayList<Map<String, String>> suggestions = new ArrayList<Map<String, String>>();
                                JSONArray dataArray = new JSONObject(response).getJSONArray("data");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    Map<String, String> entry = new HashMap<String, String>();
                                    // Each suggestion is stored under key, the column that mode
                                    // 2's adapter binds to the song view.
                                    entry.put("key", dataArray.getJSONObject(i).getString("keyword"));
                                    suggestions.add(entry);
                                }
                                // the popup's list changes on the UI thread only, and its list view is told at once
                                watcher.activity.runOnUiThread(() -> {
                                    watcher.activity.results.clear();
                                    watcher.activity.results.addAll(suggestions);
                                    if (watcher.activity.resultAdapter != null) {
                                        watcher.activity.resultAdapter.notifyDataSetChanged();
                                    }
                                    // Run directly instead of posted, since this lambda already
                                    // runs on the UI thread.
                                    new SearchSuggestTask(watcher, 2).run();
                                });
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                owner.activity.popupWindow.dismiss();
                return;
            }
            default: {
                // Show the suggestion popup below the search field, or refresh it
                HomeActivity activity = owner.activity;
                // Empty text does nothing here, so the popup is created or shown only for
                // non-empty input.
                if (!TextUtils.isEmpty(activity.searchInput.getText().toString())) {
                    if (activity.popupWindow == null) {
                        activity.popupWindow = new PopupWindow(activity);
                        // A transparent background is set so that setOutsideTouchable can close
                        // the popup on a touch outside it.
                        activity.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                        activity.popupWindow.setOutsideTouchable(true);
                        // Not focusable, so the search field keeps focus and typing still reaches
                        // the watcher.
                        activity.popupWindow.setFocusable(false);
                        activity.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_search_results, null);
                        activity.resultListView = (ListView) popupView.findViewById(R.id.results_recycler_view);
                        try {
                            // The adapter wraps activity.results itself, so clearing and refilling
                            // that list in mode 0 is what changes the rows.
                            activity.resultAdapter = new SimpleAdapter(activity, activity.results, R.layout.item_search_result_item, new String[]{"key"}, new int[]{R.id.song});
                            activity.resultListView.setAdapter(activity.resultAdapter);
                        } catch (Exception e) {
                        }
                        activity.resultListView.setOnItemClickListener(new ResultItemClickListener(activity, 0));
                        activity.popupWindow.setContentView(popupView);
                        // -1 is MATCH_PARENT, so the popup takes the full available width.
                        activity.popupWindow.setWidth(-1);
                    } else {
                        try {
                            // When the popup already exists it is refreshed here; mode 0 has
                            // already notified the adapter once before calling this.
                            activity.resultAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }
                    if (!activity.popupWindow.isShowing()) {
                        activity.popupWindow.showAsDropDown(activity.searchInput, 0, 0);
                    }
                }
                return;
            }
        }
    }
}
