package com.raldavan.business;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (!response.isSuccessful()) {
                throw new IOException("http " + response.code());
            }
            String path = response.request().urlString();
            String name = path.substring(path.lastIndexOf("/") + 1);
            File dir = new File(saveDir);
            dir.mkdirs();
            File file = new File(dir, name);
            in = response.body().byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            out = null;
            ApiCall.notifySuccess(owner, file.getPath(), callback);
        } catch (IOException e) {
            ApiCall.notifyFailure(owner, response.request(), e, callback);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
