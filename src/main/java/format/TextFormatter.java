package format;

public final class TextFormatter {
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderOf(String text) {
        return newBuilder(text);
    }
}
