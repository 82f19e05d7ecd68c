package common;

import android.os.Handler;

import imageloader.LoadEngine;
import imageloader.LoadTask;
import ixdevan.pwl.android.RegisterActivity;

public final class TaskRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int mode;
    public final boolean flag;
    private CharSequence label;

    public TaskRunnable(Object first, Object second, int mode, boolean flag) {
        this.first = first;
        this.second = second;
        this.mode = mode;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 5: {
                // one tick a second on the send-code button until it is enabled again
                RegisterActivity activity = (RegisterActivity) first;
                if (label == null) {
                    label = activity.submitButton.getText();
                }
                activity.countdown--;
                if (activity.countdown > 0) {
                    activity.submitButton.setText(activity.countdown + "s");
                    ((Handler) second).postDelayed(this, 1000);
                } else {
                    activity.submitButton.setText(label);
                    activity.submitButton.setEnabled(true);
                }
                return;
            }
            default:
                ((LoadEngine) first).submit((LoadTask) second);
        }
    }
}
