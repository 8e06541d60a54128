/*
 * RequestTask variant that forces the request's method to GET before the base constructor stores
 * the request.
 */
package com.galmevio.oneday.core.network.task;

import com.galmevio.oneday.core.network.request.HttpRequest;

public class GetTask extends RequestTask {

    public GetTask(HttpRequest request) {
        super(applyGetMethod(request));
    }

    /**
     * Static so it can run inside the super call; it changes the caller's request object and
     * returns that same object.
     */
    private static HttpRequest applyGetMethod(HttpRequest request){
        request.setMethod("GET");
        return request;
    }
}
