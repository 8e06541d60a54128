package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * A bare status reply.
 */
public class StatusModel implements Serializable {

    private static final long serialVersionUID = 1L;

    // 1 ok, 0 user info needed, -1 refused
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
