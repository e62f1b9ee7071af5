// Stand-in for the maker's request library (ir.bpadashi.requester), which is not to be had: written
// from its callers. A request is built with RequesterBuilder and sent on a background thread over
// HttpURLConnection with its headers and its body as a form; a JSON answer is mapped by Gson into
// the map class (a List of it for a JSON array), a TEXT answer is handed on as it is, and the
// RequestHandler hears of it on the main thread.
package ir.bpadashi.requester;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ir.bpadashi.requester.model.ParentContext;
import ir.bpadashi.requester.model.ResponseString;
import ir.bpadashi.requester.statics.ContentType;
import ir.bpadashi.requester.statics.RequestMethod;

public class Requester {
    private final RequesterBuilder builder;

    private Requester(RequesterBuilder builder) {
        this.builder = builder;
    }

    /**
     * Calls onStart, then sends the request on a background thread.
     */
    public void executeAnSync() {
        final RequesterBuilder b = builder;
        final ParentContext parent = new ParentContext(b.activity);
        final Handler main = new Handler(Looper.getMainLooper());
        b.handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String text = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(b.url).openConnection();
                    connection.setRequestMethod(b.method.name());
                    for (Map.Entry<String, String> header : b.headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(form(b.body).getBytes(StandardCharsets.UTF_8));
                    out.close();
                    code = connection.getResponseCode();
                    text = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                    final String answer = text;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            b.handler.onResponse(parent, new ResponseString(answer));
                        }
                    });
                    if (code < 200 || code > 299) {
                        throw new IOException("HTTP " + code);
                    }
                    final Object result = b.contentType == ContentType.JSON ? map(text, b.mapClass) : text;
                    final int statusCode = code;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            b.handler.onSuccess(parent, result, statusCode, false);
                        }
                    });
                } catch (final Exception e) {
                    final String statusCode = String.valueOf(code);
                    final String message = text != null ? text : e.getMessage();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            b.handler.onError(parent, e, statusCode, message);
                        }
                    });
                }
            }
        }).start();
    }

    private static String form(Map<String, Object> body) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> param : body.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Object map(String text, Class<?> mapClass) {
        JsonElement json = JsonParser.parseString(text);
        if (json.isJsonArray()) {
            return new Gson().fromJson(json, TypeToken.getParameterized(List.class, mapClass).getType());
        }
        return new Gson().fromJson(json, mapClass);
    }

    public static class RequesterBuilder {
        private final Activity activity;
        private String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, Object> body = new LinkedHashMap<>();
        private Class<?> mapClass;
        private RequestMethod method;
        private ContentType contentType;
        private RequestHandler handler;

        public RequesterBuilder(Activity activity) {
            this.activity = activity;
        }

        public RequesterBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequesterBuilder addHeaderParam(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public RequesterBuilder addBodyParams(String key, Object value) {
            body.put(key, value);
            return this;
        }

        public RequesterBuilder addMapClass(Class<?> mapClass) {
            this.mapClass = mapClass;
            return this;
        }

        public RequesterBuilder setRequestMethod(RequestMethod method) {
            this.method = method;
            return this;
        }

        public RequesterBuilder setResponseContentType(ContentType contentType) {
            this.contentType = contentType;
            return this;
        }

        public RequesterBuilder addRequestHandler(RequestHandler handler) {
            this.handler = handler;
            return this;
        }

        public Requester build() {
            return new Requester(this);
        }
    }
}
