package ixdevan.pwl.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import update.CommonUtils;
import update.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void splashAsksForAllFilesAccessUntilGrantedThenOpensLogin() {
        assertSame(CrashHandler.instance, Thread.getDefaultUncaughtExceptionHandler());
        assertEquals("1.0", CommonUtils.versionName);
        assertEquals(35, CommonUtils.sdkInt);

        // a device with a primary volume whose all-files access is not yet given
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = splash.permissionDialog;
        assertTrue(dialog.isShowing());

        // the dialog's only button opens the system page; dismissing it while pending shows it again
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent request = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.getAction());
        assertTrue(dialog.isShowing());

        // back from the system page without the permission: still asking
        shadowOf(splash).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(splash.permissionPending);
        assertTrue(dialog.isShowing());

        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, null);
        assertFalse(splash.permissionPending);
        assertFalse(dialog.isShowing());

        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    // An older device asks for storage at run time; a request the system interrupts comes back with no results.
    @Test
    public void anInterruptedStorageRequestKeepsAsking() {
        CommonUtils.sdkInt = 29;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        splash.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(splash.permissionPending);
        assertTrue(splash.permissionDialog.isShowing());
    }
}
