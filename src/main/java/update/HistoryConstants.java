package update;

import util.Utils;

public final class HistoryConstants {
    public static final String historyName;

    static {
        historyName = "SeachHistory";
        Utils.decodeString(new byte[]{}, new byte[]{});
    }
}
