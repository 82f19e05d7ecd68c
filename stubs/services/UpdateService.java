// Stand-in for the update service (https://localhost/upgrade/...): test support, not part of the app.
package services;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.zip.*;

/** Compares the posted VersionCode with its newest release; serves the package and the first-screen logo. Fields settable from tests. */
public final class UpdateService {
    public static volatile int latestVersionCode = 2;
    public static volatile String latestVersionName = "2.0", urlType = "direct", stopTitle = "停止服务", stopText = "服务维护中";
    public static volatile boolean forceUpdate, stop;

    public static final byte[] APK = new byte[4096], LOGO;
    public static final String APK_MD5;
    static {
        for (int i = 0; i < APK.length; i++) APK[i] = (byte) (i * 31 + 7);
        try { APK_MD5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(APK)); LOGO = png(120); }
        catch (Exception e) { throw new ExceptionInInitializerError(e); }
    }

    public static void reset() { latestVersionCode = 2; latestVersionName = "2.0"; urlType = "direct"; forceUpdate = stop = false; }

    static String check(String body) {
        String v = StandInServices.field(body, "VersionCode");
        int posted = v != null && v.matches("-?\\d+") ? Integer.parseInt(v) : Integer.MAX_VALUE;
        String tail = "\"env\":{\"stop\":\"" + stop + "\",\"title\":" + StandInServices.q(stop ? stopTitle : "") + ",\"text\":"
                + StandInServices.q(stop ? stopText : "") + "},\"FirstScreen\":{\"\":\"1\",\"url\":\"https://localhost/upgrade/logo.png\",\"StatusBarColor\":\"white\"}}";
        if (posted >= latestVersionCode) return "{\"code\":\"304\"," + tail;
        return "{\"code\":\"200\",\"title\":" + StandInServices.q("发现新版本 " + latestVersionName) + ",\"inform\":\"修复问题，提升稳定性\",\"ForceUpdate\":\""
                + forceUpdate + "\",\"url\":\"https://localhost/upgrade/app.apk\",\"urltype\":" + StandInServices.q(urlType)
                + ",\"ButtonText\":\"立即更新\",\"md5\":\"" + APK_MD5 + "\",\"\":\"" + APK_MD5 + "\"," + tail;
    }

    /** A solid-colour n x n RGB PNG, stored with zlib level 0 so it stays above 10 KB. */
    private static byte[] png(int n) throws Exception {
        byte[] raw = new byte[n * (1 + 3 * n)];
        java.util.Arrays.fill(raw, (byte) 0x66);
        for (int y = 0; y < n; y++) raw[y * (1 + 3 * n)] = 0; // filter byte of each row
        ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(0))) { d.write(raw); }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes()); crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes()); out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
