/*
 * Runs one of three jobs chosen by mode. Mode 0 runs on a worker thread: it shows the loading
 * dialog, fetches options for a keyword through HomeActivity.parseMvUrls, posts a mode 1 instance
 * with the results to the UI thread and then dismisses the loading dialog. Mode 1 runs on the UI
 * thread and turns the size of each result into a label for a choice dialog whose clicks go to
 * DialogActionListener2. The second constructor fixes mode 2, which reaches the default branch and
 * forwards the index and payload to the holder's target.
 */
package app.home.tasks;

import android.app.AlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import channel.ChannelHolder;
import common.ExceptionToastTask;
import resolver.ImageUrlResolver;
import ixdevan.pwl.android.HomeActivity;
import update.CommonUtils;

public final class HomeLoadRunnable implements Runnable {
	public final int mode;
	/**
	 * Holds the keyword string in mode 0, the result list in mode 1 and the item forwarded in the
	 * default branch.
	 */
	public final Object payload;
	/**
	 * Either a HomeActivity or a ChannelHolder, cast according to mode; a mismatched pair throws
	 * ClassCastException in run.
	 */
	public final Object source;
	/**
	 * In modes 0 and 1 the song's position in songList; mode 0 passes it unchanged to the mode 1
	 * task it posts.
	 */
	public final int index;

	public HomeLoadRunnable(HomeActivity owner, Serializable items,
			int index, int kind) {
		this.mode = kind;
		this.source = owner;
		this.payload = items;
		this.index = index;
	}

	public HomeLoadRunnable(ChannelHolder owner, int index,
			Serializable items) {
		this.mode = 2;
		this.source = owner;
		this.index = index;
		this.payload = items;
	}

