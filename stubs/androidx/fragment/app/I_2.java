// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package androidx.fragment.app;

import androidx.lifecycle.N_2;

// fragment's state-keeping view model
public class I_2 extends N_2 {
    public final boolean stateAutomaticallySaved;

    public I_2(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
