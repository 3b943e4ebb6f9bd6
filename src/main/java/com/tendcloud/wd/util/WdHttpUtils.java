package com.tendcloud.wd.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain blocking HTTP for the backend requests; call it off the main thread.
 */
public class WdHttpUtils {

    /**
     * Returns the response body of a GET, or null when the request fails or the status is not 200.
     */
    public static String httpGet(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                WdLog.loge("WdHttpUtils---httpGet---code:" + connection.getResponseCode() + "---url:" + url);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            WdLog.loge("WdHttpUtils---httpGet---url:" + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
