/*
 * Home page section with a type code, a title and a list of HomeViewModel portals. The static
 * constants are the type codes 1 to 5; the class is not Serializable.
 */
package com.galmevio.oneday.bean;

import java.util.List;

/**
 * 首页UI模型
 */
public class HomeUIModel {

    /**
     * The type codes run from 1 to 5 with no duplicates: FUNC, WELFARE, RECOMMEND, RIDERS, COMP.
     */
    public static final int COMP_TYPE = 5;

    public static final int FUNC_TYPE = 1;

    public static final int RECOMMEND_TYPE = 3;

    public static final int RIDERS_TYPE = 4;

    public static final int WELFARE_TYPE = 2;

    private List<HomeViewModel> portals;

    private String title;

    /**
     * Defaults to 0, which matches none of the type constants until set.
     */
    private int type;

    public List<HomeViewModel> getPortals() {
        return portals;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }


    public void setPortals(List<HomeViewModel> portals) {
        this.portals = portals;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