	@Override
	public final void run() {
		int index = this.index;
		Object source = this.source;
		Object payload = this.payload;
		switch (this.mode) {
		// The default label comes first, but Java still matches cases 0 and 1 before falling back
		// to it; mode 2 and any unknown mode end here.
		default: {
			ChannelHolder holder = (ChannelHolder) source;
			holder.target.dispatch(index, (Serializable) payload);
			break;
		}
		case 0: {
			HomeActivity activity = (HomeActivity) source;

			String keyword = (String) payload;
			try {
				// The loading dialog is requested on the UI thread, and the 50 ms sleep lets it
				// appear before the blocking fetch starts.
				activity.runOnUiThread(new HomeUiTask(activity, 3));
				Thread.sleep(50L);
				ArrayList resultList = HomeActivity.parseMvUrls(keyword);
				activity.runOnUiThread(new HomeLoadRunnable(activity,
						resultList, index, 1));
			} catch (Exception e) {
				// Any failure, including one from the sleep, is reported through
				// ExceptionToastTask mode 1, and no choice dialog is posted.
				activity.runOnUiThread(new ExceptionToastTask(activity, 1, e));
			}
			// Placed after the try, the dismissal runs on both the success and the failure path.
			activity.dismissDialog();
			break;
		}
		case 1: {
			// Offers one entry per available quality, labelled with its size
			HomeActivity activity = (HomeActivity) source;
			// The dialog title is read from the song's map at index, so index must still be valid
			// in songList when this task runs.
			Map itemMap = (Map) activity.songList.get(index);
			String titleText = ImageUrlResolver.valueFor(new byte[] {},
					new byte[] {}, itemMap);

			List resultList = (List) payload;
			int resultSize = resultList.size();
			String[] qualityOptions;
			// Only lists of one to four entries get labels, and each entry needs a size value,
			// because a missing one makes toString throw NullPointerException; any other list size
			// leaves qualityOptions null.
			switch (resultSize) {
			case 1: {
				Object entry = ((List) payload).get(0);
				Map optionMap = (Map) entry;
				Object sizeValue = optionMap.get("size");
				String size1 = sizeValue.toString();
				// Each raw size is formatted by CommonUtils.formatSize, and buildLabel then turns
				// it into a label using a fresh StringBuilder.
				String formatted = CommonUtils.formatSize(size1);
				qualityOptions = new String[1];
				StringBuilder builder = new StringBuilder();
				qualityOptions[0] = ImageUrlResolver.buildLabel(new byte[] {},
						new byte[] {}, builder, formatted);
				break;
			}
			case 2:
				Object entry = ((List) payload).get(0);
				Map optionMap1 = (Map) entry;
				Object sizeValue1 = optionMap1.get("size");
				String size1 = sizeValue1.toString();
				String formatted1 = CommonUtils.formatSize(size1);
				Object entry2 = ((List) payload).get(1);
				Map optionMap2 = (Map) entry2;
				Object sizeValue2 = optionMap2.get("size");
				String size2 = sizeValue2.toString();
				String formatted2 = CommonUtils.formatSize(size2);
				qualityOptions = new String[2];
				StringBuilder builder1 = new StringBuilder();
				qualityOptions[0] = ImageUrlResolver.buildLabel(new byte[] {},
						new byte[] {}, builder1, formatted1);
				StringBuilder builder2 = new StringBuilder();
				qualityOptions[1] = ImageUrlResolver.buildLabel(new byte[] {},
						new byte[] {}, builder2, formatted2);
				break;
			case 3:
				Object entry3 = ((List) payload).get(0);
				Map optionMap3 = (Map) entry3;
				Object sizeValue3 = optionMap3.get("size");
				String size3 = sizeValue3.toString();
				String formatted3 = CommonUtils.formatSize(size3);
				Object entry4 = ((List) payload).get(1);
				Map optionMap4 = (Map) entry4;
				Object sizeValue4 = optionMap4.get("size");
				String size4 = sizeValue4.toString();
				String formatted4 = CommonUtils.formatSize(size4);
				Object entry5 = ((List) payload).get(2);
				Map optionMap5 = (Map) entry5;
				Object sizeValue5 = optionMap5.get("size");
				String size5 = sizeValue5.toString();
				String formatted5 = CommonUtils.formatSize(size5);
				qualityOptions = new String[3];
				StringBuilder builderThird1 = new StringBuilder();
				qualityOptions[0] = ImageUrlResolver.buildLabel(new byte[] {},
						new byte[] {}, builderThird1, formatted3);
				StringBuilder builderThird2 = new StringBuilder();
				qualityOptions[1] = ImageUrlResolver.buildLabel(new byte[] {},
						new byte[] {}, builderThird2, formatted4);
				StringBuilder builderThird3 = new StringBuilder();
				qualityOptions[2] = ImageUrlResolver.buildLabel(new byte[] {},
						new byte[] {}, builderThird3, formatted5);
				break;
			case 4:
				Object entry6 = ((List) payload).get(0);
				Map optionMap6 = (Map) entry6;
				Object sizeValue6 = optionMap6.get("size");
				String size6 = sizeValue6.toString();
				String formatted6 = CommonUtils.formatSize(size6);
				Object entry7 = ((List) payload).get(1);
				Map optionMap7 = (Map) entry7;
				Object sizeValue7 = optionMap7.get("size");
				String size7 = sizeValue7.toString();
				String formatted7 = CommonUtils.formatSize(size7);
				Object entry8 = ((List) payload).get(2);
				Map optionMap8 = (Map) entry8;
				Object sizeValue8 = optionMap8.get("size");
				String size8 = sizeValue8.toString();
				String formatted8 = CommonUtils.formatSize(size8);
				Object entry9 = ((List) payload).get(3);
				Map optionMap9 = (Map) entry9;
				Object sizeValue9 = optionMap9.get("size");
				String size9 = sizeValue9.toString();
				String formatted9 = CommonUtils.formatSize(size9);
				qualityOptions = new String[4];
				StringBuilder builder5 = new StringBuilder();
				qualityOptions[0] = ImageUrlResolver.buildLabel(new byte[] {},
						new byte[] {}, builder5, formatted6);
				StringBuilder builder6 = new StringBuilder();
				qualityOptions[1] = ImageUrlResolver.buildLabel(new byte[] {},
						new byte[] {}, builder6, formatted7);
				StringBuilder builder7 = new StringBuilder();
				qualityOptions[2] = ImageUrlResolver.buildLabel(new byte[] {},
						new byte[] {}, builder7, formatted8);
				StringBuilder builder8 = new StringBuilder();
				qualityOptions[3] = ImageUrlResolver.buildLabel(new byte[] {},
						new byte[] {}, builder8, formatted9);
				break;
			default:
				qualityOptions = null;
				break;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(titleText);
			// Labels are built in list order, so item n in the dialog matches entry n of the
			// payload handed to DialogActionListener2.
			DialogActionListener2 actionListener = new DialogActionListener2(
					activity, 0, payload);
			builder.setItems(qualityOptions, actionListener);
			// This button has no listener, so tapping it only closes the dialog.
			builder.setPositiveButton("", null);
			builder.show();
		}
		}
	}
}
