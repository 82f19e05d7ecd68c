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

import net.NetClient;
import net.NetClientBuilder;

import util.Utils;

public final class EmojiInitializer implements j_2 {
    public static NetClient client1;
    public Context context;

    @Override
    public void a(final Utils callback) {
        final androidx.emoji2.text.a_2 threadFactory = new androidx.emoji2.text.a_2("EmojiCompatInitializer");
        final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new BackgroundTask(this, callback, threadPoolExecutor, 2));
    }

    // Lazily creates the shared client, guarded by a double-checked lock.
    public NetClient getClient() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        NetClient client = client1;
        if (client == null) {
            synchronized (EmojiInitializer.class) {
                client = client1;
                if (client == null) {
                    NetClientBuilder builder = new NetClientBuilder();
                    client = new NetClient(builder);
                    client1 = client;
                }
            }
        }

        return client;
    }
}
