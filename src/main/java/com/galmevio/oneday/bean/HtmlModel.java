/*
 * Bundles two lists, the HTML configs and the HTML source zip records, so that one object can
 * carry both; the class itself only stores them.
 */
package com.galmevio.oneday.bean;

import com.galmevio.oneday.core.db.model.HtmlConfigModel;

import java.util.List;

/**
 * description: html所有的实体
 */

public class HtmlModel {

    /**
     * Both lists start null until set, and callers iterating them must handle null as well as
     * empty.
     */
    private List<HtmlConfigModel> configs;
    private List<HtmlSourceZipModel> zips;

    public List<HtmlConfigModel> getConfigs() {
        return configs;
    }

    public List<HtmlSourceZipModel> getZips() {
        return zips;
    }

    public void setConfigs(List<HtmlConfigModel> configs) {
        this.configs = configs;
    }

    public void setZips(List<HtmlSourceZipModel> zips) {
        this.zips = zips;
    }
}
