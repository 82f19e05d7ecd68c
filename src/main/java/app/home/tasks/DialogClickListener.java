/*
 * Handles a dialog button press by mode and casts target to match. Mode 0 finishes a
 * LoginActivity, and mode 1 opens a view intent from a SettingsFragment. Any other mode finishes
 * the activity held by an UpdateManager, which is the case BackgroundTask uses for its update
 * dialog.
 */
package app.home.tasks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ixdevan.pwl.android.LoginActivity;
import ixdevan.pwl.android.SettingsFragment;
import update.UpdateManager;
import util.AppUtils;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public DialogClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object obj = target;
        switch (mode) {
            case 0: {
                LoginActivity activity = (LoginActivity) obj;
                activity.finish();
                return;
            }
            case 1: {
                SettingsFragment fragment = (SettingsFragment) obj;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("" + ""));
                try {
                    fragment.startActivity(intent);
                    return;
                } catch (Exception e) {
                    AppUtils.showToast(fragment.getContext(), "");
                    return;
                }
            }
            default: {
                ((UpdateManager) obj).activity.finish();
                return;
            }
        }
    }
}
