package resolver;

import java.util.Map;

import util.AppUtils;

// values of the result maps under hidden keys, and labels that start with hidden text
public final class ImageUrlResolver {
    public static String getString(byte[] data, byte[] key, Map map) {
        Object value = map.get(AppUtils.decode(data, key));
        return value == null ? "" : value.toString();
    }

    public static String valueFor(byte[] data, byte[] key, Map map) {
        return getString(data, key, map);
    }

    public static String resolve(byte[] data, byte[] key, Map map) {
        return getString(data, key, map);
    }

    public static String append(byte[] data, byte[] key, StringBuilder builder, String text) {
        return builder.append(AppUtils.decode(data, key)).append(text).toString();
    }

    public static String buildLabel(byte[] data, byte[] key, StringBuilder builder, String text) {
        return append(data, key, builder, text);
    }

    public static String resolve(byte[] data, byte[] key, StringBuilder builder, String text) {
        return append(data, key, builder, text);
    }
}
