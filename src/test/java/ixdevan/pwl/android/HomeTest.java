package ixdevan.pwl.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import update.CrashHandler;

/** Jobs 4, 11 and 12. The stand-in services stay off: the update check (HomeUiTask 0) fails quietly with status 2. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private SettingActivity settings;

    @Test
    public void homeOpensSettingsClearsInputRefusesEmptySearchAndAsksBeforeExit() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Toolbar toolbar = home.findViewById(2131296765);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.searchInput.setText("周杰伦");
        home.findViewById(2131296811).performClick();
        assertEquals("", home.searchInput.getText().toString());
        home.findViewById(2131296427).performClick();
        assertEquals("请输入要搜索的关键词", ShadowToast.getTextOfLatestToast());
        assertTrue(home.canSearch);

        // the first back press only warns (a second one within 1.2 s would call System.exit)
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void crashIsLoggedAndOfferedForSharingAtNextHomeStart() throws Exception {
        assertSame(CrashHandler.instance, Thread.getDefaultUncaughtExceptionHandler());
        // each test makes a new MyApplication in this one JVM, which chains the handler to itself; a device starts it once
        CrashHandler.instance.defaultHandler = null;
        Thread crashing = new Thread(() -> { throw new IllegalStateException("boom"); });
        crashing.start();
        crashing.join(5000);
        File log = new File(RuntimeEnvironment.getApplication().getDataDir(), "Wssh_Crash_Log.txt");
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text, text.startsWith("AppVersion: 1.0 (1\nSdkLevel: 35\nModel: " + Build.BRAND + " " + Build.MODEL + "\n"));
        assertTrue(text, text.matches("(?s).*\nCrashTime：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\nStackTrace：\n"
                + "java.lang.IllegalStateException: boom\n\tat .*"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("检测到App近期发生过闪退"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(log.exists());
    }

    @Test
    public void crashDialogOnlyWithALogAndItsOtherButtonJustDeletesIt() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        File log = new File(RuntimeEnvironment.getApplication().getDataDir(), "Wssh_Crash_Log.txt");
        Files.write(log.toPath(), "log".getBytes());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(log.exists());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void settingsShowVersionPickFolderFollowNamingRulesAboutAndHistory() {
        SettingsFragment fragment = openSettings();
        assertEquals("1.0 (1", fragment.versionPreference.getSummary().toString());
        assertEquals("/内部存储/Download/Music/", fragment.pathPreference.getSummary().toString());

        click(fragment, "path");
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        result(fragment, "content://com.android.externalstorage.documents/tree/primary%3AMusic");
        assertEquals("tree/primary:Music", fragment.preferences.getString("saveDir", null));
        assertEquals(1, fragment.preferences.getInt("saveType", 0));
        assertEquals("tree/primary:Music", fragment.pathPreference.getSummary().toString());

        // the summary follows the naming rule chosen in its list dialog (both summaries are hidden: "")
        fragment.namingRulesPreference.setSummary("x");
        System.gc(); // the preferences hold their listeners weakly
        click(fragment, "naming_rules");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("name", fragment.preferences.getString("naming_rules", null));
        assertEquals("", fragment.namingRulesPreference.getSummary().toString());

        click(fragment, "about");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("", view.getDataString());

        click(fragment, "his");
        Intent his = shadowOf(settings).getNextStartedActivity();
        assertEquals(DownloadHistoryActivity.class.getName(), his.getComponent().getClassName());
        ActionBar bar = Robolectric.buildActivity(DownloadHistoryActivity.class, his).setup().get().getActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void folderOnAnotherVolumeIsKeptOnlyWhenWritableAndNeverTheRoot() {
        SettingsFragment fragment = openSettings();
        assertTrue(new File("target/vol").mkdirs() || new File("target/vol").isDirectory());
        result(fragment, "content://x/tree/target%2Fvol");
        assertEquals("target/vol", fragment.preferences.getString("saveDir", null));
        assertEquals(2, fragment.preferences.getInt("saveType", 0));
        assertEquals("/storage/target/vol", fragment.pathPreference.getSummary().toString());

        result(fragment, "content://x/tree/target%2Fnone");
        assertEquals("设置失败，所选目录不可读写", ShadowToast.getTextOfLatestToast());
        result(fragment, "content://x/");
        assertEquals("设置失败，请不要选择根目录", ShadowToast.getTextOfLatestToast());
        assertEquals("target/vol", fragment.preferences.getString("saveDir", null));
        assertEquals("/storage/target/vol", fragment.pathPreference.getSummary().toString());
    }

    private SettingsFragment openSettings() {
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void click(SettingsFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        Preference preference = fragment.findPreference(key);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == preference) list.performItemClick(null, i, i);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void result(SettingsFragment fragment, String uri) {
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        ShadowLooper.idleMainLooper();
    }
}
