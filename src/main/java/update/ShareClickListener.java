/*
 * Handles a dialog button press for a ShareRequest. Mode 0 reads the whole file as text, sends it
 * through a plain-text ACTION_SEND intent started from the request's activity, and then deletes
 * the file. Any other mode only deletes the file.
 */
package update;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class ShareClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ShareRequest request;

    public ShareClickListener(ShareRequest shareRequest, int mode) {
        this.mode = mode;
        this.request = shareRequest;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ShareRequest shareRequest = this.request;
        int currentMode = this.mode;
        switch (currentMode) {
            case 0:
                Intent intent = new Intent("android.intent.action.SEND");
                String text = "";
                // try-with-resources closes the stream even when a read fails.
                try (FileInputStream fileInputStream = new FileInputStream(shareRequest.filePath)) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read != -1) {
                            byteArrayOutputStream.write(buffer, 0, read);
                        } else {
                            fileInputStream.close();
                            // The bytes are decoded with the platform default charset.
                            text = byteArrayOutputStream.toString();
                            break;
                        }
                    }
                } catch (Exception ignored) {
                    // the log stays for the next start
                    return;
                }
                // The text is copied into the extra before the file is deleted below, so the
                // deletion does not change what is shared.
                intent.putExtra("android.intent.extra.TEXT", text);
                intent.setType("text/plain");
                // An ActivityNotFoundException from startActivity is not caught here, so in that
                // case the deletion below is not reached and the file stays.
                shareRequest.activity.startActivity(intent);
                new File(shareRequest.filePath).delete();
                return;
            default:
                // Dismissal path: the file is discarded without being read.
                new File(shareRequest.filePath).delete();
                return;
        }
    }
}
