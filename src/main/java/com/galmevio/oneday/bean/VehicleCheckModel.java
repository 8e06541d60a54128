package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * Reply of the vehicle check; a status other than 1 blocks adding the vehicle.
 */
public class VehicleCheckModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;

    private String errorMessage;

    public int getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
