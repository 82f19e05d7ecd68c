// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package profileinstaller;

import java.io.Serializable;

// profile installer's result callback
public interface ResultCallback {
    void onResultReceived(int code, Serializable data);

    void onDiagnosticReceived();
}
