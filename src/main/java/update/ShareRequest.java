/*
 * Carries the activity that starts the share and the path of the file to share or delete.
 */
package update;

import android.app.Activity;

public final class ShareRequest {
    public Activity activity;
    public String filePath;
}
