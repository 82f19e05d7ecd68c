// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package androidx.emoji2.text;

import java.util.concurrent.Executor;

import util.AppUtils;

// emoji2's font-request metadata loader: d guards f, the executor it loads on
public class r_2 implements j_2 {
    public final Object d = new Object();
    public Executor f;

    /**
     * Empty here, so the callback is never called, where emoji2's font loader loads the font and
     * reports the result to it.
     */
    @Override
    public void a(AppUtils callback) {
    }
}
