/*
 * Mutable holder of a numeric id, a jsonString and a cityId string. None of the values is parsed
 * or checked here, and both short constructors leave the strings null.
 */
package com.galmevio.oneday.core.db.model;

public class RegionInfo {

    private Long id;

    private String jsonString;

    /**
     * Plain string link to a city; nothing here verifies that the id exists.
     */
    private String cityId;

    public RegionInfo(Long id, String jsonString, String cityId) {
        this.id = id;
        this.jsonString = jsonString;
        this.cityId = cityId;
    }

    public RegionInfo() {
    }

    public RegionInfo(Long id) {
        this.id = id;
    }

    public String getCityId() {
        return cityId;
    }

    public Long getId() {
        return id;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
