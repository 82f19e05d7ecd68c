// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package channel;

import java.io.Serializable;

// a channel that hands an indexed item on to its target
public class ChannelHolder {
    public ChannelHolder target;

    public void dispatch(int index, Serializable item) {
    }
}
