// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package androidx.emoji2.text;

// emoji2's font-request config: b is its metadata loader
public class g {
    public Object b;
}
