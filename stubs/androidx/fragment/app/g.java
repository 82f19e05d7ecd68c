// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package androidx.fragment.app;

// fragment's broadcast target
public class g {
    public void h() {
    }
}
