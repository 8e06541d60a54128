/*
 * Carries one int flag telling whether a driving licence must be uploaded; an unset flag reads 0.
 */
package com.galmevio.oneday.bean;

/**
 * description: 是否需要上传驾驶证
 */

public class NeedLicenseModel extends BeanModel {

    //是否需要上传驾驶证，1需要上传，0不需要上传
    private int isNeedUploadLicense;

    public int getIsNeedUploadLicense() {
        return isNeedUploadLicense;
    }

    public void setIsNeedUploadLicense(int isNeedUploadLicense) {
        this.isNeedUploadLicense = isNeedUploadLicense;
    }
}
