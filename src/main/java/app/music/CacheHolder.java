/*
 * Bundles unrelated helpers behind one class. Each constructor fixes the int type field, and the
 * create, setImageBitmapInto, onResultReceived, onDiagnosticReceived and search methods switch on
 * it to pick their behaviour. The search path builds a request for one of two music services and
 * posts it through HttpClient. It then flattens each returned song into a HashMap of display
 * fields, collects them in an ArrayList, and returns null when any step throws. The static members
 * stand alone: AES-CBC encryption that wraps the first service's request, a two-point Path,
 * emoji-aware deletion around a caret, hex and UTF-8 conversion into ByteString, and a binary
 * search for a dotted name in a newline-separated byte table.
 */
package app.music;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;

import androidx.emoji2.text.EmojiSpan;
import androidx.fragment.app.I_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.FileWriter;
import java.io.Serializable;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import kotlin.text.Charsets;


import org.json.JSONArray;
import org.json.JSONObject;

import update.CommonUtils;
import util.AppUtils;
import util.HttpClient;
import imageloader.ImageViewAware;
import encoding.HexUtils;
import binary.ByteString;
import model.Entry;
import image.BitmapHolder;
import viewmodel.EmptyViewModel;
import profileinstaller.ResultCallback;
import material.Styleable;

public class CacheHolder implements ViewModelProvider.Factory,ResultCallback,FileNameGenerator{
    /**
     * Chooses the branch taken by every switching method and is fixed at construction; for
     * example, 16 makes create return an EmptyViewModel and 6 makes search query the first
     * service.
     */
    public final int type;
    public static CacheHolder instance;
    /**
     * Takes the selector as given with no range check, so any value that matches no case falls
     * through to each switch's default branch.
     */
    public CacheHolder(final int type) {
        this.type=type;
    }

    /**
     * The view argument is not stored. This constructor only fixes type at 28, which matches no
     * case in the switches here, so every switch takes its default branch.
     */
    public CacheHolder(final RecyclerView view) {
        this.type=28;
    }

