package com.galretix.business.net;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;

/**
 * 一次网络请求：POST 表单（参数中有 File 时为 multipart），或 GET 取回字节；完成后交给 Listener。
 */
public class RequestTask extends AsyncTask<Void, Void, Object> {

    private static final HttpClient httpClient = HttpClients.createDefault();

    interface Listener {
        /** result 为响应内容（POST 为字符串，GET 为 byte[]），失败时为 null */
        void onDone(RequestTask task, Object result);
    }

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
        try {
            HttpUriRequest request = get ? new HttpGet(url) : post();
            HttpResponse response = httpClient.execute(request);
            byte[] body = read(response.getEntity());
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            return get ? body : new String(body, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private HttpPost post() throws Exception {
        HttpPost post = new HttpPost(url);
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof File;
        }
        if (multipart) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Charset.forName("UTF-8"));
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    builder.addBinaryBody(entry.getKey(), (File) value, ContentType.create("image/jpeg"), ((File) value).getName());
                } else if (value != null) {
                    builder.addTextBody(entry.getKey(), value.toString(), ContentType.create("text/plain", "UTF-8"));
                }
            }
            post.setEntity(builder.build());
        } else {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
                }
            }
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        }
        return post;
    }

    private static byte[] read(HttpEntity entity) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (entity != null) {
            InputStream in = entity.getContent();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }

    @Override
    protected void onPostExecute(Object result) {
        listener.onDone(this, result);
    }

    @Override
    protected void onCancelled() {
        IRequestTask.requestTasks.remove(tag);
    }
}
