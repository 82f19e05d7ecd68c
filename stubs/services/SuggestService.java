// Stand-in for the search-suggestion service (mobilecdn.kugou.com/new/app/i/search.php): test support, not part of the app.
package services;

import java.net.URLDecoder;
import java.util.Locale;
import java.util.StringJoiner;

/** Answers with the catalogue phrases that contain the keyword (case-insensitive). */
public final class SuggestService {
    public static final String[] CATALOGUE = {"周杰伦", "周杰伦 晴天", "周杰伦 稻香", "七里香", "陈奕迅 十年", "林俊杰 江南", "邓紫棋 光年之外",
        "Taylor Swift", "Taylor Swift Love Story", "Shape of You", "Yesterday", "Hello Adele", "Let It Go"};

    static String suggest(String query) {
        String k = "";
        for (String p : query == null ? new String[0] : query.split("&"))
            if (p.startsWith("keyword=")) k = URLDecoder.decode(p.substring(8), java.nio.charset.StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
        StringJoiner out = new StringJoiner(",", "{\"data\":[", "]}");
        for (String c : CATALOGUE) if (!k.isEmpty() && c.toLowerCase(Locale.ROOT).contains(k)) out.add("{\"keyword\":" + StandInServices.q(c) + "}");
        return out.toString();
    }
}
