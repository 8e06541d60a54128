/*
 * Empty Serializable base; subclasses such as CommonText become Serializable by extending it.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * 实体基类
 */
public class BeanModel  implements Serializable{

    private static final long serialVersionUID = 1L;

}
