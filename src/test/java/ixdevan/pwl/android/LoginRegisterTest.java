package ixdevan.pwl.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
    // Both screens lay out their form, then stop at Color.parseColor of their hidden action-bar colour:
    // the listeners that would log in or register are never set.
    @Test
    public void loginAndRegisterStopAtTheirHiddenActionBarColour() {
        assertStopsAfterLayout(Robolectric.buildActivity(LoginActivity.class), 2131296788);
        assertStopsAfterLayout(Robolectric.buildActivity(RegisterActivity.class), R.id.name_input);
    }

    private static void assertStopsAfterLayout(ActivityController<? extends Activity> controller, int formField) {
        try {
            controller.create();
            fail("the screen started");
        } catch (StringIndexOutOfBoundsException expected) {
            assertNotNull(controller.get().findViewById(formField));
        }
    }
}
