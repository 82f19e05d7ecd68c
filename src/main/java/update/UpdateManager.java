/*
 * Runs the in-app update check and the download and install that follow it. checkUpdate posts
 * version and device data to the update endpoint and stores the returned update fields. It
 * schedules the update dialog and notices on the UI thread and refreshes first-screen settings in
 * prefs. Its status field records success or failure for NetworkReceiver. UpdateRunnable later
 * calls downloadApk, which writes the body from url to apkPath, and installApk, which opens that
 * file with the package installer. activity, prefs and apkPath are used without null checks and
 * must be set first.
 */
package update;

import app.home.tasks.BackgroundTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import okhttp3.Call;

import okhttp3.OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import util.HttpClient;
import util.AppUtils;

public final class UpdateManager {
    public Activity activity;
    public String apkPath;
    public String buttonText;
    public String checksum;
    public String content;
    public String forceUpdate;
    public NetworkReceiver networkReceiver;
    public Dialog progressDialog;
    public SharedPreferences prefs;
    /**
     * Stays 0 until a check ends, then becomes 1 after a parsed response or 2 after any exception.
     */
    public int status;
    public String title;
    public String url;
    public String urlType;

    /**
     * Serialises the version and device fields plus the current time in milliseconds into the JSON
     * string used as the POST body.
     */
    public static String buildUpdateParams() throws JSONException {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        JSONObject jSONObject = new JSONObject(linkedHashMap);
        jSONObject.put("VersionName", CommonUtils.versionName);
        jSONObject.put("VersionCode", CommonUtils.versionCode);
        jSONObject.put("Brand", CommonUtils.brand);
        jSONObject.put("Model", CommonUtils.model);
        jSONObject.put("SdkLevel", CommonUtils.sdkInt);
        jSONObject.put("TimeStamp", System.currentTimeMillis());
        return jSONObject.toString();
    }

    /**
     * synchronized, so overlapping calls on one manager run in turn; it does blocking network I/O
     * and cannot run on Android's main thread.
     */
    public final synchronized void checkUpdate() {
        try {
            String response = HttpClient.post("https://localhost/upgrade/fcgi-bin/fcg_unite_update", buildUpdateParams());

            JSONObject jsonObject = new JSONObject(response);
            // The update fields are read only when code is "200"; any missing key makes getString
            // throw, which skips all later steps and sets status 2.
            if (jsonObject.getString("code").equals("200")) {
                this.title = jsonObject.getString("title");
                this.content = jsonObject.getString("inform");
                this.forceUpdate = jsonObject.getString("ForceUpdate");
                this.url = jsonObject.getString("url");
                this.urlType = jsonObject.getString("urltype");
                // Lowercased so that it can be compared as text with AppUtils.fileHash results in
                // UpdateRunnable.
                this.checksum = jsonObject.getString("").toLowerCase();
                this.buttonText = jsonObject.getString("ButtonText");
                if (TextUtils.isEmpty(this.buttonText)) {
                    this.buttonText = "";
                }
                // The dialog is posted to the UI thread, and this method goes on without waiting
                // for it.
                showUpdateDialog();
            }
            // Set even when code is not "200", but a later exception while parsing env or
            // FirstScreen still overwrites it with 2.
            this.status = 1;
            JSONObject envObject = jsonObject.getJSONObject("env");
            if (envObject.getString("stop").equals("true")) {
                showNotice(envObject.getString("title"), envObject.getString("text"));
            }
            String oldLogoUrl = this.prefs.getString("logoUrl", "");
            JSONObject firstScreen = jsonObject.getJSONObject("FirstScreen");
            String screenMode = firstScreen.getString("");
            String logoUrl = firstScreen.getString("url");
            String statusBarColor = firstScreen.getString("StatusBarColor");
            // The status bar colour is stored after every parse that reaches this point; commit
            // writes synchronously.
            this.prefs.edit().putString("statusBarColor", statusBarColor).commit();
            if (screenMode.equals(AppUtils.decodeString(new byte[]{}, new byte[]{}))) {
                this.prefs.edit().putString("", screenMode).commit();
                this.prefs.edit().putString("logoUrl", "").commit();
            } else if (!logoUrl.equals(oldLogoUrl) && logoUrl.startsWith("http") && fetchFile(logoUrl)) {
                this.prefs.edit().putString("", screenMode).commit();
                this.prefs.edit().putString("logoUrl", logoUrl).commit();
            }
            NetworkReceiver networkReceiver = this.networkReceiver;
            if (networkReceiver != null) {
                // The receiver is unregistered only on the success path, so after a failed check
                // it keeps listening for the next connection.
                this.activity.unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
            // Any failure, including network errors and missing JSON keys, is recorded as 2.
            this.status = 2;
        }
    }

    /**
     * Streams the response body for url into apkPath in 1 KB chunks, replacing any earlier file;
     * I/O errors propagate to the caller.
     */
    public final void downloadApk() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        OkHttpClient client = CommonUtils.getHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(this.url);
        Request request = requestBuilder.build();

        Call call = client.newCall(request);

        try (InputStream input = call.execute().body().byteStream();
                FileOutputStream fileOutputStream = new FileOutputStream(this.apkPath)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                } else {
                    fileOutputStream.write(buffer, 0, read);
                }
            }
            fileOutputStream.flush();
        }
    }

    /**
     * Returns true only after the body has been fully copied; any exception, including a network
     * failure, returns false.
     */
    public final boolean fetchFile(String str) {
        try {
            OkHttpClient client = CommonUtils.getHttpClient();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(str);
            requestBuilder.header("User-Agent", CommonUtils.userAgent);
            requestBuilder.method("GET", null);
            Request request = requestBuilder.build();
            Response response = client.newCall(request).execute();
            int code = response.code();
            ResponseBody body = response.body();
            long length = body.contentLength();
            // Only files larger than 10 KB and smaller than 2 MB are saved.
            if (code != 200 || length <= 10240 || length >= 2097152) {
                response.close();
                return false;
            }
            try (InputStream input = body.source().inputStream();
                    FileOutputStream fileOutputStream = new FileOutputStream(this.activity.getDataDir() + "")) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    } else {
                        fileOutputStream.write(buffer, 0, read);
                    }
                }
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Opens the file at str with the system package installer through a FileProvider content URI.
     */
    public final void installApk(String str) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, and flags 1 and 2 grant read and write access to
        // the content URI so the installer can open the file.
        intent.setFlags(268435456);
        intent.addFlags(1);
        intent.addFlags(2);
        Activity activity = this.activity;
        // The authority must match a FileProvider that the app declares, and getUriForFile throws
        // IllegalArgumentException for a file outside its configured paths.
        String authority = activity.getPackageName() + ".fileProvider";
        File file = new File(str);
        intent.setDataAndType(FileProvider.getUriForFile(activity, authority, file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    public final void showNotice(String str, String str2) {
        // BackgroundTask mode 1 receives the notice title and text and runs on the UI thread.
        BackgroundTask backgroundTask = new BackgroundTask(this, str, str2, 1);
        this.activity.runOnUiThread(backgroundTask);
    }

    public final void showUpdateDialog() {
        UpdateRunnable dialogTask = new UpdateRunnable(this, 0);
        this.activity.runOnUiThread(dialogTask);
    }
}
