/*
 * Serializable record with id, content, region, logo and name, plus show and display-type codes.
 * The static constants supply the code values for isShow and type. Three constructors allow an
 * empty record, an id-only record or a fully filled one.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * 重要声明类
 */
public class Company implements Serializable {

    /**
     * HIDE and SHOW are the values for isShow.
     */
    public static final int HIDE = 2; //不显示

    public static final int SHOW = 1; //显示

    /**
     * TYPE_LIST and TYPE_STRING are the values for type; they share the numbers 1 and 2 with SHOW
     * and HIDE, so compare each field only against its own pair.
     */
    public static final int TYPE_LIST = 1; //显示列表

    public static final int TYPE_STRING = 2; //直接显示内容

    private static final long serialVersionUID = 1L;

    private Long id;

    private String content;

    private String regionId;

    /**
     * Boxed Integer: comparing a null isShow or type with an int constant unboxes and throws
     * NullPointerException.
     */
    private Integer isShow;

    private Integer type;

    private String name;

    private String logo;

    public Company() {
    }

    public Company(Long id) {
        this.id = id;
    }

    public Company(Long id, String content, String regionId, Integer isShow, Integer type, String name, String logo) {
        this.id = id;
        this.content = content;
        this.regionId = regionId;
        this.isShow = isShow;
        this.type = type;
        this.name = name;
        this.logo = logo;
    }

    public String getContent() {
        return content;
    }

    public Long getId() {
        return id;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getRegionId() {
        return regionId;
    }

    public Integer getType() {
        return type;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
