/*
 * Responds to a choice in a song dialog, where index names the song in the activity's songList and
 * which is the chosen item. Mode 0 starts a DownloadTask on a new thread with both numbers. Any
 * other mode reads values from the song's map, builds a file name and starts RegisterRunnable mode
 * 0 on a new thread, which requests the song's URL and plays it.
 */
package app.home.tasks;

import android.content.DialogInterface;

import java.util.Map;

import format.TextFormatter;
import resolver.ImageUrlResolver;
import ixdevan.pwl.android.HomeActivity;

public final class HomeItemClickListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final HomeActivity activity;
	public final int index;

	public HomeItemClickListener(HomeActivity owner, int index, int kind) {
		this.mode = kind;
		this.activity = owner;
		this.index = index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int index = this.index;
		switch (this.mode) {
		case 0: {
			HomeActivity activity = this.activity;
			DownloadTask task = new DownloadTask(activity, index, which);
			new Thread(task).start();
			break;
		}
		default: {
			HomeActivity activity = this.activity;
			Map song = (Map) activity.songList.get(index);
			byte[] enc = {};
			String songId = ImageUrlResolver.valueFor(enc, enc, song);
			String cleanTitle = ImageUrlResolver.valueFor(enc, enc, song);
			StringBuilder fileNameBuilder = TextFormatter.builderOf(cleanTitle);
			fileNameBuilder.append("");
			String fileName = fileNameBuilder.toString();
			// The quality string is passed as RegisterRunnable's second argument, which mode 0
			// forwards to requestSongUrl along with the id.
			String quality = "128";
			RegisterRunnable registerTask = new RegisterRunnable(activity, songId,
					quality, fileName, 0);
			new Thread(registerTask).start();
		}
		}
	}
}
