/*
 * Handles the buttons of the splash screen's permission dialog. Mode 0 opens the system's app
 * details page for this package. Any other mode first calls showPermissionDialog and then opens
 * the all-files access page for this package. Both launch with request code 2, so the result
 * returns to the activity's onActivityResult under that code.
 */
package app.home.tasks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import ixdevan.pwl.android.SplashActivity;

public final class SplashClickListener implements DialogInterface.OnClickListener {

	public final int mode;
	public final SplashActivity activity;

	public SplashClickListener(SplashActivity owner, int mode) {
		this.mode = mode;
		this.activity = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SplashActivity activity = this.activity;
		switch (mode) {
		case 0: {
			// Opens the system page with this app's details
			Intent intent = new Intent(
					Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + activity.getPackageName()));
			activity.startActivityForResult(intent, 2);
			break;
		}
		default: {
			activity.showPermissionDialog();
			Intent intent = new Intent(
					Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
			intent.setData(Uri.parse("package:" + activity.getPackageName()));
			activity.startActivityForResult(intent, 2);
			break;
		}
		}
	}
}
