// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package androidx.emoji2.text;

import util.AppUtils;

// emoji2's metadata loader: loads and reports to the callback
public interface j_2 {
    void a(AppUtils callback);
}
