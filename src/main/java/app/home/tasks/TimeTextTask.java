/*
 * Writes a formatted time value into the activity's downloadStatus view, which must happen on the
 * UI thread. Mode 0 shows the value once, and any other mode shows the same value twice joined by
 * a separator string.
 */
package app.home.tasks;

import ixdevan.pwl.android.HomeActivity;
import update.CommonUtils;
import util.AppUtils;

public final class TimeTextTask implements Runnable {
    public final int mode;
    public final HomeActivity activity;
    public final long time;

    public TimeTextTask(HomeActivity activity, long time, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.time = time;
    }

    @Override
    public final void run() {
        long time = this.time;
        HomeActivity activity = this.activity;
        switch (mode) {
            case 0:
                // String.valueOf turns the long into its decimal digits before
                // CommonUtils.formatNumber shapes it; for example, 90 is passed as "90".
                activity.downloadStatus.setText("" + CommonUtils.formatNumber(String.valueOf(time)));
                return;
            default:
                activity.downloadStatus.setText(
                    "" + CommonUtils.formatNumber(String.valueOf(time))
                    + AppUtils.decode(new byte[]{}, new byte[]{})
                    + CommonUtils.formatNumber(String.valueOf(time))
                );
                return;
        }
    }
}