    /**
     * Puts the query into a JSON object along with type 1, offset 0, limit 100 and strategy 5,
     * encrypts it and posts it form-encoded. Each entry of result.songs becomes one map. Any
     * exception from building, posting or parsing, including a missing key, makes the whole call
     * return null rather than a partial list.
     */
    private final ArrayList searchNetease(String input)   {
        ArrayList arrayList=new ArrayList();
        HashMap map1;

        JSONObject asd;
        try
        {
            asd=new JSONObject(new LinkedHashMap());
            asd.put(AppUtils.decodeString(new byte[]{},new byte[]{}),input);
            asd.put("type",1);
            asd.put("offset",0);
            asd.put("limit",100);
            asd.put("strategy",5);
            // The JSON text goes through two AES passes and Base64 before it is URL-encoded as the
            // params field; encSecKey is appended to the body without encoding.
            String text=encryptParams(asd.toString());
            String modulus=getEncSecKey();
            String postData="params="+ URLEncoder.encode(text,"utf-8")+"&encSecKey="+modulus;
            HashMap inHeader=new HashMap();
            inHeader.put("Content-Type","application/x-www-form-urlencoded");
            inHeader.put("Cookie","os=android;appver=9.0.63");
            // A response without result or songs throws JSONException, which the catch below turns
            // into a null result.
            JSONArray jsonArray=new JSONObject(HttpClient.post("http://music.163.com/weapi/search/get",postData,inHeader)).getJSONObject("result").getJSONArray("songs");
            for(int i=0;i<jsonArray.length();i++)
            {
                // A fresh map for each song; it reaches the list only when the privilege status is
                // not -200.
                map1=new HashMap();
                String firstSize=AppUtils.decodeString(new byte[]{},new byte[]{});
                String secondSize=AppUtils.decodeString(new byte[]{},new byte[]{});
                String sqSize=AppUtils.decodeString(new byte[]{},new byte[]{});
                String hrSize=AppUtils.decodeString(new byte[]{},new byte[]{});
                asd=jsonArray.getJSONObject(i);
                String id=asd.getString("");
                String name=asd.getString("name").replace(AppUtils.decodeString(new byte[]{},
                        new byte[]{}), " ");
                String mvid=asd.getString("");
                String value=asd.getString("");
                String br=asd.getString("originCoverType");
                String maxBrLevel=asd.getJSONObject("privilege").getString("maxBrLevel");
                String album=asd.getJSONObject("").getString("name");
                // Both picture URLs come from the same field and differ only in the appended param
                // suffix, 100y100 versus 800y800.
                String artworkUrl=asd.getJSONObject("").getString("")+"?param=100y100";
                String imgUrl80016=asd.getJSONObject("").getString("")+"?param=800y800";
                String pay=asd.getJSONObject("privilege").getString("");
                String status=asd.getJSONObject("privilege").getString("");
                // sizes keep their default when a song lacks the entry
                if(!asd.isNull(AppUtils.decodeString(new byte[]{},new byte[]{} ))&&asd.getJSONObject(
                        AppUtils.decodeString(new byte[]{},new byte[]{} )).has("size"))
                    firstSize=asd.getJSONObject(AppUtils.decodeString(new byte[]{},new byte[]{} )).getString("size");

                if(!asd.isNull(AppUtils.decodeString(new byte[]{},new byte[]{} ))&&asd.getJSONObject(
                        AppUtils.decodeString(new byte[]{},new byte[]{} )).has("size"))
                    secondSize=asd.getJSONObject(AppUtils.decodeString(new byte[]{},new byte[]{} )).getString("size");

                if(!asd.isNull("")&&asd.getJSONObject("").has("size"))
                    sqSize=asd.getJSONObject("").getString("size");

                if(!asd.isNull("")&&asd.getJSONObject("").has("size"))
                    hrSize=asd.getJSONObject("").getString("size");

                JSONArray singers=asd.getJSONArray("");
                StringBuffer sb1=new StringBuffer();
                {
                    for (int i1=0;i1<singers.length();i1++)
                    {
                        // The non-short-circuit & still evaluates both sides. The separator goes
                        // before every name after the first, and the break at i1 == 4 caps the
                        // join at five singers.
                        if(singers.length()>1&i1>0)
                            sb1.append("");
                        sb1.append(singers.getJSONObject(i1).getString("name"));
                        if(i1==4)
                            break;
                    }
                    String singer=sb1.toString().replace(AppUtils.decodeString(new byte[]{},new byte[]{} ) , " ");
                    map1.put("name",name);
                    map1.put("singer",singer);
                    // The duration is divided by 1000 before formatting, so 215000 becomes 215.
                    // Integer.parseInt throws on non-numeric text, which ends the whole search
                    // with null.
                    map1.put("time", CommonUtils.formatTime(Integer.parseInt(value) / 1000));
                    // The first matching branch wins, so a song that qualifies for several tiers
                    // gets only that branch's integer entry; maxbr is set on every path.
                    if(!asd.isNull(""))
                    {
                        map1.put("",2131230866);
                        map1.put("maxbr","");
                    }
                    else if(!asd.isNull(""))
                    {
                        map1.put("",2131230970);
                        map1.put("maxbr","");
                    }
                    else if(!asd.isNull(AppUtils.decodeString(new byte[]{},new byte[]{} )))
                    {
                        map1.put("",2131230865);
                        map1.put("maxbr","");
                    }
                    else
                    {
                        map1.put("maxbr","");
                    }

                    // Songs whose status is -200 are dropped entirely and never reach the list.
                    if(!status.equals("-200"))
                    {
                        if(pay.equals(AppUtils.decodeString(new byte[]{},new byte[]{} )))
                        {}
                        // When mvid equals the compared value, it is cleared so that the stored
                        // mvid is empty.
                        if(!mvid.equals(AppUtils.decodeString(new byte[]{},new byte[]{} )))
                        {
                            map1.put("",2131230949);
                        }
                        else
                        {
                            mvid="";
                        }

                        if(br.equals(AppUtils.decodeString(new byte[]{},new byte[]{} )))
                        {
                            map1.put("",2131230975);
                        }
                        if(!pay.equals(AppUtils.decodeString(new byte[]{},new byte[]{} )))
                        {}
                        // An empty album is stored as is; any other album is stored with a leading
                        // " - ".
                        if(TextUtils.isEmpty(album))
                        {
                            map1.put("newAlbum",album);
                        }else{
                            map1.put("newAlbum"," - "+album);
                        }
                        // A jymaster level adds one extra integer entry on top of the value set in
                        // both branches.
                        if(maxBrLevel.equals("jymaster"))
                        {
                            map1.put("",AppUtils.decodeString(new byte[]{},new byte[]{} ));
                            map1.put("",2131230910);

                        }
                        else
                        {
                            map1.put("",AppUtils.decodeString(new byte[]{},new byte[]{} ));
                        }

                        map1.put("",artworkUrl);
                        map1.put("",imgUrl80016);
                        map1.put("",id);

                        map1.put("mdsize", AppUtils.decodeString(new byte[]{}, new byte[]{}));
                        map1.put("mvid", mvid);
                        // The file name is the joined singers, " - ", then the song name.
                        map1.put("filename", singer + " - " + name);
                        map1.put("", status);
                        map1.put("album", album);
                        // Here pay is always the constant 1, whereas the second service stores its
                        // alert string.
                        map1.put("pay", 1);
                        map1.put("", firstSize);
                        map1.put("", secondSize);
                        map1.put("sqsize", sqSize);
                        map1.put("hrsize", hrSize);
                        map1.put("albumid", "");
                        arrayList.add(map1);
                    }else{

                    }
                }
            }
        }catch(Exception uu)
        {
            // Null, not an empty list, marks a failed search; a search with no usable songs
            // returns an empty list instead.
            return null;
        }

        return arrayList;
    }

