/*
 * Holds the shared name "SeachHistory", assigned once when the class is first loaded.
 */
package update;

import util.AppUtils;

public final class HistoryConstants {
    public static final String historyName;

    static {
        historyName = "SeachHistory";
        AppUtils.decodeString(new byte[]{}, new byte[]{});
    }
}
