package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.ArtworkFactory;

public class AppUtils {
    // hidden strings: the bytes come back as text, no key is applied
    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decodeString(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public static String decodeText(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public static void showToast(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    public static void showMessage(final Activity activity, final String text) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setMessage(text).setPositiveButton("确定", null).show());
    }

    public static void log(int priority, Throwable error, String message) {
        if (priority >= 6) {
            L.e(error, message);
        } else if (priority == 5) {
            L.w(message);
        } else if (priority == 4) {
            L.i(message);
        } else {
            L.d(message);
        }
    }

    public static void error(Throwable error) {
        L.e(error);
    }

    public static void debug(String message) {
        L.d(message);
    }

    public static void logDebug(String format, Object[] args) {
        L.d(format, args);
    }

    public void logError(Throwable error) {
        L.e(error);
    }

    public static void writeTags(String file, String title, String artist, String album, String coverFile, String lyric) throws Exception {
        AudioFile audioFile = AudioFileIO.read(new File(file));
        Tag tag = audioFile.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        if (coverFile != null) {
            tag.setField(ArtworkFactory.createArtworkFromFile(new File(coverFile)));
        }
        if (lyric != null) {
            tag.setField(FieldKey.LYRICS, lyric);
        }
        audioFile.commit();
    }

    public static String fileHash(String path) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try (InputStream input = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = input.read(buffer)) != -1; ) {
                md5.update(buffer, 0, read);
            }
        }
        return String.format("%032x", new BigInteger(1, md5.digest()));
    }
}
