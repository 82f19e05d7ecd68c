package app.home.tasks;

import android.content.DialogInterface;

import java.util.List;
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
			List artList = activity.historyList;
			Map history = (Map) artList.get(index);
			byte[] enc = {};
			String header = ImageUrlResolver.valueFor(enc, enc, history);
			List historyList = activity.historyList;
			Map historyItem = (Map) historyList.get(index);
			String cleanTitle = ImageUrlResolver.valueFor(enc, enc, historyItem);
			StringBuilder fileNameBuilder = TextFormatter.builderOf(cleanTitle);
			fileNameBuilder.append("");
			String fileName = fileNameBuilder.toString();
			String quality = "128";
			RegisterRunnable registerTask = new RegisterRunnable(activity, header,
					quality, fileName, 0);
			new Thread(registerTask).start();
		}
		}
	}
}
