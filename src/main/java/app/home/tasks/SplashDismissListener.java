/*
 * Reacts to a dialog being dismissed, by mode. Modes 0 and 1 do the same thing: while
 * permissionPending is true, the splash activity shows its permission dialog again. Any other mode
 * treats the target as a DialogFragment and forwards the dismissal to its onDismiss when the
 * fragment still has a dialog.
 */
package app.home.tasks;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import ixdevan.pwl.android.SplashActivity;

public final class SplashDismissListener implements DialogInterface.OnDismissListener {

	public final int mode;
	public final Object target;

	public SplashDismissListener(int tag, Object owner) {
		this.mode = tag;
		this.target = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		switch (this.mode) {
		case 0: {
			SplashActivity activity = (SplashActivity) this.target;
			if (activity.permissionPending) {
				activity.showPermissionDialog();
			}
			break;
		}
		case 1: {
			SplashActivity activity = (SplashActivity) this.target;
			if (activity.permissionPending) {
				activity.showPermissionDialog();
			}
			break;
		}
		default: {
			// The target must match the type the mode expects, or this cast throws
			// ClassCastException.
			DialogFragment fragment = (DialogFragment) this.target;
			Dialog d = fragment.getDialog();
			if (d != null) {
				fragment.onDismiss(d);
			}
			break;
		}
		}
	}
}
