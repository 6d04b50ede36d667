/*
 * Adapter for an OkHttp Callback that forwards the network outcome to ApiCall. Failures go to
 * handleFailure with the owning task's ApiCall; responses go to handleResponse with the cache key
 * and tag given at construction. OkHttp invokes these methods from its own worker thread.
 */
package com.raldavan.business;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class RequestCallback implements Callback
{
    final ApiCall.RequestTask owner;
    final String tag;
    final ApiCall.HttpCallback listener;
    final String cacheKey;

    RequestCallback(ApiCall.RequestTask requestTask, ApiCall.HttpCallback callback, String cacheKey, String tag)
    {
        this.owner = requestTask;
        this.listener = callback;
        this.cacheKey = cacheKey;
        this.tag = tag;
    }

    @Override
    public void onFailure(Request request, IOException e)
    {
        ApiCall.handleFailure(owner.apiCall, request, e, listener);
    }

    @Override
    public void onResponse(Response response)
    {
        ApiCall.RequestTask.handleResponse(owner, response, cacheKey, tag, listener);
    }
}
