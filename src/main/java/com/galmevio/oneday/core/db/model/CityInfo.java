/*
 * Mutable holder of a numeric id, a string kept in jsonString and a provinceId string. Nothing
 * here parses or checks jsonString, so it is stored and returned as given.
 */
package com.galmevio.oneday.core.db.model;

public class CityInfo {

    private Long id;

    private String jsonString;

    private String provinceId;

    public CityInfo(Long id, String jsonString, String provinceId) {
        this.id = id;
        this.jsonString = jsonString;
        this.provinceId = provinceId;
    }

    public CityInfo() {
    }

    /**
     * Sets only the id; jsonString and provinceId stay null until their setters run.
     */
    public CityInfo(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
}
