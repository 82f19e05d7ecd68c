package ixdevan.pwl.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.home.tasks.LoginClickListener;
import services.AccountService;
import services.StandInServices;
import update.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
    // Both screens lay out their form, then stop at Color.parseColor of their hidden action-bar colour:
    // the listeners that would log in or register are never set.
    @Test
    public void loginAndRegisterStopAtTheirHiddenActionBarColour() {
        // Each call passes only if create() throws StringIndexOutOfBoundsException and the given
        // field is then found; any other exception fails the test.
        assertStopsAfterLayout(Robolectric.buildActivity(LoginActivity.class), 2131296788);
        assertStopsAfterLayout(Robolectric.buildActivity(RegisterActivity.class), R.id.name_input);
    }

    // Past the hidden colour, with the fields and the login listener set as onCreate sets them: the right password opens
    // home, and the remembered password is kept sealed and opens again as the login screen reads it.
    @Test
    public void theRightPasswordOpensHomeAndIsRememberedSealed() throws Exception {
        StandInServices.start();
        try {
            AccountService.ACCOUNTS.put("mei.lin@mail.test", CommonUtils.encryptPassword("lotus-77"));
            ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class);
            // create() throws here as well, so the fields and the click listener are set by hand
            // below, the way onCreate would set them.
            assertStopsAfterLayout(controller, 2131296788);
            LoginActivity login = controller.get();
            login.userPrefs = login.getSharedPreferences("user", 0);
            login.userInput = login.findViewById(2131296788);
            login.passwordInput = login.findViewById(2131296631);
            Button button = login.findViewById(2131296521);
            button.setOnClickListener(new LoginClickListener(login, 0));
            login.userInput.setText("mei.lin@mail.test");
            login.passwordInput.setText("lotus-77");
            button.performClick();
            // This waits at most 500 × 10 ms, about 5 s, before the main looper is run.
            for (int i = 0; i < 500 && !login.rememberLogin; i++) Thread.sleep(10); // the login thread is done
            // This runs what the login thread posted to the main looper, so a started activity is
            // recorded before it is read.
            ShadowLooper.idleMainLooper();
            assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            String stored = login.userPrefs.getString("password", "");
            // The stored value differs from the typed password but opens back to it.
            assertNotEquals("lotus-77", stored);
            assertEquals("lotus-77", CommonUtils.openPassword(stored));
        } finally {
            StandInServices.stop();
        }
    }

    /**
     * This fails if create() returns. The field must exist after the throw, which shows the layout
     * was set before the colour was parsed.
     */
    private static void assertStopsAfterLayout(ActivityController<? extends Activity> controller, int formField) {
        try {
            controller.create();
            fail("the screen started");
        } catch (StringIndexOutOfBoundsException expected) {
            assertNotNull(controller.get().findViewById(formField));
        }
    }
}
