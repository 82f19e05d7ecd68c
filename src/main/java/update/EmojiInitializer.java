/*
 * Provides a lazily built, process-wide OkHttp client and starts a background job on a private
 * pool. a passes this object, the callback and the executor to a BackgroundTask with mode 2, which
 * then runs on that pool.
 */
package update;

import app.home.tasks.BackgroundTask;

import android.content.Context;

import androidx.emoji2.text.j_2;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.OkHttpClient.Builder;

import util.AppUtils;

public final class EmojiInitializer implements j_2 {
    /**
     * volatile makes the fully built client visible to every thread that takes the double-checked
     * path in getClient.
     */
    public static volatile OkHttpClient client1;
    public Context context;

    @Override
    public void a(final AppUtils callback) {
        final androidx.emoji2.text.a_2 threadFactory = new androidx.emoji2.text.a_2("EmojiCompatInitializer");
        // With a core size of 0 and an unbounded queue, at most one worker thread runs submitted
        // tasks one after another, and the 15-second keep-alive lets the idle thread exit.
        final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new BackgroundTask(this, callback, threadPoolExecutor, 2));
    }

    // Lazily creates the shared client, guarded by a double-checked lock.
    public OkHttpClient getClient() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        OkHttpClient client = client1;
        if (client == null) {
            synchronized (EmojiInitializer.class) {
                client = client1;
                if (client == null) {
                    Builder builder = new Builder();
                    // The default Builder gives a client with OkHttp's standard timeouts and
                    // settings.
                    client = builder.build();
                    client1 = client;
                }
            }
        }

        return client;
    }
}
