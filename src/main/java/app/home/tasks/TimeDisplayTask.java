/*
 * Shows a playback position and a duration in the activity's downloadStatus view, each formatted
 * by CommonUtils.formatNumber and joined by a separator string. It touches a view, so it must run
 * on the UI thread.
 */
package app.home.tasks;

import ixdevan.pwl.android.HomeActivity;
import update.CommonUtils;
import util.AppUtils;

public final class TimeDisplayTask implements Runnable {
    public final HomeActivity activity;
    public final long position;
    public final long duration;

    public TimeDisplayTask(HomeActivity activity, long position, long duration) {
        this.activity = activity;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public final void run() {
        HomeActivity activity = this.activity;
        long position = this.position;
        long duration = this.duration;
        // Both longs are turned into decimal strings before formatting; for example, 5000 is
        // passed as "5000".
        activity.downloadStatus.setText("" + CommonUtils.formatNumber(String.valueOf(position)) + AppUtils.decode(new byte[]{}, new byte[]{}) + CommonUtils.formatNumber(String.valueOf(duration)));
    }
}
