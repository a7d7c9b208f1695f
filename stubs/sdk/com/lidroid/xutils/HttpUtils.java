// Stands in for xUtils' HttpUtils: sends a request through HttpURLConnection on a background thread and
// calls the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    /**
     * An unbounded cached pool starts every request at once; xUtils queues requests on a small
     * fixed-size pool.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        // Daemon threads, so a pending request does not keep the process alive.
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int timeout;

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /** Nothing is cached, so there is no expiry to keep. */
    public void configCurrentHttpCacheExpiry(long expiry) {
    }

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(method, url, params, callBack);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(body));
                        }
                    });
                } catch (final HttpException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params,
                           final RequestCallBack<String> callBack) throws HttpException {
        try {
            // Characters outside ASCII (a Chinese label in the path) go out UTF-8 percent-encoded.
            HttpURLConnection conn = (HttpURLConnection) new URL(URI.create(url).toASCIIString()).openConnection();
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            if (params != null) {
                for (String[] header : params.getHeaders()) {
                    conn.setRequestProperty(header[0], header[1]);
                }
                if (method != HttpRequest.HttpMethod.GET && !params.getBodyParams().isEmpty()) {
                    writeBody(conn, params, callBack);
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = in == null ? "" : new String(readAll(in), "UTF-8");
            conn.disconnect();
            if (status >= 300) {
                // The message is the response body when it has one, else the reason phrase; xUtils
                // passes only the reason phrase of the status line.
                throw new HttpException(status, text.length() > 0 ? text : conn.getResponseMessage(), null);
            }
            return text;
        } catch (IOException e) {
            throw new HttpException(0, e.getMessage(), e);
        }
    }

    /** Form body, or multipart/form-data when a file is among the fields; progress goes to onLoading. */
    private void writeBody(HttpURLConnection conn, RequestParams params, final RequestCallBack<String> callBack)
            throws IOException {
        boolean multipart = false;
        for (Object[] param : params.getBodyParams()) {
            multipart |= param[1] instanceof File;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (multipart) {
            String boundary = "----xutils" + System.nanoTime();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Object[] param : params.getBodyParams()) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(param[0]).append('"');
                if (param[1] instanceof File) {
                    File file = (File) param[1];
                    head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                            .append("Content-Type: application/octet-stream\r\n\r\n");
                    body.write(head.toString().getBytes("UTF-8"));
                    body.write(Files.readAllBytes(file.toPath()));
                } else {
                    head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
                    body.write(head.toString().getBytes("UTF-8"));
                    body.write(param[1] == null ? new byte[0] : ((String) param[1]).getBytes("UTF-8"));
                }
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder form = new StringBuilder();
            for (Object[] param : params.getBodyParams()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode((String) param[0], "UTF-8"));
                if (param[1] != null) {
                    form.append('=').append(URLEncoder.encode((String) param[1], "UTF-8"));
                }
            }
            body.write(form.toString().getBytes("UTF-8"));
        }
        final byte[] bytes = body.toByteArray();
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = conn.getOutputStream();
        // Only upload progress is posted, once per 8 KB chunk; xUtils also reports download
        // progress, with isUploading false.
        for (int offset = 0; offset < bytes.length; ) {
            int n = Math.min(8192, bytes.length - offset);
            out.write(bytes, offset, n);
            offset += n;
            final long current = offset;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(bytes.length, current, true);
                }
            });
        }
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
