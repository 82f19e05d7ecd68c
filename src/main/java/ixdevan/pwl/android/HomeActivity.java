/*
 * Runs the search-and-download screen. onCreate wires the views and listeners, builds the download
 * dialog and starts a HomeUiTask thread. submitSearch keeps the query in a history of at most 20
 * entries and hands the search to a worker thread. requestSongUrl signs a JSON request and returns
 * a song link. downloadSong streams a link to a file, then can save lyrics, write tags with cover
 * art fetched by downloadFile, and have the file media-scanned. Worker code reaches the UI through
 * runOnUiThread with HomeTaskRunnable, TimeTextTask and TimeDisplayTask objects, and error
 * messages always go through HomeTaskRunnable with code 3.
 */
package ixdevan.pwl.android;

import common.ExceptionToastTask;

import okhttp3.RequestBody;

import app.home.tasks.HomeClickListener;
import app.home.tasks.HomeTaskRunnable;
import app.home.tasks.HomeUiTask;
import app.home.tasks.ItemLongClickListener;
import app.home.tasks.ResultItemClickListener;
import app.home.tasks.SearchActionListener;
import app.home.tasks.SearchTextWatcher;
import app.home.tasks.TimeDisplayTask;
import app.home.tasks.TimeTextTask;

import update.CommonUtils;

import update.EmojiInitializer;
import update.HistoryConstants;
import update.ShareClickListener;
import update.ShareRequest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.OkHttpClient;

import format.TextFormatter;

import ixdevan.pwl.android.utils.SafeSkey;


import util.AppUtils;
import util.HttpClient;

public class HomeActivity extends AppCompatActivity {
    public EditText searchInput;
    public Dialog progressDialog;
    public List songList;
    public MediaPlayer mediaPlayer;
    public PopupWindow popupWindow;
    public ListView resultListView;
    public SimpleAdapter resultAdapter;
    public SharedPreferences preferences;
    public String downloadDir;
    public ProgressBar downloadProgress;
    public Dialog downloadDialog;
    public TextView downloadTitle;
    public TextView downloadStatus;
    public ListView listView;
    public LinearLayout searchLayout;
    public EmojiInitializer helper;
    public String storageRoot;
    public InputMethodManager inputMethodManager;
    /**
     * Cleared by submitSearch before it starts the search thread.
     */
    public boolean canSearch = true;
    public final Handler handler = new Handler();
    /**
     * Time of the last back press that only showed the exit hint. It starts at 0, so the first
     * press always counts as outside the 1200 ms window.
     */
    public long lastBackPressTime = 0;
    public String[] qualityOptions = null;
    public final ArrayList results = new ArrayList();
    public boolean ready = true;
    /**
     * False while downloadSong is transferring, and set back to true when it ends, whether the
     * transfer succeeded or failed.
     */
    public boolean downloading = true;
    /**
     * Any value other than 1 makes requestSongUrl send the class netease.
     */
    public int searchType = 1;

    /**
     * Posts a GetMvUrls request for one video id and returns maps with url and size keys. Entries
     * whose freeflow_url list is empty are skipped, so the result can hold fewer maps than were
     * read, or none. Missing fields make getJSONObject or getJSONArray throw a JSONException,
     * which reaches the caller, unlike the lyric methods, which return null.
     */
    public static ArrayList parseMvUrls(String mvId) throws JSONException {
        String data = HttpClient.post("", "{\"comm\":{\"ct\":11,\"cv\":\"21030600\",\"v\":\"1003006\",\"tmeAppID\":\"qqmusiclight\",\"tmeLoginType\":\"2\"},\"request\":{\"module\":\"gosrf.Stream.MvUrlProxy\",\"method\":\"GetMvUrls\",\"param\":{\"vids\":[\"" + mvId + "\"],\"request_type\":10003,\"videoformat\":1,\"filetype\":30,\"format\":265,\"use_new_domain\":1}}}");
        ArrayList arrayList = new ArrayList();
        JSONArray jSONArray = new JSONObject(data).getJSONObject("request").getJSONObject("data").getJSONObject(mvId).getJSONArray("");
        // Stops at five entries or at the array's end, whichever comes first. For example, a
        // seven-entry array is read at indices 0 to 4 only.
        for (int i = 0; i < 5 && i < jSONArray.length(); i++) {
            JSONArray jSONArray2 = jSONArray.getJSONObject(i).getJSONArray("freeflow_url");
            if (jSONArray2.length() != 0) {
                HashMap hashMap = new HashMap();
                // Only the first link of each freeflow_url list is kept. The size is the same
                // entry's fileSize, stored as a string.
                hashMap.put("url", jSONArray2.getString(0));
                hashMap.put("size", jSONArray.getJSONObject(i).getString("fileSize"));
                arrayList.add(hashMap);
            }
        }
        return arrayList;
    }

