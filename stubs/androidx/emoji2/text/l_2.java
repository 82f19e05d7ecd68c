// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import util.AppUtils;

// emoji2's loader callback: hands a failure on and stops the loading executor
public class l_2 extends AppUtils {
    public final AppUtils callback;
    public final ThreadPoolExecutor executor;

    public l_2(AppUtils callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void logError(Throwable error) {
        callback.logError(error);
        executor.shutdown();
    }
}
