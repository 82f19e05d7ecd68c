/*
 * Checks the update flow HomeActivity starts on launch. UpdateManager builds a JSON request and
 * the UpdateService behind StandInServices answers. The manager then shows a release or stop
 * dialog, records its status and unregisters its NetworkReceiver once a check succeeds. Tests
 * reach the manager through the listeners held in the dialog's controller messages, read by
 * reflection. Services start once per class, and after each test UpdateService is reset and the
 * services are started again, because the retry test stops them.
 */
package ixdevan.pwl.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.home.tasks.DialogActionListener2;
import app.home.tasks.DialogClickListener;
import services.StandInServices;
import services.UpdateService;
import update.NetworkReceiver;
import update.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private HomeActivity home;

    @BeforeClass public static void startServices() { StandInServices.start(); }
    @AfterClass public static void stopServices() { StandInServices.stop(); }
    @After public void resetServices() { UpdateService.reset(); StandInServices.start(); }

    @Test
    public void homeStartChecksAndShowsTheNewerRelease() throws Exception {
        // buildUpdateParams returns JSON text, parsed here to check each field.
        JSONObject params = new JSONObject(UpdateManager.buildUpdateParams());
        assertEquals("1.0", params.getString("VersionName"));
        assertEquals(1, params.getInt("VersionCode"));
        assertEquals(Build.BRAND, params.getString("Brand"));
        assertEquals(Build.MODEL, params.getString("Model"));
        // The SDK level the test runs with under Robolectric.
        assertEquals(35, params.getInt("SdkLevel"));
        // The timestamp must lie within 5 s of the current time.
        assertTrue(Math.abs(System.currentTimeMillis() - params.getLong("TimeStamp")) < 5000);

        AlertDialog dialog = startHome();
        assertEquals("发现新版本 2.0", shadowOf(dialog).getTitle().toString());
        assertEquals("修复问题，提升稳定性", shadowOf(dialog).getMessage().toString());
        assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // ForceUpdate "false" is not the hidden "": no positive button at all
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mAlert"), "mButtonPositiveText"));
        UpdateManager manager = manager(dialog);
        // The receiver is unregistered once the check has succeeded.
        await(() -> receiver() == null);
        // Status 1 marks a successful check; the retry test sees 2 after a failure.
        assertEquals(1, manager.status);
        assertEquals(UpdateService.APK_MD5, manager.checksum); // read under the hidden key ""
    }

    @Test
    public void directLinkStopsAtTheHiddenPackageNameAndOtherLinksOpenTheUrl() throws Exception {
        AlertDialog dialog = startHome();
        // The package path is the app's data directory.
        assertEquals(home.getDataDir().toString(), manager(dialog).apkPath);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's work finishes off the main thread and reports through a toast.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        // the package path is the data directory: it exists, and hashing a directory throws
        assertEquals("java.io.FileNotFoundException: " + home.getDataDir() + " (Is a directory)", ShadowToast.getTextOfLatestToast());
        // No installer or other activity is started after the failure.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Link type "web" makes the update button open the URL instead of downloading.
        UpdateService.urlType = "web";
        startHome().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://localhost/upgrade/app.apk", view.getDataString());
        // The update dialog stays showing after the link is opened.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void stopNoticeFinishesTheAppAndFirstScreenIsRemembered() throws Exception {
        UpdateService.latestVersionCode = 1; // no newer release: only the notice
        // Makes the service answer with a stop notice.
        UpdateService.stop = true;
        AlertDialog notice = startHome();
        assertEquals("停止服务", shadowOf(notice).getTitle().toString());
        assertEquals("服务维护中", shadowOf(notice).getMessage().toString());
        View stop = notice.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, stop.getVisibility()); // hidden button text
        // The positive button's listener travels in the controller's message; its target is the
        // manager.
        Message msg = ReflectionHelpers.getField(ReflectionHelpers.getField(notice, "mAlert"), "mButtonPositiveMessage");
        UpdateManager manager = (UpdateManager) ((DialogClickListener) msg.obj).target;
        await(() -> receiver() == null);
        assertEquals(1, manager.status);
        assertNull(manager.title); // code 304: no update dialog

        // statusBarColor is stored; the logo is written to the data directory itself, fails, so no logoUrl
        SharedPreferences logo = home.getSharedPreferences("logo", 0);
        assertEquals("white", logo.getString("statusBarColor", null));
        assertFalse(logo.contains("logoUrl"));
        // Nothing is stored under the empty key either.
        assertFalse(logo.contains(""));

        stop.performClick();
        ShadowLooper.idleMainLooper();
        // The stop button finishes the home activity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void failedCheckIsRetriedWhenTheNetworkComesBack() throws Exception {
        // Services down, so the check made on launch fails.
        StandInServices.stop();
        ShadowEnvironment.addExternalDir("sdcard");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A failed check sets status 2 and leaves the receiver registered so it can retry.
        await(() -> receiver() != null && ((UpdateManager) receiver().target).status == 2);
        UpdateManager manager = (UpdateManager) receiver().target;
        // A failed check shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        StandInServices.start();
        // a lost connection is no reason to check again
        broadcast(NetworkInfo.State.DISCONNECTED);
        // Gives any check triggered by the broadcast time to run.
        Thread.sleep(300);
        assertEquals(2, manager.status);

        broadcast(NetworkInfo.State.CONNECTED);
        // A connected broadcast triggers a new check, which now shows the release dialog.
        AlertDialog dialog = awaitDialog();
        assertEquals("修复问题，提升稳定性", shadowOf(dialog).getMessage().toString());
        await(() -> receiver() == null);
        assertEquals(1, manager.status);
    }

    private static void broadcast(NetworkInfo.State state) {
        // Builds a Wi-Fi NetworkInfo whose detailed state matches the requested state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        // "networkInfo" is the key of ConnectivityManager.EXTRA_NETWORK_INFO.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info));
        ShadowLooper.idleMainLooper();
    }

    private AlertDialog startHome() throws InterruptedException {
        ShadowEnvironment.addExternalDir("sdcard");
        // Cleared so getLatestAlertDialog only returns a dialog from this start.
        ShadowAlertDialog.reset();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return awaitDialog();
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static UpdateManager manager(AlertDialog dialog) {
        // mAlert is the dialog's controller; its negative-button message carries the listener
        // whose owner is the manager.
        Message msg = ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mAlert"), "mButtonNegativeMessage");
        return (UpdateManager) ((DialogActionListener2) msg.obj).owner;
    }

    private static NetworkReceiver receiver() {
        // Scans the receivers still registered and returns null once the manager has unregistered
        // its own.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof NetworkReceiver) return (NetworkReceiver) w.broadcastReceiver;
        }
        return null;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms until a 10 s deadline, idling the main looper first so posted work
        // runs before each check; past the deadline the assertion fails with "timed out".
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }
}
