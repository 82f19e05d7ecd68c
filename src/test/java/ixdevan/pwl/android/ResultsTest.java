/*
 * Drives the home screen's search results list under Robolectric with native graphics. It runs
 * against a local HTTP server that answers /cover.png with a 4×4 red PNG and every other path with
 * a 404, counting the hits of each. Each test fills a fresh HomeActivity's songList through
 * showResults and reads rows of result_list. It uses await to let the image loader's background
 * work land on the main thread, then checks the shared ImageLoader configuration's memory and disk
 * caches. A new server is started before and stopped after every test, so the port inside cover
 * differs per test.
 */
package ixdevan.pwl.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import app.home.tasks.HomeTaskRunnable;
import app.home.tasks.HomeUiTask;
import image.BitmapHolder;
import imageloader.ImageLoader;
import imageloader.ImageLoaderConfiguration;

// Jobs 8 and 9: the results list with its covers, and what a result's dialog does.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultsTest {
    HttpServer server;
    /**
     * The handler runs on the server's threads while the test thread reads these, hence atomics;
     * coverHits lets a test prove a cover was fetched exactly once however often it is shown.
     */
    final AtomicInteger coverHits = new AtomicInteger(), missingHits = new AtomicInteger();
    /**
     * Full URL of the served PNG, known only after the server has bound its port.
     */
    String cover;
    HomeActivity home;
    ListView list;

    @Before
    public void serveCover() throws Exception {
        // A solid red 4×4 bitmap, compressed losslessly, so a loaded cover's pixel (1,1) can be
        // compared directly with Color.RED.
        Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port; the second 0 asks for the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Only the exact path /cover.png counts as found; any other path, such as the
            // missing.png derived in the second test, gets a 404 and raises missingHits.
            boolean found = ex.getRequestURI().getPath().equals("/cover.png");
            (found ? coverHits : missingHits).incrementAndGet();
            byte[] body = found ? png.toByteArray() : "not found".getBytes();
            // The body length is sent in the headers first; close then ends the exchange so the
            // client's read completes.
            ex.sendResponseHeaders(found ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Built after start so getAddress reports the actually bound port.
        cover = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png";
    }

    /**
     * A delay of 0 stops the server immediately instead of waiting for open exchanges.
     */
    @After
    public void stop() { server.stop(0); }

    // a result as CacheHolder.searchQqMusic builds it; its puts under the hidden key "" collide into one value
    static Map<String, Object> song(String name, String hidden) {
        // Copied into a HashMap because Map.of is immutable and takes at most ten pairs. That
        // limit is why the remaining four pairs arrive in a second putAll, where hidden becomes
        // the value under key "".
        Map<String, Object> m = new HashMap<>(Map.of("name", name, "singer", "Singer", "newAlbum", " - Album", "time", "04:05",
                "filename", "Singer - " + name, "mvid", "mv1", "album", "Album", "pay", "", "sqsize", "0", "hrsize", "0"));
        m.putAll(Map.of("mdsize", "2048", "albumid", "a1", "maxbr", "", "", hidden));
        return m;
    }

    /**
     * Runs the activity through its whole lifecycle, replaces its rows and runs HomeUiTask with 1,
     * which these tests rely on to fill result_list. Idling the main looper afterwards lets the
     * list lay out its children so getChildAt returns rows.
     */
    void showResults(Object... rows) {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.songList = new ArrayList<>(Arrays.asList(rows));
        new HomeUiTask(home, 1).run();
        list = home.findViewById(R.id.result_list);
        ShadowLooper.idleMainLooper();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper so results posted from loader threads are applied
        // before the condition is checked again.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) { // 5 s
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Checking once more after the loop turns a timeout into a failed test rather than a
        // silent pass.
        assertTrue(done.getAsBoolean());
    }

    static ImageView cover(View row) { return row.findViewById(R.id.image_view_2); }

    static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

    @Test
    public void resultsListShowsTextsAndDownloadsTheCover() throws Exception {
        // The first row carries the cover URL and the second an empty value, so the adapter takes
        // different branches for the two.
        showResults(song("Song", cover), song("Bare", ""));
        View row = list.getChildAt(0), bare = list.getChildAt(1);
        // The album text already begins with " - ", so joining with single spaces yields two
        // spaces after Singer.
        assertEquals("Song Singer  - Album 04:05", text(row, R.id.item_name) + " " + text(row, R.id.item_singer) + " "
                + text(row, R.id.item_album) + " " + text(row, R.id.item_time));
        // "" holds a value in every row: heading and overlay stay; badges get the URL as image URI: empty
        assertEquals(View.VISIBLE, row.findViewById(R.id.heading_image).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_overlay).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_view).getVisibility());
        assertNull(((ImageView) row.findViewById(R.id.item_badge_1)).getDrawable());
        // Without a value the row's image_view is GONE, and its width is still set to 25 dp
        // converted by dpToPx.
        assertEquals(View.GONE, bare.findViewById(R.id.image_view).getVisibility());
        assertEquals(home.dpToPx(25), bare.findViewById(R.id.image_view).getLayoutParams().width);
        ImageView image = cover(row);
        await(() -> image.getDrawable() instanceof BitmapHolder);
        Bitmap shown = ((BitmapHolder) image.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(1, 1));
        // The displayed bitmap takes the view's layout width rather than the source's 4 px.
        assertEquals(image.getLayoutParams().width, shown.getWidth());
        assertEquals(1, coverHits.get());
        ImageLoaderConfiguration config = ImageLoader.getInstance().configuration;
        // memory key: URL, "_", width, hidden separator, height
        assertNotNull(config.memoryCache.get(cover + "_" + shown.getWidth() + shown.getHeight()));
        // The downloaded bytes are also written to the disk cache file for the URL.
        assertTrue(config.diskCache.get(cover).length() > 0);
        // The row without a cover keeps logo_fill as its cover's background.
        assertEquals(R.drawable.logo_fill, shadowOf(cover(bare).getBackground()).getCreatedFromResId());
    }

    @Test
    public void coverShowsFromMemoryThenDiskAndAFailedLoadShowsTheFailImage() throws Exception {
        String missing = cover.replace("cover", "missing");
        showResults(song("Song", cover), song("Gone", missing));
        // The failing row's view is built directly through the adapter with a null convertView.
        ImageView first = cover(list.getChildAt(0)), failed = cover(list.getAdapter().getView(1, null, list));
        // Kept so the wait can tell when the loader has replaced the loading drawable.
        Object loading = failed.getDrawable();
        await(() -> first.getDrawable() instanceof BitmapHolder && failed.getDrawable() != loading);
        assertEquals(R.drawable.box_none, shadowOf(failed.getDrawable()).getCreatedFromResId());
        ImageLoaderConfiguration config = ImageLoader.getInstance().configuration;
        // A failed download leaves no disk cache file.
        assertFalse(config.diskCache.get(missing).exists());
        // Checked as at least one so the test does not depend on how many requests the loader
        // makes.
        assertTrue(missingHits.get() > 0);
        // shown again: straight from memory, inside getView
        ImageView again = cover(list.getAdapter().getView(0, null, list));
        // The very same Bitmap instance is reused, set synchronously during getView.
        assertSame(((BitmapHolder) first.getDrawable()).getBitmap(), ((BitmapHolder) again.getDrawable()).getBitmap());
        // out of memory: from the disk cache; never a second download
        config.memoryCache.clear();
        ImageView fromDisk = cover(list.getAdapter().getView(0, null, list));
        // Right after getView nothing is shown yet, so the disk read runs off the main thread,
        // unlike the memory hit.
        assertFalse(fromDisk.getDrawable() instanceof BitmapHolder);
        await(() -> fromDisk.getDrawable() instanceof BitmapHolder);
        // Three displays of the cover, one network request.
        assertEquals(1, coverHits.get());
    }

    @Test
    public void resultDialogPreviewFailsAtHiddenEndpointAndMvClosesLoading() throws Exception {
        showResults(song("Song", cover), song("Bare", ""));
        // the type switch reads "": no quality case matches, no items; preview's text is hidden (GONE)
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Singer - Song", shadowOf(dialog).getTitle().toString());
        assertNull(home.qualityOptions);
        assertNull(dialog.getListView());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // A GONE button still runs its listener when clicked programmatically.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Waits for the error toast and for the loading dialog that the click opened to be closed
        // again.
        await(() -> ShadowToast.getTextOfLatestToast() != null && home.progressDialog != null && !home.progressDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.lang.IllegalArgumentException: Expected URL scheme"));

        // MV: the hidden endpoint gives no JSON; the loading dialog closes and the error shows
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog from the first click is remembered so the wait below can tell a new loading
        // dialog was created and then closed.
        Dialog loading = home.progressDialog;
        second.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        await(() -> home.progressDialog != loading && !home.progressDialog.isShowing());
        // The MV action opens no further alert dialog.
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
        // One toast from the preview failure and one from the MV failure.
        assertEquals(2, ShadowToast.shownToastCount());

        // a row whose hidden value is "": the extra-quality branch loops over the null qualityOptions
        assertThrows(NullPointerException.class, () -> list.performItemClick(list.getChildAt(1), 1, 1));

        // a refused song URL request's error dialog: its copy button
        home.runOnUiThread(new HomeTaskRunnable(home, "refused", 3));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("refused", shadowOf(error).getMessage().toString());
        // The negative button copies the dialog's message to the clipboard.
        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("refused", home.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // A toast follows the copy; here its text is empty.
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }
}
