/*
 * Holds one clause document of an insurance company: the company id, a title and a URL, all
 * strings set through setters.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * @描述 保险公司条款实体
 */
public class InsuranceClauseModel implements Serializable {
    /**
     * Fixed at 1 so that serialized copies stay compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    private String insCompanyId;
    private String title;
    private String url;

    public String getInsCompanyId() {
        return insCompanyId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setInsCompanyId(String insCompanyId) {
        this.insCompanyId = insCompanyId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
