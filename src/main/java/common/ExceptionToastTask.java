package common;

import android.widget.Toast;

import ixdevan.pwl.android.HomeActivity;

public final class ExceptionToastTask implements Runnable {
    public final HomeActivity activity;
    public final int mode;
    public final Exception error;

    public ExceptionToastTask(HomeActivity activity, int mode, Exception error) {
        this.activity = activity;
        this.mode = mode;
        this.error = error;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, error.toString(), Toast.LENGTH_LONG).show();
    }
}
