/*
 * Mutable holder for an id, a type, a regionId and two digest strings, one local and one server.
 * No comparison between the two digests happens here, so callers read and set each field on its
 * own.
 */
package com.galmevio.oneday.core.db.model;

public class DigestModel {

    private Long id;

    private String type;

    private String regionId;

    private String localDigest;

    private String serverDigest;

    /**
     * Every argument is stored as given, nulls included. The no-argument and id-only constructors
     * leave all string fields null.
     */
    public DigestModel(Long id, String type, String regionId, String localDigest,
                       String serverDigest) {
        this.id = id;
        this.type = type;
        this.regionId = regionId;
        this.localDigest = localDigest;
        this.serverDigest = serverDigest;
    }

    public DigestModel() {
    }

    public DigestModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getLocalDigest() {
        return localDigest;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getServerDigest() {
        return serverDigest;
    }

    public String getType() {
        return type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Changing the local digest leaves serverDigest untouched; the two fields only differ or match
     * through what callers store.
     */
    public void setLocalDigest(String localDigest) {
        this.localDigest = localDigest;
    }


    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setServerDigest(String serverDigest) {
        this.serverDigest = serverDigest;
    }

    public void setType(String type) {
        this.type = type;
    }
}