    /**
     * Fetches a lyric by song mid with a Referer header, decodes the Base64 lyric field as UTF-8
     * and replaces each &apos; entity. When withTranslation is set and trans is neither empty nor
     * the text null, the decoded translation is appended after a newline. Any network or parsing
     * exception returns null.
     */
    public static String getQqLyric(String songMid, boolean withTranslation) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("Referer", "https://y.qq.com/portal/player.html");
            JSONObject jSONObject = new JSONObject(HttpClient.getWithHeaders("https://c.y.qq.com/lyric/fcgi-bin/fcg_query_lyric_new.fcg?g_tk=5381&format=json&inCharset=utf-8&outCharset=utf-8&notice=0&platform=h5&needNewCode=1&ct=121&cv=0&songmid=" + songMid, hashMap));
            String str2 = new String(Base64.decode(jSONObject.getString("lyric"), 0), "utf-8")
                    .replace("&apos;", AppUtils.decode(new byte[]{}, new byte[]{}));
            String string = jSONObject.getString("trans");
            if (!withTranslation || TextUtils.isEmpty(string) || string.equals("null")) {
                return str2;
            }
            // The translation is decoded with the platform default charset, not the explicit UTF-8
            // used for the lyric.
            return str2 + "\n" + new String(Base64.decode(string, 0));
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Fetches the lyric JSON by song id and reads the lyric string. With withTranslation set, the
     * tlyric text is appended after a newline only if it exists, is not the text null and is
     * longer than 80 characters. Any exception returns null.
     */
    public static String getNeteaseLyric(String songId, boolean withTranslation) {
        try {
            JSONObject jSONObject = new JSONObject(HttpClient.get("https://music.163.com/api/song/lyric?os=pc&id=" + songId + ""));
            String string = jSONObject.getJSONObject("").getString("lyric");
            if (withTranslation) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("tlyric");
                if (jSONObject2.has("lyric")) {
                    String string2 = jSONObject2.getString("lyric");
                    // For example, a 60-character translation is dropped and the plain lyric is
                    // returned, while a 200-character one is appended.
                    if (string2 != null && !string2.equals("") && !string2.equals("null") && string2.length() > 80) {
                        string = string + "\n" + string2;
                    }
                }
            }
            return string;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Broadcasts a media-scan intent for the file at this path so the system media library indexes
     * it. downloadSong calls it after a complete transfer.
     */
    public final void scanMediaFile(String str) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(str)));
        sendBroadcast(intent);
    }

    /**
     * Can be called from any thread: off the main looper it re-posts itself with runOnUiThread and
     * returns. On the main thread it skips a dialog that is null or not showing, and it also skips
     * when the activity is destroyed.
     */
    public final void dismissDialog() {
        // a worker thread closes it on the UI thread, after the show it posted there
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(this::dismissDialog);
            return;
        }
        Dialog dialog = this.progressDialog;
        if (dialog == null || !dialog.isShowing() || isDestroyed()) {
            return;
        }
        this.progressDialog.dismiss();
    }

    /**
     * Multiplies by the display density and rounds to the nearest pixel. For example, 16 dp at
     * density 2.75 gives 44 px.
     */
    public final int dpToPx(int i) {
        return Math.round(getResources().getDisplayMetrics().density * i);
    }

    /**
     * Fetches a URL with the CommonUtils client and writes the body in 1 KB chunks to a path built
     * from the data directory. Returns true when the copy finishes and false on any exception.
     * downloadSong builds the same path afterwards to pass the cover file to writeTags and then
     * delete it.
     */
    public final boolean downloadFile(String str) {
        try {
            OkHttpClient httpClient = CommonUtils.getHttpClient();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(str);
            Request request = requestBuilder.build();
            // The try-with-resources block closes both streams even when a read or write throws,
            // and the outer catch then turns that into false.
            try (InputStream inputStream = httpClient.newCall(request).execute().body().byteStream();
                    FileOutputStream fileOutputStream = new FileOutputStream(getDataDir() + "")) {
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Builds a body with a comm block of device and version fields and a req block holding the
     * song id, quality, provider class and time. It signs the body and POSTs it with User-Agent
     * and skey headers through the helper's client. A code of 200 returns the url field. Another
     * code shows errdata and returns null, and any exception posts an ExceptionToastTask and
     * returns null. execute() blocks, so callers need a worker thread.
     */
    public final String requestSongUrl(String songId, String quality) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            String str3 = this.searchType == 1 ? "" : "netease";
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("uid", 0);
            jSONObject2.put("token", "");
            jSONObject2.put("VersionName", CommonUtils.versionName);
            jSONObject2.put("VersionCode", CommonUtils.versionCode);
            jSONObject2.put("Brand", CommonUtils.brand);
            jSONObject2.put("Model", CommonUtils.model);
            jSONObject2.put("SdkLevel", CommonUtils.sdkInt);
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("", songId);
            jSONObject3.put("quality", quality);
            jSONObject3.put("debug", true);
            jSONObject3.put("class", str3);
            jSONObject3.put("format", "json");
            // This one timestamp goes into both the body and the skey call, so the signature and
            // the body agree on the time.
            jSONObject3.put("time", currentTimeMillis);
            jSONObject3.put("gzip", false);
            jSONObject.put("comm", jSONObject2);
            jSONObject.put("req", jSONObject3);
            String jSONObject4 = jSONObject.toString();
            // the request body is signed together with the request time
            String skey = SafeSkey.getSkey(jSONObject4, String.valueOf(currentTimeMillis));
            HashMap hashMap = new HashMap();
            hashMap.put("User-Agent", CommonUtils.userAgent);
            hashMap.put("skey", skey);
            OkHttpClient client = this.helper.getClient();
            Request.Builder requestBuilder = new Request.Builder();
            // Each map entry becomes a header, and header() replaces any earlier value with the
            // same name.
            for (String str4 : (Set<String>) hashMap.keySet()) {
                requestBuilder.header(str4, (String) hashMap.get(str4));
            }
            requestBuilder.url("");
            requestBuilder.method("POST", RequestBody.create(HttpClient.mediaType(""), jSONObject4));
            Request request = requestBuilder.build();
            Response response = client.newCall(request).execute();
            String str5 = new String(response.body().bytes());
            JSONObject jSONObject5 = new JSONObject(str5);
            // getString converts a numeric code to text, so a JSON 200 matches whether it is sent
            // as a number or a string.
            if (jSONObject5.getString("code").equals("200")) {
                return jSONObject5.getString("url");
            }
            runOnUiThread(new HomeTaskRunnable(this, jSONObject5.getString("errdata"), 3));
            return null;
        } catch (Exception e) {
            runOnUiThread(new ExceptionToastTask(this, 1, e));
            return null;
        }
    }

    /**
     * Saves a non-empty query at the front of the history, removing an earlier copy first. It then
     * clears canSearch, hides the keyboard and starts a thread running HomeTaskRunnable with code
     * 0 and the query. An empty query skips the history update but still starts the thread.
     */
    public final void submitSearch(String str) {
        String historyName = HistoryConstants.historyName;
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(historyName, 0);
        if (!TextUtils.isEmpty(str)) {
            // The split result is copied into an ArrayList because Arrays.asList returns a
            // fixed-size list, which cannot take the remove and add below.
            List asList = Arrays.asList(sharedPreferences.getString(historyName, "").split(""));
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(asList);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (arrayList.size() > 0) {
                // Only the first match is removed, so after the re-insert at index 0 the query
                // appears once at the top.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (str.equals(arrayList.get(i).toString())) {
                        arrayList.remove(i);
                        break;
                    }
                }
                arrayList.add(0, str);
                // Drops the last and oldest entry once the list reaches 21. For example, a new
                // query added to a full 20-entry history removes the entry at index 20.
                if (arrayList.size() > 20) {
                    arrayList.remove(arrayList.size() - 1);
                }
                StringBuilder sb = new StringBuilder();
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    sb.append(arrayList.get(i2) + "");
                }
                edit.putString(historyName, sb.toString());
                // commit() writes synchronously, so the history is stored before the search thread
                // starts.
                edit.commit();
            } else {
                edit.putString(historyName, new StringBuffer().append(str).append("").toString());
                edit.commit();
            }
        }
        this.canSearch = false;
        InputMethodManager inputMethodManager = this.inputMethodManager;
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        }
        // The search runs on a new thread, so submitSearch returns at once on the UI thread.
        new Thread(new HomeTaskRunnable(this, str, 0)).start();
    }

    /**
     * Streams str to the file at str2 while updating the download dialog. After a complete
     * transfer it can save lyrics beside the file and write tags from str3 to str5, with cover art
     * from str6 and lyrics looked up by str7. It then has the file media-scanned. The network work
     * runs on the caller's thread. Every outcome ends by resetting downloading and posting a
     * HomeUiTask with code 4.
     */
    public final void downloadSong(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        // The label shown in every message is the text after the last match of the
        // AppUtils-decoded marker in str2. With no match, lastIndexOf gives -1, so the whole path
        // is used.
        String substring = str2.substring(str2.lastIndexOf(AppUtils.decode(new byte[0], new byte[0])) + 1);
        this.downloadProgress.setProgress(0);
        runOnUiThread(new HomeTaskRunnable(this, substring, 1));
        HttpURLConnection httpURLConnection = null;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            this.downloading = false;
            httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            // Only the connect phase has a 10 s limit here.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setRequestProperty("Connection", "close");
            int responseCode = httpURLConnection.getResponseCode();
            // getContentLengthLong returns -1 when the server sends no Content-Length.
            long contentLengthLong = httpURLConnection.getContentLengthLong();
            if (responseCode != 200) {
                // A non-200 response creates no file, so nothing is deleted on this path.
                runOnUiThread(new HomeTaskRunnable(this, substring + "，下载失败，链接无效，响应码：" + responseCode, 3));
            } else {
                fileOutputStream = new FileOutputStream(str2);
                inputStream = httpURLConnection.getInputStream();
                byte[] bArr = new byte[8192];
                long currentTimeMillis = System.currentTimeMillis();
                // The progress values are cast to int, so lengths above Integer.MAX_VALUE wrap. An
                // unknown length of -1 becomes a maximum of -1.
                this.downloadProgress.setMax((int) contentLengthLong);
                // TimeTextTask with code 0 gets the expected length before any bytes arrive, and
                // the same task with code 1 runs on completion.
                runOnUiThread(new TimeTextTask(this, contentLengthLong, 0));
                long j = 0;
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                    j += read;
                    // update the progress at most every 400 ms
                    if (System.currentTimeMillis() - currentTimeMillis >= 400) {
                        this.downloadProgress.setProgress((int) j);
                        runOnUiThread(new TimeDisplayTask(this, j, contentLengthLong));
                        currentTimeMillis = System.currentTimeMillis();
                    }
                }
                inputStream.close();
                // A transfer counts as complete when the byte count equals Content-Length or the
                // length was unknown. For example, 5,000,000 expected and 4,200,000 read takes the
                // mismatch branch, which deletes the file.
                if (contentLengthLong == j || contentLengthLong == -1) {
                    this.downloadProgress.setProgress((int) contentLengthLong);
                    runOnUiThread(new TimeTextTask(this, contentLengthLong, 1));
                    showToast(substring + "");
                    // Chooses whether either lyric lookup below appends the translation.
                    boolean z = this.preferences.getBoolean("downLrcTranslate", false);
                    String lyric;
                    boolean lyricLoaded;
                    // lyricLoaded records that the lookup already ran, so the tag step below does
                    // not fetch the lyric a second time.
                    if (this.preferences.getBoolean("", false)) {
                        // A link containing vkey is looked up with getQqLyric, and any other link
                        // with getNeteaseLyric, both keyed by str7.
                        lyric = str.contains("vkey") ? getQqLyric(str7, z) : getNeteaseLyric(str7, z);
                        String substring2 = str2.substring(0, str2.lastIndexOf(AppUtils.decode(new byte[0], new byte[0]))) + "";
                        if (!TextUtils.isEmpty(lyric)) {
                            try {
                                // A write failure is caught and ignored here, so a lyric problem
                                // does not turn a finished download into an error.
                                FileWriter fileWriter = new FileWriter(substring2);
                                fileWriter.write(lyric);
                                fileWriter.close();
                            } catch (Exception unused) {
                            }
                        }
                        // Set even when the lookup returned null, so the tag step reuses that null
                        // rather than asking again.
                        lyricLoaded = true;
                    } else {
                        lyric = null;
                        lyricLoaded = false;
                    }
                    // With writerTag on, tags are written even when lyric saving was off, by
                    // fetching the lyric here.
                    if (this.preferences.getBoolean("writerTag", false)) {
                        if (!lyricLoaded) {
                            if (str.contains("vkey")) {
                                lyric = getQqLyric(str7, z);
                            } else {
                                lyric = getNeteaseLyric(str7, z);
                            }
                        }
                        // Cover art is fetched only when str6 is non-empty. The temporary file is
                        // passed to writeTags and then deleted. If the fetch fails, tags are still
                        // written with a null picture path.
                        if (!TextUtils.isEmpty(str6) && downloadFile(str6)) {
                            String str8 = getDataDir() + "";
                            AppUtils.writeTags(str2, str3, str4, str5, str8, lyric);
                            new File(str8).delete();
                        } else {
                            AppUtils.writeTags(str2, str3, str4, str5, null, lyric);
                        }
                    }
                    scanMediaFile(str2);
                } else {
                    // Deletes the short file so a truncated download does not stay at str2. The
                    // message says the file length does not match.
                    runOnUiThread(new HomeTaskRunnable(this, substring + "，下载失败，文件长度不一致", 3));
                    new File(str2).delete();
                }
                fileOutputStream.close();
            }
        } catch (Exception e) {
            IoUtils.closeSilently(fileOutputStream);
            IoUtils.closeSilently(inputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            runOnUiThread(new HomeTaskRunnable(this, TextFormatter.newBuilder(substring).append("").append(e.toString()).toString(), 3));
            new File(str2).delete();
        }
        // Reached after success, a length mismatch, a non-200 response or an exception alike.
        this.downloading = true;
        // Queues HomeUiTask with code 4 on the main looper with no delay, so it runs on the UI
        // thread rather than on this worker.
        new Handler(getMainLooper()).postDelayed(new HomeUiTask(this, 4), 0L);
    }

    /**
     * Can be called from any thread, because it posts HomeTaskRunnable with code 2 and the message
     * to the UI thread.
     */
    public final void showToast(String str) {
        runOnUiThread(new HomeTaskRunnable(this, str, 2));
    }

    /**
     * Sets up the toolbar and offers to share a crash log if one exists in the data directory. It
     * wires the search box, results list and buttons to listeners and makes sure the Music folder
     * under Downloads exists. It assigns the helper and input manager before starting the
     * HomeUiTask thread, then builds the download dialog used by downloadSong.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().getDecorView().setSystemUiVisibility(8192);
        setContentView(2131492893);
        Toolbar toolbar = (Toolbar) findViewById(2131296765);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(2131230911);
        toolbar.setNavigationContentDescription("");
        toolbar.setBackgroundColor(Color.parseColor("#fafafa"));
        // installs the toolbar as the action bar
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new HomeClickListener(this, 1));
        ShareRequest shareRequest = new ShareRequest();
        shareRequest.activity = this;
        shareRequest.filePath = getDataDir() + "/Wssh_Crash_Log.txt";
        // The prompt is shown only when the crash log file exists. It cannot be cancelled, so the
        // user must press a button. Both buttons hand the same ShareRequest to ShareClickListener,
        // with codes 0 and 1.
        if (new File(shareRequest.filePath).exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("");
            builder.setMessage("检测到App近期发生过闪退，是否将日志信息发送给我们？(需要先加QQ群)，这样可以帮助我们分析此问题");
            builder.setNegativeButton("", new ShareClickListener(shareRequest, 0));
            builder.setPositiveButton("", new ShareClickListener(shareRequest, 1));
            builder.show();
        }
        this.searchLayout = (LinearLayout) findViewById(2131296427);
        this.searchInput = (EditText) findViewById(2131296425);
        this.listView = (ListView) findViewById(2131296428);
        this.storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Music";
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
        // downloadSong reads its writerTag, downLrcTranslate and lyric settings from these
        // preferences.
        this.preferences = getSharedPreferences("ixdevan.pwl.android_preferences", 0);
        this.searchLayout.setOnClickListener(new HomeClickListener(this, 2));
        this.listView.setOnItemClickListener(new ResultItemClickListener(this, 1));
        this.listView.setOnItemLongClickListener(new ItemLongClickListener());
        this.searchInput.setOnEditorActionListener(new SearchActionListener(this));
        findViewById(2131296811).setOnClickListener(new HomeClickListener(this, 3));
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
        findViewById(2131296426).setOnClickListener(new HomeClickListener(this, 4));
        EmojiInitializer emojiInitializer = new EmojiInitializer();
        emojiInitializer.context = this;
        // requestSongUrl takes its HTTP client from this helper, so it must be assigned before any
        // song link is requested.
        this.helper = emojiInitializer;
        this.inputMethodManager = (InputMethodManager) getSystemService("input_method");
        new Thread(new HomeUiTask(this, 0)).start();
        Dialog dialog = new Dialog(this);
        this.downloadDialog = dialog;
        // It cannot be cancelled, so back presses and outside taps do not close the download
        // dialog.
        dialog.setCancelable(false);
        View inflate = LayoutInflater.from(this).inflate(2131492917, null);
        this.downloadProgress = (ProgressBar) inflate.findViewById(2131296801);
        this.downloadTitle = (TextView) inflate.findViewById(2131296800);
        this.downloadStatus = (TextView) inflate.findViewById(2131296802);
        inflate.findViewById(2131296803).setOnClickListener(new HomeClickListener(this, 0));
        this.downloadDialog.setContentView(inflate);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // Sets the width to 95% of the screen and the height to wrap content (-2). For example, a
        // 1080 px wide display gives 1026 px.
        this.downloadDialog.getWindow().setLayout((int) (point.x * 0.95d), -2);
    }

    /**
     * For key code 4, a press more than 1200 ms after the last hint shows the hint again and
     * consumes the event. A press within 1200 ms finishes the activity and ends the process. For
     * example, presses at 0 and 900 ms exit, while presses at 0 and 1500 ms show the hint twice.
     * Other keys get the default handling.
     */
    @Override // android.app.Activity
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == 4) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - this.lastBackPressTime > 1200) {
                showToast("再按一次退出");
                this.lastBackPressTime = currentTimeMillis;
                return true;
            }
            finish();
            System.exit(0);
        }
        return super.onKeyDown(i, keyEvent);
    }
}
