/*
 * Reacts to a broadcast in one of two ways chosen by mode. Mode 0 watches connectivity changes and
 * acts only when the network comes up after UpdateManager's check has failed. Any other mode calls
 * h on the target, cast to androidx.fragment.app.g.
 */
package update;

import ui.ToastTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

public final class NetworkReceiver extends BroadcastReceiver {
    public final int mode;
    /**
     * Holds an UpdateManager in mode 0 and the fragment object otherwise; a mismatched pair fails
     * with ClassCastException in onReceive.
     */
    public final Object target;

    public NetworkReceiver(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object obj = this.target;
        switch (mode) {
            case 0:
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                    // checkUpdate sets status 2 only after an exception, so a reconnect starts
                    // work only after a failed check; a missing extra or a network that is not
                    // connected and available does nothing.
                    if (networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable() && ((UpdateManager) obj).status == 2) {
                        new Thread(new ToastTask(9, this)).start();
                        return;
                    }
                    return;
                }
                return;
            default:
                final androidx.fragment.app.g fragmentTarget = (androidx.fragment.app.g) obj;
                fragmentTarget.h();
                return;
        }
    }
}
