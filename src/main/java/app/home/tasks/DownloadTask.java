/*
 * Prepares and starts the download of one song from the activity's song list on a worker thread.
 * It checks the activity's downloading flag and reads song fields from the list entry at the given
 * position. It then picks a target directory from the saveType and saveDir preferences, builds a
 * file name from the naming_rules preference and posts a UI update. Finally it tests the chosen
 * quality label to pick a quality code for requestSongUrl and passes the resolved URL to
 * downloadSong. The first quality test that matches wins and returns.
 */
package app.home.tasks;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

import format.TextFormatter;
import resolver.ImageUrlResolver;
import ixdevan.pwl.android.HomeActivity;
import util.AppUtils;

public final class DownloadTask implements Runnable {
    public final HomeActivity activity;
    public final int position;
    public final int qualityIndex;

    public DownloadTask(HomeActivity activity, int position, int qualityIndex) {
        this.activity = activity;
        this.position = position;
        this.qualityIndex = qualityIndex;
    }

    @Override
    public final void run() {
        HomeActivity activity = this.activity;
        // The task goes on only while activity.downloading is true; otherwise it shows a toast and
        // posts HomeUiTask mode 2 to the UI thread.
        if (!activity.downloading) {
            activity.showToast("\u5f53\u524d\u5df2\u6709\u6b63\u5728\u4e0b\u8f7d\u7684\u4efb\u52a1");
            activity.runOnUiThread(new HomeUiTask(activity, 2));
            return;
        }
        int position = this.position;
        // Every field is read from the same map at position, so the list must still hold that
        // position or get throws IndexOutOfBoundsException.
        String id = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
        String name = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
        String artist = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
        String album = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
        String cover = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
        String lyricId = ImageUrlResolver.getString(new byte[]{}, new byte[]{}, (Map) activity.songList.get(position));
        // qualityIndex must lie within the options array currently stored on the activity, or this
        // throws ArrayIndexOutOfBoundsException.
        String quality = activity.qualityOptions[this.qualityIndex];
        String downloadsDir = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        String separator = File.separator;
        // The public Downloads/Music folder is the default, and it is kept when saveType is 1 and
        // saveDir is empty.
        activity.downloadDir = downloadsDir + separator + "Music";
        String saveDir = activity.preferences.getString("saveDir", "");
        // saveType 1, which is also the default, places saveDir under storageRoot. Any other value
        // builds the path from "storage" and saveDir, and the task stops with a toast when that
        // directory cannot be written.
        if (activity.preferences.getInt("saveType", 1) == 1) {
            if (!saveDir.equals("")) {
                activity.downloadDir = activity.storageRoot + separator + saveDir;
            }
        } else {
            activity.downloadDir = "storage" + separator + saveDir;
            if (!new File(activity.downloadDir).canWrite()) {
                activity.showToast("\u5916\u90e8\u5b58\u50a8\u5668\u4e0d\u5b58\u5728\u6216\u4e0d\u53ef\u8bfb\uff0c\u8bf7\u5230\u8bbe\u7f6e\u66f4\u6539\u4fdd\u5b58\u76ee\u5f55");
                return;
            }
        }
        // When the naming_rules preference equals the compared value, the name is rebuilt from the
        // artist through TextFormatter.newBuilder and ImageUrlResolver.append with the album.
        if (activity.preferences.getString("naming_rules", AppUtils.decode(new byte[]{}, new byte[]{})).equals(AppUtils.decode(new byte[]{}, new byte[]{}))) {
            StringBuilder builder = TextFormatter.newBuilder(artist);
            name = ImageUrlResolver.append(new byte[]{}, new byte[]{}, builder, album);
        }
        // Eight substrings are stripped from the name in turn to form fileName, and each replace
        // removes every occurrence, not just the first.
        String fileName = name.replace(AppUtils.decode(new byte[]{}, new byte[]{}), "").replace(AppUtils.decode(new byte[]{}, new byte[]{}), "").replace(AppUtils.decode(new byte[]{}, new byte[]{}), "").replace(AppUtils.decode(new byte[]{}, new byte[]{}), "").replace(AppUtils.decode(new byte[]{}, new byte[]{}), "").replace(AppUtils.decode(new byte[]{}, new byte[]{}), "").replace(AppUtils.decode(new byte[]{}, new byte[]{}), "").replace(AppUtils.decode(new byte[]{}, new byte[]{}), "");
        // HomeUiTask mode 3 is posted to the UI thread before the network request. The 100 ms
        // sleep gives it time to run, and an interrupt only ends the sleep early.
        activity.runOnUiThread(new HomeUiTask(activity, 3));
        try {
            Thread.sleep(100L);
        } catch (Exception unused) {
        }
        if (quality.contains("")) {
            // requestSongUrl runs here on the worker thread. The dialog is dismissed whether or
            // not a URL came back, and a null or empty URL ends the task without downloading.
            String playUrl = activity.requestSongUrl(id, "128");
            activity.dismissDialog();
            if (!TextUtils.isEmpty(playUrl)) {
                activity.downloadSong(playUrl, activity.downloadDir + AppUtils.decode(new byte[]{}, new byte[]{}) + fileName + "", artist, album, cover, lyricId, id);
            }
            return;
        }
        if (quality.contains("")) {
            String playUrl2 = activity.requestSongUrl(id, "320");
            activity.dismissDialog();
            if (!TextUtils.isEmpty(playUrl2)) {
                activity.downloadSong(playUrl2, activity.downloadDir + AppUtils.decode(new byte[]{}, new byte[]{}) + fileName + "", artist, album, cover, lyricId, id);
            }
            return;
        }
        if (quality.contains("")) {
            // The flac, hires and master branches all save the file with a .flac extension.
            String playUrl3 = activity.requestSongUrl(id, "flac");
            activity.dismissDialog();
            if (!TextUtils.isEmpty(playUrl3)) {
                activity.downloadSong(playUrl3, activity.downloadDir + AppUtils.decode(new byte[]{}, new byte[]{}) + fileName + ".flac", artist, album, cover, lyricId, id);
            }
            return;
        }
        if (quality.contains("")) {
            String playUrl4 = activity.requestSongUrl(id, "hires");
            activity.dismissDialog();
            if (!TextUtils.isEmpty(playUrl4)) {
                activity.downloadSong(playUrl4, activity.downloadDir + AppUtils.decode(new byte[]{}, new byte[]{}) + fileName + ".flac", artist, album, cover, lyricId, id);
            }
            return;
        }
        if (quality.contains("")) {
            String playUrl5 = activity.requestSongUrl(id, "master");
            activity.dismissDialog();
            if (!TextUtils.isEmpty(playUrl5)) {
                activity.downloadSong(playUrl5, activity.downloadDir + AppUtils.decode(new byte[]{}, new byte[]{}) + fileName + ".flac", artist, album, cover, lyricId, id);
            }
        }
    }
}
