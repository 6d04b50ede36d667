package com.raldavan.business;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

/**
 * Writes a downloaded body to saveDir under the last segment of the URL, then hands the saved
 * path to the HttpCallback on the main thread. A non-2xx answer or a write error is a failure.
 */
class FileSaveCallback implements Callback {
    final ApiCall owner;
    final String saveDir;
    final ApiCall.HttpCallback<String> callback;

    FileSaveCallback(ApiCall owner, String saveDir, ApiCall.HttpCallback<String> callback) {
        this.owner = owner;
        this.saveDir = saveDir;
        this.callback = callback;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        ApiCall.notifyFailure(owner, request, e, callback);
    }

    @Override
    public void onResponse(Response response) {
        try {
            if (!response.isSuccessful()) {
                throw new IOException("http " + response.code());
            }
            String path = response.request().urlString();
            File dir = new File(saveDir);
            dir.mkdirs();
            File file = new File(dir, path.substring(path.lastIndexOf("/") + 1));
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                sink.writeAll(response.body().source());
            } finally {
                sink.close();
                response.body().close();
            }
            ApiCall.notifySuccess(owner, file.getPath(), callback);
        } catch (IOException e) {
            ApiCall.notifyFailure(owner, response.request(), e, callback);
        }
    }
}
