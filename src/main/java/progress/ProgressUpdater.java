package progress;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import ixdevan.pwl.android.HomeActivity;
import update.CommonUtils;

// the player dialog's seek bar and time follow the player while it plays
public final class ProgressUpdater implements Runnable {
    public final HomeActivity activity;
    public final SeekBar seekBar;
    public final TextView timeView;
    public final int mode;

    public ProgressUpdater(HomeActivity activity, SeekBar seekBar, TextView timeView, int mode) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.timeView = timeView;
        this.mode = mode;
    }

    @Override
    public final void run() {
        MediaPlayer player = activity.mediaPlayer;
        if (player == null || !player.isPlaying()) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        timeView.setText(CommonUtils.formatTime(position / 1000) + "/" + CommonUtils.formatTime(duration / 1000));
        activity.handler.postDelayed(this, 500);
    }
}
