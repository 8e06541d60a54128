/*
 * Plain holder of one MESSAGE_DB row. MessageDBDao builds it through the full constructor or fills
 * it with setters, and reads its getters when binding.
 */
package com.galmevio.oneday.core.db.model;

/**
 * One notification of a user, as the server lists it and as it is cached. createdDate is a Long
 * time stamp in milliseconds.
 */
public class MessageDB {

    /**
     * Null until the row is stored; MessageDBDao then sets it to the row id.
     */
    private Long id;

    private String notificationId;

    private String userId;

    private String content;

    /**
     * Stays null when no time is known, and is then stored as NULL.
     */
    private Long createdDate;

    /**
     * The argument order is the table's column order, as MessageDBDao.readEntity passes the
     * values.
     */
    public MessageDB(Long id, String notificationId, String userId, String content,
                     Long createdDate) {
        this.id = id;
        this.notificationId = notificationId;
        this.userId = userId;
        this.content = content;
        this.createdDate = createdDate;
    }

    /**
     * Leaves every field null.
     */
    public MessageDB() {
    }

    /**
     * Only the key is set; the rest stay null.
     */
    public MessageDB(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public Long getId() {
        return id;
    }

    public String getNotificationId() {
        return notificationId;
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

    public void setId(Long id) {
        this.id = id;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
