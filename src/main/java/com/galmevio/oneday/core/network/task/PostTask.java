/*
 * RequestTask variant that forces the method to POST, so the parameters go out as a JSON body.
 */
package com.galmevio.oneday.core.network.task;

import com.galmevio.oneday.core.network.request.HttpRequest;

public class PostTask extends RequestTask {

    public PostTask(HttpRequest request) {
        super(applyPostMethod(request));
    }

    /**
     * Changes the caller's request in place before handing it to super.
     */
    private static HttpRequest applyPostMethod(HttpRequest request){
        request.setMethod("POST");
        return request;
    }
}
