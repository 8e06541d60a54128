/*
 * Records the outcome of one network request: the URL and parameters sent, the status, the result,
 * the network status code and any error message. All fields are public and set in one go by the
 * constructor, and toString prints them for logging.
 */
package com.galmevio.oneday.bean;

import java.util.Map;

/**
 * description: 请求网络后台回调之后数据
 */

public class NetReturnModel extends BeanModel {

    //进行网络请求的URL地址
    public String url;
    //进行网络请求的参数
    public Map<String, Object> params;
    //进行网络请求的对象返回状态
    public Integer status;
    //存储返回的结果
    public Object result;
    //返回状态码
    public Integer netStatus;

    //存储错误的提示
    public String errorMessage;

    /**
     * Stores each argument as given, without checks or copies, so later changes to the caller's
     * params map show through.
     */
    public NetReturnModel(final String url, final Map<String, Object> params, final Integer status, final Object result, final Integer netStatus, final String errorMessage) {
        this.url = url;
        this.params = params;
        this.status = status;
        this.result = result;
        this.netStatus = netStatus;
        this.errorMessage = errorMessage;
    }

    /**
     * description:打印所有的对象信息
     */

    @Override
    public String toString() {
        // Prints netStatus last, after errorMessage, not in field order; null fields appear as the
        // word null.
        return "NetReturnModel{" +
                "url='" + url + '\'' +
                ", params=" + params +
                ", status=" + status +
                ", result=" + result +
                ", errorMessage='" + errorMessage + '\'' +
                ", netStatus=" + netStatus +
                '}';
    }
}