    /**
     * Requests page 1 with 50 results and walks req.data.body.item_song, building a map only for
     * songs that pass the interval check. On any exception, the error text is written to a file
     * under sdcard/Download and null is returned.
     */
    private final ArrayList searchQqMusic(String input) {
        ArrayList arrayList = new ArrayList();
        // the query is quoted so that it stays a single JSON string value
        String body = "{\"comm\":{\"ct\":11,\"cv\":\"1003006\",\"v\":\"1003006\",\"QIMEI36\":\"YOUR_QIMEI36\",\"QIMEI\":\"YOUR_QIMEI\",\"os_ver\":\"12\",\"phonetype\":\"Redmi K30 Pro\",\"devicelevel\":\"31\",\"tmeAppID\":\"qqmusiclight\",\"nettype\":\"NETWORK_WIFI\"},\"req\":{\"module\":\"music.search.SearchCgiService\",\"method\":\"DoSearchForQQMusicLite\",\"param\":{\"query\":"
                + JSONObject.quote(input)
                + ",\"search_type\":0,\"num_per_page\":50,\"page_num\":1,\"highlight\":1,\"nqc_flag\":0,\"page_id\":1,\"grp\":1}}}";
        try {
            JSONArray songs = new JSONObject(HttpClient.postJson("", body))
                    .getJSONObject("req").getJSONObject("data").getJSONObject("body").getJSONArray("item_song");
            // Counts every song seen, including skipped ones, so stored positions start at 1 and
            // can have gaps; if the second song is skipped, the third is stored with 3.
            int index = 0;
            for (int i = 0; i < songs.length(); i++) {
                index++;
                JSONObject song = songs.getJSONObject(i);
                String album = song.getJSONObject("album").getString("name");
                String albumMid = song.getJSONObject("album").getString("mid");
                String alert = song.getJSONObject("action").getString("alert");
                String title = song.getString("title").replace("", "").replace("", "")
                        .replace(AppUtils.decodeString(new byte[]{}, new byte[]{}), "");
                String mid = song.getString("mid");
                String mvid = song.getJSONObject("").getString("");
                String interval = song.getString("interval");
                String size128 = song.getJSONObject("file").getString("size_128mp3");
                String size320 = song.getJSONObject("file").getString("size_320mp3");
                String sizeFlac = song.getJSONObject("file").getString("size_flac");
                // Keeps its default unless size_new has at least one element, in which case the
                // first element is used.
                String sizeNew = AppUtils.decodeString(new byte[]{}, new byte[]{});
                if (song.getJSONObject("file").getJSONArray("size_new").length() > 0) {
                    sizeNew = song.getJSONObject("file").getJSONArray("size_new").getString(0);
                }
                String sizeHires = song.getJSONObject("file").getString("size_hires");
                String tag = song.getString("tag");
                JSONArray singers = song.getJSONArray("singer");
                StringBuffer sb = new StringBuffer();
                for (int i1 = 0; i1 < singers.length(); i1++) {
                    // As in the first search, a separator precedes every name after the first, and
                    // at most five singers are joined.
                    if (singers.length() > 1 & i1 > 0)
                        sb.append("");
                    sb.append(singers.getJSONObject(i1).getString("name"));
                    if (i1 == 4)
                        break;
                }
                String singer = sb.toString()
                        .replace(AppUtils.decodeString(new byte[]{}, new byte[]{}), " ");
                HashMap map = new HashMap();
                String quality = AppUtils.decodeString(new byte[]{}, new byte[]{});
                // Checks the hires, flac and 320 sizes in that order and stops at the first one
                // that differs from the compared value, so only one tier entry is stored.
                if (!sizeHires.equals(AppUtils.decodeString(new byte[]{}, new byte[]{}))) {
                    map.put("", 2131230866);
                    map.put("maxbr", "");
                } else if (!sizeFlac.equals(AppUtils.decodeString(new byte[]{}, new byte[]{}))) {
                    map.put("", 2131230970);
                    map.put("maxbr", "");
                } else if (!size320.equals(AppUtils.decodeString(new byte[]{}, new byte[]{}))) {
                    map.put("", 2131230865);
                    map.put("maxbr", "");
                } else {
                    map.put("maxbr", "");
                }
                if (tag.equals("11")) {
                    map.put("", 2131230975);
                }
                if (!mvid.equals("")) {
                    map.put("", 2131230949);
                }
                // A differing sizeNew adds an integer entry and also replaces the quality value
                // stored later under its own key.
                if (!sizeNew.equals(AppUtils.decodeString(new byte[]{}, new byte[]{}))) {
                    map.put("", 2131230910);
                    quality = AppUtils.decodeString(new byte[]{}, new byte[]{});
                }
                // Only songs whose interval differs from the compared value are added. For those,
                // parseInt on the interval throws on non-numeric text and ends the search with
                // null.
                if (!interval.equals(AppUtils.decodeString(new byte[]{}, new byte[]{}))) {
                    map.put("", mid);
                    map.put("name", title);
                    map.put("singer", singer);
                    if (TextUtils.isEmpty(album)) {
                        map.put("newAlbum", album);
                    } else {
                        map.put("newAlbum", " - " + album);
                    }
                    // Both cover URLs are built from albumMid, at 150x150 and 800x800; without an
                    // albumMid each URL is stored empty.
                    if (!albumMid.equals("")) {
                        map.put("", "http://y.gtimg.cn/music/photo_new/T002R150x150M000" + albumMid + ".jpg");
                    } else {
                        map.put("", "");
                    }
                    if (!albumMid.equals("")) {
                        map.put("", "http://y.gtimg.cn/music/photo_new/T002R800x800M000" + albumMid + ".jpg");
                    } else {
                        map.put("", "");
                    }
                    if (alert.equals(AppUtils.decodeString(new byte[]{}, new byte[]{}))) {
                        map.put("", 2131230952);
                    }
                    map.put("album", album);
                    map.put("pay", alert);
                    map.put("", index);
                    map.put("", quality);
                    // Unlike the first service, interval goes to formatTime without dividing by
                    // 1000.
                    map.put("time", CommonUtils.formatTime(Integer.parseInt(interval)));
                    map.put("filename", singer + " - " + title);
                    map.put("mvid", mvid);
                    map.put("", size128);
                    map.put("", size320);
                    map.put("sqsize", sizeFlac);
                    map.put("hrsize", sizeHires);
                    map.put("mdsize", sizeNew);
                    map.put("albumid", albumMid);
                    arrayList.add(map);
                }
            }
            return arrayList;
        } catch (Exception e) {
            // FileWriter without the append flag overwrites the file on each failure. Errors while
            // writing are swallowed, so null is still returned.
            try (Writer writer = new FileWriter("sdcard/Download/y.txt")) {
                writer.write(e.toString());
            } catch (Exception ignored) {}
            return null;
        }
    }

