// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package androidx.emoji2.text;

import java.util.concurrent.ThreadFactory;

// emoji2's named thread factory
public class a_2 implements ThreadFactory {
    public final String name;

    public a_2(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
