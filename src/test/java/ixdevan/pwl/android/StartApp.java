/*
 * Walks once through the app's startup as a user meets it, printing each step instead of
 * asserting. With StandInServices up and all-files storage access in its default mode,
 * SplashActivity shows its permission dialog, and the positive button opens a settings page. The
 * test then grants the permission, delivers that page's result and lets three seconds of looper
 * time pass so the splash starts its next activity. That intent is used to build LoginActivity,
 * and a failure in its onCreate is caught and printed. The services are stopped in finally so a
 * failing step leaves nothing running.
 */
package ixdevan.pwl.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import services.StandInServices;

// The README's start command: the stand-in services, then the app from its launcher as a user starts it.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        StandInServices.start();
        try {
            // Gives the app an external storage directory to work with.
            ShadowEnvironment.addExternalDir("sdcard");
            Application app = RuntimeEnvironment.getApplication();
            // MODE_DEFAULT means all-files access is not yet granted, which makes the splash ask
            // for it.
            shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                    app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("SplashActivity shown; all-files dialog showing: " + splash.permissionDialog.isShowing());
            splash.permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            Intent page = shadowOf(splash).getNextStartedActivity();
            System.out.println("opened " + page.getAction() + "; the user allows all-files access there");
            // The grant comes before the result so the splash sees the permission when it checks
            // again.
            shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            // Delivers the settings page's result with code 0 and no data.
            shadowOf(splash).receiveResult(page, 0, null);
            // Advances the main looper three seconds of scheduled time so the splash's delayed
            // start fires.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("after 3 s: " + next.getComponent().getShortClassName());
            try {
                Robolectric.buildActivity(LoginActivity.class, next).setup();
                System.out.println("login screen shown");
            } catch (RuntimeException e) {
                System.out.println("login screen stopped in onCreate at its hidden action-bar colour: " + e);
            }
        } finally {
            StandInServices.stop();
        }
    }
}
