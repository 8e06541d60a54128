/*
 * Mutable holder of a numeric id and one jsonString with no parsing or validation. The no-argument
 * and id-only constructors leave jsonString null.
 */
package com.galmevio.oneday.core.db.model;

public class ProvinceInfo {

    private Long id;

    private String jsonString;

    public ProvinceInfo(Long id, String jsonString) {
        this.id = id;
        this.jsonString = jsonString;
    }

    public ProvinceInfo() {
    }

    public ProvinceInfo(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
