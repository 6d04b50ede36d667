package com.raldavan.business;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Low-level HTTP on OkHttp. Requests run on OkHttp's threads; every result or failure is handed
 * to the HttpCallback on the main thread through the handler (SuccessNotifier/FailureNotifier).
 */
public class ApiCall {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private static ApiCall instance;

    private final OkHttpClient okHttpClient;

    final Gson gson;

    final Handler handler;

    private final Poster poster;

    private final Uploader uploader;

    private ApiCall() {
        okHttpClient = new OkHttpClient();
        gson = new Gson();
        handler = new Handler(Looper.getMainLooper());
        poster = new Poster(this);
        uploader = new Uploader(this);
    }

    public static synchronized ApiCall getHttpClient() {
        if (instance == null) {
            instance = new ApiCall();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static Poster getPoster() {
        return getHttpClient().poster;
    }

    public static Uploader getUploader() {
        return getHttpClient().uploader;
    }

    /**
     * Cancels every queued or running request with this tag. A cancelled request ends in
     * onFailure.
     */
    public static void cancel(Object tag) {
        getHttpClient().okHttpClient.cancel(tag);
    }

    public static void get(String url, HttpCallback callback) {
        get(url, callback, null);
    }

    public static void get(String url, HttpCallback callback, Object tag) {
        getHttpClient().send(url, null, tag, callback);
    }

    public static void post(String url, String body, HttpCallback callback, Object tag) {
        getPoster().post(url, body, callback, tag);
    }

    static void notifySuccess(ApiCall apiCall, Object result, HttpCallback callback) {
        apiCall.handler.post(new SuccessNotifier(apiCall, callback, result));
    }

    static void notifyFailure(ApiCall apiCall, Request request, Exception e, HttpCallback callback) {
        apiCall.handler.post(new FailureNotifier(apiCall, callback, request, e));
    }

    static void handleFailure(ApiCall apiCall, Request request, IOException e, HttpCallback callback) {
        notifyFailure(apiCall, request, e, callback);
    }

    void send(String url, RequestBody body, Object tag, HttpCallback callback) {
        send(url, body, tag, callback, new ResponseCallback(this, callback));
    }

    /**
     * Sends a GET, or a POST of body, and hands the response to responseHandler. Every failure
     * reaches callback through notifyFailure.
     */
    void send(String url, RequestBody body, Object tag, HttpCallback callback, Callback responseHandler) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url).tag(tag);
            if (body != null) {
                builder.post(body);
            }
            request = builder.build();
        } catch (RuntimeException e) {
            // An address not yet known (empty server url) fails like an unreachable server.
            notifyFailure(this, null, e, callback);
            return;
        }
        try {
            okHttpClient.newCall(request).enqueue(responseHandler);
        } catch (RuntimeException e) {
            notifyFailure(this, request, e, callback);
        }
    }

    /**
     * A request bound to this ApiCall. Its responses are read the same way as ResponseCallback
     * reads them.
     */
    static class RequestTask {
        ApiCall apiCall;

        static void handleResponse(RequestTask task, Response response, String cacheKey, String tag,
                                   HttpCallback callback) {
            new ResponseCallback(task.apiCall, callback).onResponse(response);
        }
    }

    /**
     * Receives a result of type T. The type is read from the subclass's generic argument, so a
     * subclass of HttpCallback&lt;String&gt; gets the body as it is.
     */
    public static abstract class HttpCallback<T> {
        public Type responseType;

        public HttpCallback() {
            Type superclass = getClass().getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                responseType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            } else {
                responseType = String.class;
            }
        }

        public abstract void onFailure(Request request, Exception e);

        public void onResult(T result) {
            onSuccess(result);
        }

        public void onSuccess(T result) {
        }

        public void onFinish() {
        }
    }

    public static class FormParam {
        public final String key;
        public final String value;

        public FormParam(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Sends the body as JSON text.
     */
    public static class Poster {
        private final ApiCall apiCall;

        Poster(ApiCall apiCall) {
            this.apiCall = apiCall;
        }

        public void post(String url, String body, HttpCallback callback, Object tag) {
            apiCall.send(url, RequestBody.create(JSON, body == null ? "" : body), tag, callback);
        }
    }

    /**
     * Sends a multipart form: one part per FormParam and the file under fileField.
     */
    public static class Uploader {
        private final ApiCall apiCall;

        Uploader(ApiCall apiCall) {
            this.apiCall = apiCall;
        }

        public void upload(String url, String fileField, File file, FormParam[] params,
                           HttpCallback callback, Object tag) {
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (FormParam param : params) {
                    builder.addFormDataPart(param.key, param.value);
                }
            }
            builder.addFormDataPart(fileField, file.getName(), RequestBody.create(STREAM, file));
            apiCall.send(url, builder.build(), tag, callback);
        }
    }
}
