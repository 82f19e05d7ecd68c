/*
 * Seeks the activity's media player only when the user releases the seek bar, using the bar's
 * progress as the position; moves while dragging do nothing.
 */
package app.home.tasks;

import android.widget.SeekBar;

import ixdevan.pwl.android.HomeActivity;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final HomeActivity activity;

    public ProgressSeekListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The progress value is passed to seekTo unchanged, so the bar's range has to use the
        // player's position units.
        activity.mediaPlayer.seekTo(seekBar.getProgress());
    }
}
