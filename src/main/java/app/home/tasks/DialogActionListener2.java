/*
 * Handles a press inside a dialog, with the constructor's integer choosing the action and the
 * owner and payload objects cast to whatever that action expects. Kind 0 opens the "url" entry of
 * the map at the pressed index of a payload list in a viewer activity. Kind 1 copies the payload
 * text to the clipboard and shows a toast. Any other kind treats the owner as an UpdateManager,
 * shows the payload dialog builder, then either starts a background update runnable or opens the
 * update URL.
 */
package app.home.tasks;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.List;
import java.util.Map;

import ixdevan.pwl.android.HomeActivity;
import update.UpdateManager;
import update.UpdateRunnable;
import util.AppUtils;

public final class DialogActionListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public DialogActionListener2(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object payload = this.payload;
        Object owner = this.owner;
        int kind = this.kind;

        switch (kind) {
            case 0: {
                HomeActivity context = (HomeActivity) owner;
                Intent intent = new Intent("android.intent.action.VIEW");
                // which is the pressed item's index in the dialog list, so the payload list must
                // be in the same order as the dialog's items; a map without a "url" key throws
                // NullPointerException here.
                String url = ((Map) ((List) payload).get(which)).get("url").toString();
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                break;
            }
            case 1: {
                String text = (String) payload;
                HomeActivity activity = (HomeActivity) owner;
                // Any failure getting the clipboard service or setting the clip is swallowed, and
                // then no toast appears.
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("", text));
                    activity.showToast("");
                } catch (Exception ignored) {
                }
                break;
            }
            default: {
                UpdateManager updater = (UpdateManager) owner;
                ((AlertDialog.Builder) payload).show();

                // Only the exact string "direct" runs the updater's runnable with mode 1 on a new
                // thread; every other urlType hands the updater's URL to an external viewer.
                if (updater.urlType.equals("direct")) {
                    new Thread(new UpdateRunnable(updater, 1)).start();
                } else {
                    // A failure to start the viewer, such as no activity able to handle the URI,
                    // is shown to the user as a toast instead of escaping.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(updater.url));
                        updater.activity.startActivity(intent);
                    } catch (Exception e) {
                        AppUtils.showToast(updater.activity, e.toString());
                    }
                }
                break;
            }
        }
    }
}
