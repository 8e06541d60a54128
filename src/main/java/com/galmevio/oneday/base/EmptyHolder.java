package com.galmevio.oneday.base;

/**
 * 类描述:空实体 <br>
 */
class EmptyHolder {

}
