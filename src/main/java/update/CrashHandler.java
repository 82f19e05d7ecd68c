/*
 * Writes a crash report and then passes the exception on to a previously set handler.
 * uncaughtException joins buildDeviceInfo's device and version lines with the full stack trace. It
 * writes that text to a file in the application's data directory and then calls defaultHandler.
 * The application field must be set before any crash, because the log path is built from it.
 */
package update;

import android.app.Application;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.AppUtils;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Application application;
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Single shared handler; application and defaultHandler are public fields that are assigned on
     * it elsewhere.
     */
    public static final CrashHandler instance = new CrashHandler();

    /**
     * Builds one newline-ended line per item from values held in CommonUtils, with the crash time
     * formatted in the device's local time zone.
     */
    public static String buildDeviceInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append("AppVersion: ").append(CommonUtils.versionName + " (" + CommonUtils.versionCode
                + AppUtils.decodeString(new byte[]{}, new byte[]{})).append("\n");
        sb.append("SdkLevel: ").append(CommonUtils.sdkInt).append("\n");
        sb.append("Model: ").append(CommonUtils.brand + " " + CommonUtils.model).append("\n");
        sb.append("").append(CommonUtils.cpuAbi).append("\n");
        sb.append("CrashTime：").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append("\n");
        return sb.toString();
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        String logPath = application.getDataDir() + "/Wssh_Crash_Log.txt";
        try {
            // This FileWriter constructor truncates the file, so it holds only the latest crash.
            FileWriter fw = new FileWriter(logPath);
            StringBuilder logMsg = new StringBuilder();
            logMsg.append(buildDeviceInfo()).append("StackTrace：").append("\n");
            String stackTrace = "";
            try {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                e.printStackTrace(printWriter);
                printWriter.close();
                stackTrace = stringWriter.toString();
            } catch (Exception ignored) {}
            logMsg.append(stackTrace);
            fw.write(logMsg.toString());
            fw.close();
        } catch (Exception ignored) {}
        // Logging failures are swallowed above, so this hand-off still happens and the previous
        // handler receives the crash whenever one was set.
        Thread.UncaughtExceptionHandler handler = this.defaultHandler;
        if (handler != null) {
            handler.uncaughtException(t, e);
        }
    }
}