    /**
     * The key string's bytes in the platform default charset form the AES key, so they must be 16,
     * 24 or 32 bytes long or init throws InvalidKeyException. The IV also comes from a string's
     * bytes and must be 16 bytes for CBC. Base64.DEFAULT wraps lines at 76 characters and ends
     * with a newline.
     */
    public static String aesEncrypt(String text, String key) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException {
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec("".getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(text.getBytes());
        return new String(Base64.encode(encrypted, Base64.DEFAULT));
    }

    /**
     * The second pass encrypts the Base64 text of the first, newlines included. Its
     * sixteen-character key gives a 16-byte AES-128 key.
     */
    public static String encryptParams(String text) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException {
        String first = aesEncrypt(text, "");
        return aesEncrypt(first, "FFFFFFFFFFFFFFFF");
    }

    public static String getEncSecKey() {
        return "";
    }

    /**
     * Builds an open Path with a single straight segment from (x1, y1) to (x2, y2).
     */
    public static  Path createLine(float x1, float y1, float x2, float y2) {
        Path p = new Path();
        p.moveTo(x1, y1);
        p.lineTo(x2, y2);
        return p;
    }

    /**
     * Deletes text around a collapsed caret only when the range touches an EmojiSpan, widening it
     * so every touched span goes whole. It returns false and deletes nothing on null arguments,
     * negative lengths, a missing or non-collapsed selection, a failed strict surrogate walk, or
     * no EmojiSpan in range.
     */
    public static boolean deleteSurroundingText(InputConnection inputConnection, Editable content, int leftLength, int rightLength, boolean isStrict) {
        if (content == null || inputConnection == null) {
            return false;
        } else if (leftLength >= 0 &&rightLength >= 0) {
            int start = Selection.getSelectionStart(content);
            int end = Selection.getSelectionEnd(content);
            // Requires a caret rather than a selection: Selection returns -1 when none is set, and
            // start must equal end.
            if (start != -1 &&end != -1 &&start == end) {
                int targetStart;
                int targetEnd;
                if (isStrict) {
                    // walk back by code points; an unpaired surrogate makes the range invalid
                    int remainingLeft = Math.max(leftLength, 0);
                    int length = content.length();
                    targetStart = -1;
                    // The bounds check on start keeps every later charAt inside the text; if it
                    // fails, targetStart stays -1 and the call returns false.
                    if (start >= 0 && length >= start && remainingLeft >= 0) {
                        int index = start;
                        boolean waitingHighSurrogate = false;
                        while (true) {
                            // For example, take "ab" followed by a surrogate pair, caret at 4 and
                            // leftLength 1. Index 3 is a low surrogate and sets the flag; index 2
                            // is the high half, so remainingLeft reaches 0 and targetStart is 2,
                            // which removes the pair as one code point.
                            if (remainingLeft == 0) {
                                targetStart = index;
                                break;
                            }
                            index--;
                            if (index < 0) {
                                // Running off the start is accepted unless half a pair is still
                                // pending, in which case the range is invalid.
                                targetStart = waitingHighSurrogate ? -1 : 0;
                                break;
                            }
                            char c = content.charAt(index);
                            if (waitingHighSurrogate) {
                                if (!Character.isHighSurrogate(c)) {
                                    targetStart = -1;
                                    break;
                                }
                                waitingHighSurrogate = false;
                                remainingLeft--;
                            } else if (!Character.isSurrogate(c)) {
                                remainingLeft--;
                            } else if (Character.isHighSurrogate(c)) {
                                targetStart = -1;
                                break;
                            } else {
                                waitingHighSurrogate = true;
                            }
                        }
                    }

                    // walk forward by code points in the same way
                    int remainingRight = Math.max(rightLength, 0);
                    length = content.length();
                    targetEnd = -1;
                    if (end >= 0 && length >= end && remainingRight >= 0) {
                        int index = end;
                        boolean waitingLowSurrogate = false;
                        while (true) {
                            if (remainingRight == 0) {
                                targetEnd = index;
                                break;
                            }
                            // Reaching the end clamps targetEnd to the length, unless a high
                            // surrogate is still waiting for its low half.
                            if (index >= length) {
                                targetEnd = waitingLowSurrogate ? -1 : length;
                                break;
                            }
                            char c = content.charAt(index);
                            if (waitingLowSurrogate) {
                                if (!Character.isLowSurrogate(c)) {
                                    targetEnd = -1;
                                    break;
                                }
                                waitingLowSurrogate = false;
                                remainingRight--;
                                index++;
                            } else if (!Character.isSurrogate(c)) {
                                remainingRight--;
                                index++;
                            } else if (Character.isLowSurrogate(c)) {
                                targetEnd = -1;
                                break;
                            } else {
                                // A high surrogate is stepped over without being counted; the code
                                // point counts only once its low half follows.
                                index++;
                                waitingLowSurrogate = true;
                            }
                        }
                    }

                    // In strict mode, an invalid walk in either direction aborts without deleting
                    // anything.
                    if (targetStart == -1 || targetEnd == -1) {
                        return false;
                    }
                } else {
                    // Non-strict mode counts UTF-16 chars and clamps to the text bounds; with the
                    // caret at 3 and leftLength 5, targetStart is 0.
                    targetStart = Math.max(start - leftLength, 0);
                    targetEnd = Math.min(end + rightLength, content.length());
                }

                // If no EmojiSpan overlaps the range, false is returned and the text is left
                // untouched.
                EmojiSpan[] spans = content.getSpans(targetStart, targetEnd, EmojiSpan.class);
                if (spans == null ||spans.length <= 0) {
                    return false;
                }
                // Takes the union of the range and every overlapping span, so no emoji is partly
                // deleted; a range of 5..6 with a span at 4..8 becomes 4..8.
                for (EmojiSpan span : spans) {
                    int spanStart = content.getSpanStart(span);
                    int spanEnd = content.getSpanEnd(span);
                    targetStart = Math.min(spanStart, targetStart);
                    targetEnd = Math.max(spanEnd, targetEnd);
                }
                // Clamps again, because span bounds can lie outside the text, for example -1 for a
                // span that is no longer attached.
                int deleteStart = Math.max(targetStart,0);
                int deleteEnd = Math.min(targetEnd, content.length());
                // The begin and end calls bracket the single delete as one batch on the input
                // connection.
                inputConnection.beginBatchEdit();
                content.delete(deleteStart, deleteEnd);
                inputConnection.endBatchEdit();
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }

    }

    /**
     * Stores none of the style values: it fixes type at 27 and passes each of the four insets to
     * CommonUtils.checkArgument.
     */
    public CacheHolder(final ColorStateList strokeColor, final ColorStateList backgroundColor, final ColorStateList textColor, final int textSize, final ShapeAppearanceModel itemShape, final Rect itemInsets) {
    this.type=27;
        CommonUtils.checkArgument(itemInsets.left);
        CommonUtils.checkArgument(itemInsets.top);
        CommonUtils.checkArgument(itemInsets.right);
        CommonUtils.checkArgument(itemInsets.bottom);
    }

    /**
     * Reads insets, three colors, a text size and a shape from the style's MaterialCalendarItem
     * attributes, then recycles the TypedArray and builds an instance. The attribute indices run
     * left 0, right 1, top 2, bottom 3, while the Rect takes left, top, right, bottom.
     */
    public static CacheHolder fromStyle(Context context, int itemStyle) {
        // A zero style id is rejected before any attributes are read.
        CommonUtils.checkCondition("Cannot create a CalendarItemStyle with a styleResId of 0", itemStyle != 0);
        TypedArray attributes = context.obtainStyledAttributes(itemStyle, Styleable.MaterialCalendarItem);
        int left = attributes.getDimensionPixelOffset(0, 0);
        int top = attributes.getDimensionPixelOffset(2, 0);
        int right = attributes.getDimensionPixelOffset(1, 0);
        int bottom = attributes.getDimensionPixelOffset(3, 0);
        Rect insets = new Rect(left, top, right, bottom);
        ColorStateList strokeColor = CommonUtils.getColorStateList(context, attributes, 4);
        ColorStateList backgroundColor = CommonUtils.getColorStateList(context, attributes, 9);
        ColorStateList textColor = CommonUtils.getColorStateList(context, attributes, 7);
        int textSize = attributes.getDimensionPixelSize(8, 0);
        // The shape comes from two resource ids, with an absolute corner size of 0 as the
        // fallback.
        ShapeAppearanceModel itemShape = ShapeAppearanceModel.builder(context, attributes.getResourceId(5, 0),
                attributes.getResourceId(6, 0), new AbsoluteCornerSize(0)).build();
        // Recycled after the last read, because a TypedArray must not be used after recycle.
        attributes.recycle();
        return new CacheHolder(strokeColor, backgroundColor, textColor, textSize, itemShape, insets);
    }

    /**
     * Odd-length input is rejected before any work. Each pair of characters becomes one byte: the
     * first digit's value shifted left four bits plus the second, so digit values 1 and 15 give
     * 31.
     */
    public static ByteString decodeHex(String hex) {
        if (hex.length() % 2 != 0) {
            String message = "Unexpected hex string: ".concat(hex);
            throw new IllegalArgumentException(message);
        }
        int size = hex.length() / 2;
        byte[] result = new byte[size];
        for (int i = 0; i < size; i++) {
            int index = i * 2;
            int high = HexUtils.decodeHexDigit(hex.charAt(index)) << 4;
            // The cast keeps the low 8 bits, so sums above 127 become negative bytes; 255 is
            // stored as -1.
            result[i] = (byte) (HexUtils.decodeHexDigit(hex.charAt(index + 1)) + high);
        }
        return new ByteString(result);
    }

    public static ByteString encodeUtf8(String text) {
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        ByteString byteString = new ByteString(bytes);
        // Keeps the source string in the utf8 field alongside the encoded bytes.
        byteString.utf8 = text;
        return byteString;
    }

    private final void noOp() {}

    private final void noOpResult(int code, Serializable data) {}

    /**
     * Type 16 yields an EmptyViewModel and every other type yields an I_2 built with true;
     * modelClass is never consulted.
     */
    @Override
    public ViewModel create(Class modelClass) {
        switch (type) {
            case 16:
                return new EmptyViewModel();
            default:
                return new I_2(true);
        }
    }

    /**
     * Type 11 hands the bitmap to the wrapper through deliver, whatever the current thread. Other
     * types set it directly on the ImageView, but only on the main thread and only while the
     * weakly referenced view still exists. Off the main thread they log a level-5 message and do
     * nothing.
     */
    public void setImageBitmapInto(Bitmap bitmap, ImageViewAware imageAware) {
        switch (type) {
            case 11:
                imageAware.deliver(new BitmapHolder(bitmap));
                return;
            default:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    View view = (View) ((WeakReference) imageAware.viewRef).get();
                    if (view != null) {
                        ((ImageView) view).setImageBitmap(bitmap);
                    }
                } else {
                    AppUtils.log(5, null, "Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
                }
                return;
        }
    }

    /**
     * Type 23 ignores results. Other types map each code to its profile installer name, with an
     * empty message for unknown codes. Codes 6, 7 and 8 are logged as errors with data cast to
     * Throwable, so for them data must be a Throwable or null; every other code is logged at debug
     * level.
     */
    @Override
    public void onResultReceived(int code, Serializable data) {
        switch (type) {
            case 23:
                break;
            default:
                {
                    String message;
                    switch (code) {
                        case 1:
                            message = "RESULT_INSTALL_SUCCESS";
                            break;
                        case 2:
                            message = "RESULT_ALREADY_INSTALLED";
                            break;
                        case 3:
                            message = "RESULT_UNSUPPORTED_ART_VERSION";
                            break;
                        case 4:
                            message = "RESULT_NOT_WRITABLE";
                            break;
                        case 5:
                            message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                            break;
                        case 6:
                            message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                            break;
                        case 7:
                            message = "RESULT_IO_EXCEPTION";
                            break;
                        case 8:
                            message = "RESULT_PARSE_EXCEPTION";
                            break;
                        case 10:
                            message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                            break;
                        case 11:
                            message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                            break;
                        default:
                            message = "";
                            break;
                    }
                    if (code != 6 && code != 7 && code != 8) {
                        Log.d("ProfileInstaller", message);
                        break;
                    }
                    Log.e("ProfileInstaller", message, (Throwable) data);
                    break;
                }
        }
    }

    /**
     * Type 23 ignores the diagnostic; any other type logs a fixed debug message.
     */
    @Override
    public void onDiagnosticReceived() {
        switch (type) {
            case 23:
                break;
            default:
                {
                    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                    break;
                }
        }
    }

    /**
     * Flag 64 is PackageManager.GET_SIGNATURES. NameNotFoundException propagates when no package
     * has that name.
     */
    public Signature[] getSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
        return manager.getPackageInfo(packageName, 64).signatures;
    }

    /**
     * The item must be an Entry, or the cast throws ClassCastException.
     */
    public int getCount(final Object item) {
       return ((Entry)item).count;
    }

    /**
     * Reads the Entry's enabled flag and never changes it.
     */
    public boolean setEnabled(final Object item) {
       return ((Entry)item).enabled;
    }

    // type 5: the disk cache file name of an image URI
    @Override
    public String generate(String imageUri) {
        // String.hashCode gives a possibly negative decimal name; different URIs can collide and
        // then map to the same file name.
        return String.valueOf(imageUri.hashCode());
    }

    /**
     * Returns false for every filter, including null.
     */
    public boolean checkShow(final CharSequence filter) {
        return false;
    }

    /**
     * Type 6 uses the first service and any other type uses the second. Both return null on
     * failure and a possibly empty list otherwise.
     */
    public ArrayList search(final String content) {
       switch(type){
           case 6:
               return searchNetease(content);
           default:
                return searchQqMusic(content);
       }
    }

    // binary search over newline-separated entries, comparing them with the labels joined by dots
    public static final String lookupSuffix(byte[] data, final byte[][] labels,
                                              final int labelIndex) {
        // Returns the entry whose bytes equal the labels from labelIndex onward joined by dots, or
        // null when none does. The data must be sorted by unsigned bytes, with every entry ending
        // in a newline.
        int high = data.length;
        int low = 0;
        while (low < high) {
            int mid = (low + high) / 2;
            // Backs up from the midpoint to the previous newline, or to -1 at the start of the
            // data, so entryStart lands on an entry's first byte.
            while (mid > -1 && data[mid] != '\n') {
                mid--;
            }
            int entryStart = mid + 1;
            int offset = 1;
            int entryEnd;
            // The scan starts at offset 1, so every entry is taken to have at least one byte and
            // to end in a newline.
            while (true) {
                entryEnd = entryStart + offset;
                if (data[entryEnd] == '\n') {
                    break;
                }
                offset++;
            }
            int entryLength = entryEnd - entryStart;

            int currentLabel = labelIndex;
            boolean expectDot = false;
            int labelOffset = 0;
            int entryOffset = 0;
            int compareResult;
            while (true) {
                int labelByte;
                // Between labels a '.' is compared in place of a label byte, so the labels a and b
                // compare as "a.b".
                if (expectDot) {
                    labelByte = '.';
                    expectDot = false;
                } else {
                    labelByte = byteToInt(labels[currentLabel][labelOffset]);
                }
                compareResult = labelByte - byteToInt(data[entryStart + entryOffset]);
                if (compareResult != 0) {
                    break;
                }
                entryOffset++;
                labelOffset++;
                if (entryOffset == entryLength) {
                    break;
                }
                if (labels[currentLabel].length != labelOffset) {
                    continue;
                }
                if (currentLabel == labels.length - 1) {
                    break;
                }
                currentLabel++;
                expectDot = true;
                // Set to -1 so that the increment after the dot comparison lands on index 0 of the
                // next label.
                labelOffset = -1;
            }
            // A positive difference means the key sorts after this entry, so the search moves
            // above it; a negative one falls through to high = mid.
            if (compareResult >= 0) {
                if (compareResult > 0) {
                    low = entryEnd + 1;
                    continue;
                }
                // When one is a prefix of the other, lengths decide. Matching "ab.cd" against the
                // entry "ab" leaves remainingEntry 0 and remainingLabels 2 (the dot is not
                // counted), so the search moves above that entry. Equal lengths mean an exact
                // match, and a shorter key sorts before.
                int remainingEntry = entryLength - entryOffset;
                int remainingLabels = labels[currentLabel].length - labelOffset;
                for (int i = currentLabel + 1; i < labels.length; i++) {
                    remainingLabels += labels[i].length;
                }
                if (remainingLabels >= remainingEntry) {
                    if (remainingLabels <= remainingEntry) {
                        final Charset charset = StandardCharsets.UTF_8;
                        return new String(data, entryStart, entryLength, charset);
                    }
                    low = entryEnd + 1;
                    continue;
                }
            }
            // mid is the newline before the current entry, so the next window ends just before it.
            high = mid;
        }
        return null;
    }

    /**
     * Masks to 0..255 so that bytes compare unsigned; (byte) 0xE4 gives 228, not -28.
     */
    private static int byteToInt(byte bs) {
        return bs & 255;
    }
}
