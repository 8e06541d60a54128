package com.galmevio.oneday.core.dispatch;

public enum DialogStatus {

    Start, // 开始的状态
    Show,  // 显示状态
    Disable; // 非显示状态

}
