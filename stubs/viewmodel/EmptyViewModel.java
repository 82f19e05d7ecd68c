// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package viewmodel;

import androidx.lifecycle.N_2;

public class EmptyViewModel extends N_2 {
}
