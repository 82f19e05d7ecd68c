/*
 * Shows a screen with a flat action bar that has an up arrow and a blank title. onCreate sets the
 * window's system UI flags before inflating the layout.
 */
package ixdevan.pwl.android;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

public class DownloadHistoryActivity extends Activity {
    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(8192);
        ActionBar actionBar = getActionBar();
        actionBar.setElevation(0.0f);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        setContentView(2131492892);
    }
}
