/*
 * Exercises HomeActivity's search input, suggestion popup, search history and source choice
 * against StandInServices, which run once for the whole class. Typing goes through type, which
 * waits past the 250 ms suggestion throttle, sets the text and waits until the popup shows results
 * containing it. A search clears canSearch and ready and shows progressDialog; awaitSearch waits
 * until both flags are back and the dialog is closed. History is a single string in the
 * SeachHistory preferences, split into one entry per character and read back by history. The
 * history dialog lists those entries as buttons of history_container.
 */
package ixdevan.pwl.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.home.tasks.ImageListAdapter;
import services.StandInServices;
import services.UpdateService;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Toast shown when a search returns no rows, compared literally.
     */
    private static final String EMPTY_RESULT = "搜索结果空空如也";
    private HomeActivity home;

    @BeforeClass
    public static void startServices() {
        UpdateService.latestVersionCode = 1; // no update dialog over the home screen
        // Started before any activity exists so the first requests find the services up.
        StandInServices.start();
    }

    @AfterClass
    public static void stopServices() {
        StandInServices.stop();
        // Resets UpdateService's static settings so later test classes start from its defaults.
        UpdateService.reset();
    }

    // Both searches end at the hidden search endpoint ("" → OkHttp refuses it → "" → JSONException → null): the empty-result notice.
    @Test
    public void searchRowAndKeyboardSaveTheQueryShowLoadingAndTheEmptyResult() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        type("Yesterday");
        home.findViewById(R.id.search_row).performClick();
        home.findViewById(R.id.search_row).performClick(); // ignored while the first one runs
        // canSearch is cleared as soon as a search starts, which is what makes the second click a
        // no-op.
        assertFalse(home.canSearch);
        // The query is saved before the search result arrives.
        assertEquals("Yesterday", history());
        awaitSearch();
        assertSame(home.progressDialog, ShadowDialog.getLatestDialog()); // the loading dialog was shown, now closed
        assertEquals(EMPTY_RESULT, ShadowToast.getTextOfLatestToast());
        assertTrue(home.listView.getAdapter() instanceof ImageListAdapter);
        // The result adapter is set even when it has no rows.
        assertEquals(0, home.listView.getAdapter().getCount());

        type("Hello");
        assertTrue(home.popupWindow.isShowing());
        // Cleared so the toast checked below can only come from this search.
        ShadowToast.reset();
        home.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyboard search closes the suggestion popup before searching.
        assertFalse(home.popupWindow.isShowing());
        assertEquals("HelloYesterday", history()); // entries joined with the hidden separator ""
        awaitSearch();
        assertEquals(EMPTY_RESULT, ShadowToast.getTextOfLatestToast());
    }

    // A suggestion only has "key"; the hidden map key gives "", so picking one empties the input and searches "".
    @Test
    public void typingShowsSuggestionsAndPickingOneSearchesTheHiddenKeysValue() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        type("周杰");
        ListView list = home.resultListView;
        // resultListView is the list inside the popup's content view, not a separate list.
        assertSame(list, home.popupWindow.getContentView().findViewById(R.id.results_recycler_view));
        // The suggestion service returns three entries for this prefix.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("周杰伦 晴天", ((TextView) row.findViewById(R.id.song)).getText().toString());

        list.performItemClick(row, 1, 1);
        assertFalse(home.popupWindow.isShowing());
        assertEquals("", home.searchInput.getText().toString());
        // Both flags stay false until the search started by the pick has finished.
        assertFalse(home.ready);
        assertFalse(home.canSearch);
        awaitSearch();
        assertEquals(EMPTY_RESULT, ShadowToast.getTextOfLatestToast());
        assertNull(history()); // an empty query is not saved
    }

    // The popup's list changes only on the UI thread, where its list view is told of it.
    @Test
    public void newSuggestionsReachThePopupListOnlyOnTheUiThread() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        type("周杰");
        // Waits past the throttle window so the new text triggers a fresh suggestion request.
        Thread.sleep(300);
        home.searchInput.setText("七里");
        // Spins for up to 5 s until the main looper has a pending message.
        for (int i = 0; i < 500 && ShadowLooper.shadowMainLooper().isIdle(); i++) Thread.sleep(10); // the answer is posted
        assertEquals(3, home.results.size()); // still what the list view shows
        // Only after the looper is idled does the list swap to the new single suggestion.
        waitFor(() -> "七里香".equals(((java.util.Map) home.results.get(0)).get("key")));
        assertEquals(1, home.resultListView.getAdapter().getCount());
    }

    @Test
    public void historyDialogSearchesAnEntrySwitchesTheSourceAndClears() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Seeds two one-character entries, so the dialog lists 周 then 七.
        home.getSharedPreferences("SeachHistory", 0).edit().putString("SeachHistory", "周七").commit();
        AlertDialog dialog = openHistory(R.id.source_one, "周", "七");
        // Clicking the second entry closes the dialog, puts 七 into the input, moves it to the
        // front of history and searches it.
        button(dialog, 1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("七", home.searchInput.getText().toString());
        assertEquals("七周", history());
        awaitSearch();
        assertNull(home.popupWindow); // typed while ready was false: no suggestion request

        dialog = openHistory(R.id.source_one, "七", "周");
        ShadowToast.reset();
        ((RadioButton) dialog.findViewById(R.id.source_two)).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, home.searchType);
        assertFalse(home.canSearch);
        awaitSearch(); // source 2 stops at its hidden AES key
        assertTrue(ShadowToast.showedToast("")); // the hidden "source two" notice
        assertEquals(EMPTY_RESULT, ShadowToast.getTextOfLatestToast());

        // The second source stays checked when the dialog is opened again.
        dialog = openHistory(R.id.source_two, "七", "周");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // hidden text: GONE, still clickable
        ShadowLooper.idleMainLooper();
        // Clearing removes the preference entirely rather than storing an empty string.
        assertNull(history());
        dialog = openHistory(R.id.source_two, ""); // "".split("") gives one empty entry
        button(dialog, 0).performClick();
        // Clicking the empty entry neither closes the dialog nor starts a search.
        assertTrue(dialog.isShowing());
        assertTrue(home.canSearch);
    }

    @Test
    public void historyPutsQueriesFirstMovesRepeatsAndCapsTheSplitEntries() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // An empty query only shows a prompt toast and is never saved.
        keyboardSearch("");
        assertEquals("请输入要搜索的关键词", ShadowToast.getTextOfLatestToast());
        assertNull(history());
        keyboardSearch("Go");
        keyboardSearch("Go"); // the saved text splits into characters: "Go" is no entry of it
        // Neither G nor o equals "Go", so the whole query is prepended to the saved text.
        assertEquals("GoGo", history());
        keyboardSearch("o"); // a one-character query is found and moved to the front
        // Entries G,o,G,o: the first o is removed and o prepended, giving o,G,G,o.
        assertEquals("oGGo", history());
        keyboardSearch("abcdefghijklmnopqrstu");
        keyboardSearch("x"); // 26 entries: only the last one goes
        // Before x the text is 21 letters plus oGGo, 25 characters; x makes 26 and the trailing o
        // is dropped, so at most 25 entries are kept.
        assertEquals("xabcdefghijklmnopqrstuoGG", history());
    }

    @Test
    public void popupClosesWhenTheInputIsEmptiedWithoutAskingTheService() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        type("Taylor");
        // The suggestion service returns two entries for this query.
        assertEquals(2, home.results.size());
        Thread.sleep(300);
        // The clear button empties the input, which should close the popup.
        home.findViewById(R.id.clear_button).performClick();
        waitFor(() -> !home.popupWindow.isShowing());
        assertEquals(2, home.results.size()); // no request for the empty input
    }

    private void type(String text) throws InterruptedException {
        Thread.sleep(300); // suggestions are asked at most every 250 ms
        home.searchInput.setText(text);
        // The first key must contain the typed text, so suggestions left over from an earlier
        // query cannot satisfy the wait.
        waitFor(() -> home.popupWindow != null && home.popupWindow.isShowing() && !home.results.isEmpty()
                && ((java.util.Map) home.results.get(0)).get("key").toString().contains(text));
    }

    private void keyboardSearch(String text) throws InterruptedException {
        home.searchInput.setText(text);
        home.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty query starts no search, so waiting for one would time out.
        if (!text.isEmpty()) awaitSearch();
    }

    private void awaitSearch() throws InterruptedException {
        // All four conditions hold only after a search has run to its end and closed its loading
        // dialog.
        waitFor(() -> home.canSearch && home.ready && home.progressDialog != null && !home.progressDialog.isShowing());
    }

    /**
     * Opens the history dialog and checks both which source radio is checked and the entry buttons
     * in order.
     */
    private AlertDialog openHistory(int checked, String... entries) {
        home.findViewById(R.id.history_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((RadioButton) dialog.findViewById(checked)).isChecked());
        ViewGroup box = dialog.findViewById(R.id.history_container);
        assertEquals(entries.length, box.getChildCount());
        for (int i = 0; i < entries.length; i++) assertEquals(entries[i], button(dialog, i).getText().toString());
        return dialog;
    }

    private static Button button(AlertDialog dialog, int i) {
        return (Button) ((ViewGroup) dialog.findViewById(R.id.history_container)).getChildAt(i);
    }

    private String history() {
        // File name and key are both spelled SeachHistory; null means nothing has been saved yet.
        return home.getSharedPreferences("SeachHistory", 0).getString("SeachHistory", null);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms bound the wait at about five seconds, idling the main looper each
        // round.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
