package util;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import update.CommonUtils;

// text requests through the shared client; a failed request gives an empty text
public final class HttpClient {
    public static String get(String url) {
        return getWithHeaders(url, new HashMap());
    }

    public static String getWithHeaders(String url, Map headers) {
        return execute(url, null, headers);
    }

    public static String post(String url, String body) {
        return post(url, body, new HashMap());
    }

    public static String post(String url, String body, Map headers) {
        Object type = headers.get("Content-Type");
        return execute(url, RequestBody.create(mediaType(type == null ? "application/json; charset=utf-8" : type.toString()), body), headers);
    }

    public static String postJson(String url, String json) {
        return post(url, json);
    }

    public static MediaType mediaType(String type) {
        return MediaType.parse(type);
    }

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        return StorageUtils.getCacheDirectory(context, preferExternal);
    }

    private static String execute(String url, RequestBody body, Map<String, String> headers) {
        try {
            Request.Builder builder = new Request.Builder().url(url);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            if (body != null) {
                builder.post(body);
            }
            try (Response response = CommonUtils.getHttpClient().newCall(builder.build()).execute()) {
                return response.body().string();
            }
        } catch (Exception e) {
            AppUtils.error(e);
            return "";
        }
    }
}
