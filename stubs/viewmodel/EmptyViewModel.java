// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package viewmodel;

import androidx.lifecycle.ViewModel;

public class EmptyViewModel extends ViewModel {
}
