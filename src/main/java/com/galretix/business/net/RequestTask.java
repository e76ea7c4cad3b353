/*
 * Runs one HTTP request on an AsyncTask. doInBackground opens a connection and, for POST, writes a
 * form or multipart body built by entity(). It then reads the whole response with read(), and
 * onPostExecute hands the result to the Listener on the main thread. A non-200 status or any
 * exception gives null. tag is the key of this task in the shared IRequestTask.requestTasks map,
 * and onCancelled removes it from there.
 */
package com.galretix.business.net;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * 一次网络请求：POST 表单（参数中有 File 时为 multipart），或 GET 取回字节；完成后交给 Listener。
 * 用 HttpURLConnection 发送（系统里旧的 org.apache.http 类与 httpclient 4.5 的连接类不兼容），请求体由 httpmime 生成。
 */
public class RequestTask extends AsyncTask<Void, Void, Object> {

    /**
     * AsyncTask does not call onPostExecute for a cancelled task, so the listener is not called
     * after cancel.
     */
    interface Listener {
        /** result 为响应内容（POST 为字符串，GET 为 byte[]），失败时为 null */
        void onDone(RequestTask task, Object result);
    }

    /**
     * Package-private so RequestTaskManager can use it as the map key and pass it to handlers.
     */
    final String tag;
    private final String url;
    private final Map<String, ?> params;
    private final boolean get;
    private final Listener listener;

    RequestTask(String url, String tag, Map<String, ?> params, boolean get, Listener listener) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.get = get;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 s to connect and 15 s per read wait. A timeout throws, and the catch
            // returns null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (!get) {
                HttpEntity entity = entity();
                connection.setDoOutput(true);
                // The header value comes from the entity itself, so for multipart it carries the
                // same boundary the body is written with.
                connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                OutputStream out = connection.getOutputStream();
                entity.writeTo(out);
                out.close();
            }
            // Any status other than 200, including other 2xx codes, gives null, which
            // RequestTaskManager reports as a network error.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            byte[] body = read(connection.getInputStream());
            // GET hands back raw bytes. POST decodes the body as UTF-8 whatever charset the server
            // declares.
            return get ? body : new String(body, "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success, on failure and on the early non-200 return alike, so the connection
            // is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * One File value anywhere switches the whole body to multipart; otherwise the body is a
     * url-encoded form, and null values are dropped in both. Example: {"t":"abc","img":file a.jpg}
     * gives a text part "t" and a binary part "img" with filename "a.jpg".
     */
    private HttpEntity entity() throws Exception {
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof File;
        }
        if (multipart) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Charset.forName("UTF-8"));
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    // Every file part is labeled image/jpeg and carries the file's own name,
                    // whatever its real content.
                    builder.addBinaryBody(entry.getKey(), (File) value, ContentType.create("image/jpeg"), ((File) value).getName());
                } else if (value != null) {
                    builder.addTextBody(entry.getKey(), value.toString(), ContentType.create("text/plain", "UTF-8"));
                }
            }
            return builder.build();
        }
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
            }
        }
        return new UrlEncodedFormEntity(pairs, "UTF-8");
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream and, with a non-empty buffer, never returns 0, so "> 0"
        // ends the loop exactly at the end.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Override
    protected void onPostExecute(Object result) {
        // Called on the main thread with the String, byte[] or null that doInBackground returned.
        listener.onDone(this, result);
    }

    @Override
    protected void onCancelled() {
        // Removes this task's entry by tag on cancel, since the listener, which would normally
        // remove it, is not called.
        IRequestTask.requestTasks.remove(tag);
    }
}
