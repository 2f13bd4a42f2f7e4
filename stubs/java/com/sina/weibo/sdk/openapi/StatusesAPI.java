// Stand-in for the Weibo open API's statuses calls: posts to the API base set in the system property
// "weibo.api.url" (none set: the call fails) and hands the server's answer to the listener.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class StatusesAPI {
    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void repost(long id, String status, int commentType, RequestListener listener) {
        String body = "appKey=" + enc(appKey) + "&accessToken=" + enc(accessToken.getToken()) + "&id=" + id
                + "&status=" + enc(status) + "&commentType=" + commentType;
        new Thread(() -> post("/repost", body, listener)).start();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void post(String path, String body, RequestListener listener) {
        String base = System.getProperty("weibo.api.url");
        if (base == null) {
            listener.onWeiboException(new WeiboException("No Weibo API server set"));
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    text.write(buf, 0, n);
                }
                in.close();
            }
            if (code < 400) {
                listener.onComplete(text.toString("UTF-8"));
            } else {
                listener.onWeiboException(new WeiboException(text.toString("UTF-8")));
            }
        } catch (Exception e) {
            listener.onWeiboException(new WeiboException(String.valueOf(e.getMessage()), e));
        }
    }
}
