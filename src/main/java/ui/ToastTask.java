package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;

import ixdevan.pwl.android.LoginActivity;
import ixdevan.pwl.android.RegisterActivity;
import update.NetworkReceiver;
import update.UpdateManager;

public final class ToastTask implements Runnable {
    public final int mode;
    public final Object target;

    public ToastTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 6: {
                LoginActivity activity = (LoginActivity) target;
                activity.loginDialog = showLoading(activity);
                return;
            }
            case 7: {
                RegisterActivity activity = (RegisterActivity) target;
                activity.progressDialog = showLoading(activity);
                return;
            }
            case 8: {
                Activity activity = (Activity) target;
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                return;
            }
            default: {
                ((UpdateManager) ((NetworkReceiver) target).target).checkUpdate();
            }
        }
    }

    private static Dialog showLoading(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(LayoutInflater.from(activity).inflate(2131492919, null));
        dialog.setCancelable(false);
        if (!activity.isDestroyed()) {
            dialog.show();
        }
        return dialog;
    }
}
