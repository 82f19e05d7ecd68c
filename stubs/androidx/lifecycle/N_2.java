// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package androidx.lifecycle;

// lifecycle's view model
public abstract class N_2 {
}
