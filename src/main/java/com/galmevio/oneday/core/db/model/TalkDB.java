/*
 * Mutable holder for one entry with an id, userId, feedBackId, content text, a createdDate number
 * and an integer type. It stores values only, so ordering by date or meaning of type lives with
 * callers.
 */
package com.galmevio.oneday.core.db.model;

public class TalkDB {

    private Long id;

    private String userId;

    private String feedBackId;

    private String content;

    /**
     * Boxed Long with no unit fixed by this class. It is null unless set, so unboxing an unset
     * value throws NullPointerException.
     */
    private Long createdDate;

    /**
     * Boxed Integer whose allowed values are not restricted here; like createdDate it is null
     * after the short constructors.
     */
    private Integer type;

    /**
     * Stores all six arguments as given, nulls included.
     */
    public TalkDB(Long id, String userId, String feedBackId, String content, Long createdDate,
                  Integer type) {
        this.id = id;
        this.userId = userId;
        this.feedBackId = feedBackId;
        this.content = content;
        this.createdDate = createdDate;
        this.type = type;
    }

    public TalkDB() {
    }

    public TalkDB(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public String getFeedBackId() {
        return feedBackId;
    }

    public Long getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    public void setFeedBackId(String feedBackId) {
        this.feedBackId = feedBackId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
