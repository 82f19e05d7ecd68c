/*
 * Runs one step of the update flow for an UpdateManager, chosen by mode. Mode 0 shows the update
 * dialog, whose button listener receives the manager. Mode 1 reuses a matching APK or downloads a
 * new one, checks its hash against checksum and installs it. Any other mode creates the progress
 * dialog; mode 1 posts that step before downloading and dismisses the dialog afterwards.
 */
package update;

import app.home.tasks.DialogActionListener2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import java.io.File;

import util.AppUtils;

public final class UpdateRunnable implements Runnable {
    public final int mode;
    public final UpdateManager updater;

    public UpdateRunnable(UpdateManager updateManager, int mode) {
        this.mode = mode;
        this.updater = updateManager;
    }

    @Override
    public final void run() {
        UpdateManager updateManager = this.updater;
        int currentMode = this.mode;
        switch (currentMode) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(updateManager.activity);
                builder.setTitle(updateManager.title);
                builder.setMessage(updateManager.content);
                // Not cancelable, so the back key and outside touches do not close it; only a
                // button does.
                builder.setCancelable(false);
                if (updateManager.forceUpdate.equals(AppUtils.decodeString(new byte[]{}, new byte[]{}))) {
                    builder.setPositiveButton("", null);
                }
                // DialogActionListener2 receives the manager, mode 2 and the builder.
                builder.setNegativeButton(updateManager.buttonText, new DialogActionListener2(updateManager, 2, builder));
                builder.show();
                return;
            case 1:
                Activity activity = updateManager.activity;
                String apkPath = updateManager.apkPath;
                try {
                    // An existing file with the expected hash is installed at once, skipping the
                    // download.
                    if (new File(apkPath).exists() && AppUtils.fileHash(apkPath).equals(updateManager.checksum)) {
                        updateManager.installApk(apkPath);
                        return;
                    }
                    // The progress dialog is built on the UI thread, because this branch does a
                    // blocking download and cannot run there.
                    activity.runOnUiThread(new UpdateRunnable(updateManager, 2));
                    AppUtils.showToast(activity, "正在下载更新包，请稍候...");
                    Thread.sleep(50L);
                    updateManager.downloadApk();
                    String downloadedHash = AppUtils.fileHash(apkPath);
                    Dialog dialog = updateManager.progressDialog;
                    // progressDialog can still be null if the posted mode-2 step has not run yet,
                    // and a dialog is not dismissed once its activity is destroyed.
                    if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
                        updateManager.progressDialog.dismiss();
                    }
                    // A mismatched file is kept, and the next run of this branch fails the same
                    // hash check and downloads again.
                    if (downloadedHash.equals(updateManager.checksum)) {
                        updateManager.installApk(apkPath);
                        return;
                    } else {
                        AppUtils.showToast(activity, "安装包校验失败，文件已损坏，请稍后再试");
                        return;
                    }
                } catch (Exception e) {
                    Dialog shown = updateManager.progressDialog;
                    if (shown != null && shown.isShowing() && !activity.isDestroyed()) {
                        shown.dismiss();
                    }
                    // Any failure, including download and hashing errors, is reported with the
                    // exception's text.
                    AppUtils.showToast(activity, "" + e.toString());
                    return;
                }
            default:
                Activity activity2 = updateManager.activity;
                // Each run replaces the stored dialog, so mode 1 dismisses only the most recent
                // one.
                updateManager.progressDialog = new Dialog(activity2);
                View inflate = LayoutInflater.from(activity2).inflate(2131492919, null);
                updateManager.progressDialog.setContentView(inflate);
                updateManager.progressDialog.setCancelable(false);
                // The dialog is created in either case but shown only while the activity is still
                // alive.
                if (!activity2.isDestroyed()) {
                    updateManager.progressDialog.show();
                    return;
                }
                return;
        }
    }
}
