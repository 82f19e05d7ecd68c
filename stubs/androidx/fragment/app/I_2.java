// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package androidx.fragment.app;

import androidx.lifecycle.ViewModel;

// fragment's state-keeping view model
public class I_2 extends ViewModel {
    public final boolean stateAutomaticallySaved;

    public I_2(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
