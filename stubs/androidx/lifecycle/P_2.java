// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package androidx.lifecycle;

// lifecycle's view model factory
public interface P_2 {
    N_2 d(Class modelClass);
}
