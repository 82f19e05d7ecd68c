/*
 * Plays a URL through the activity's single shared MediaPlayer. Mode 0 only starts a new thread
 * that runs a copy of this task with mode 1, so the caller is not blocked. Any other mode performs
 * the blocking prepare on the current thread and then posts HomeTaskRunnable mode 4 with the title
 * to the UI thread.
 */
package app.home.tasks;

import android.media.MediaPlayer;

import ixdevan.pwl.android.HomeActivity;

public final class PlaybackTask implements Runnable {
    public final int mode;
    public final HomeActivity activity;
    public final String url;
    public final String title;

    public PlaybackTask(HomeActivity activity, String url, String title, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    @Override
    public final void run() {
        HomeActivity activity = this.activity;
        String title = this.title;
        String url = this.url;

        switch (mode) {
            case 0:
                // Starts the actual playback on a background thread
                new Thread(new PlaybackTask(activity, url, title, 1)).start();
                return;
            default:
                // one playback thread at a time sets up the shared player
                synchronized (PlaybackTask.class) {
                    try {
                        // The player is created once and reused; reset clears any earlier source
                        // so that setDataSource is allowed again.
                        if (activity.mediaPlayer == null) {
                            activity.mediaPlayer = new MediaPlayer();
                        }
                        activity.mediaPlayer.reset();
                        activity.mediaPlayer.setDataSource(url);
                        activity.mediaPlayer.prepare();
                        activity.mediaPlayer.start();
                        activity.runOnUiThread(new HomeTaskRunnable(activity, title, 4));
                    } catch (Exception e) {
                        // Any failure in setDataSource, prepare or start is reported as a toast,
                        // and the player stays in whatever state it had reached.
                        activity.showToast(e.toString());
                    }
                }
                return;
        }
    }
}
