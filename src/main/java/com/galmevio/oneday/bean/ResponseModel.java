package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * Reply envelope of every backend call. result stays an Object, so a JSON array or object
 * arrives as fastjson's JSONArray or JSONObject.
 */
public class ResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    // 0 = ok; 40000 = access token expired
    private int status;

    private Object result;

    private String message;

    public int getStatus() {
        return status;
    }

    public Object getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
