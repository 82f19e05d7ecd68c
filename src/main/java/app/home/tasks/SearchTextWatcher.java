/*
 * Starts a new SearchSuggestTask fetch thread after every change to the search field's text; only
 * afterTextChanged acts. lastSearchTime is shared with those threads and limits them to one
 * request per 250 ms.
 */
package app.home.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import ixdevan.pwl.android.HomeActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final HomeActivity activity;
    /**
     * Milliseconds of the last request, zero until the first one. SearchSuggestTask reads and
     * writes it under the activity lock.
     */
    public long lastSearchTime;

    public SearchTextWatcher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        new Thread(new SearchSuggestTask(this, 0)).start();
    }
}
