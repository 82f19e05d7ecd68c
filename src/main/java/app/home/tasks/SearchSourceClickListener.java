/*
 * On a dialog click, starts HomeLoadRunnable mode 0 on a new thread, passing service as the
 * keyword and type as the song index that mode 1 later uses to read songList. The position of the
 * clicked item is not used.
 */
package app.home.tasks;

import android.content.DialogInterface;

import ixdevan.pwl.android.HomeActivity;

public final class SearchSourceClickListener implements DialogInterface.OnClickListener {
	public final HomeActivity activity;
	public final String service;
	public final int type;

	public SearchSourceClickListener(HomeActivity owner, String service,
			int type) {
		this.activity = owner;
		this.service = service;
		this.type = type;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		HomeActivity activity = this.activity;
		HomeLoadRunnable task = new HomeLoadRunnable(activity, this.service,
				this.type, 0);
		new Thread(task).start();
	}
}
