/*
 * Sets up process-wide state when the application starts. onCreate stores the application instance
 * in a static field read through getAppContext, installs the crash handler, then starts push
 * delivery in debug mode. stopJPush lets other code halt push later.
 */
package com.galmevio.oneday.app;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.crash.CrashHandler;

/**
 * 
 * <br>
 * 类描述:应用整体环境构建 <br>
 */
public class UxinbaoApplication extends Application {

    /** 全局context 环境 */
    private static Context appContext;
    
    /**
     * 捕捉app错误
     */
    private void initCrashHandler() {
        CrashHandler.getInstance().init(appContext);
    }
    
    /**
     * 
     * 方法描述：获取全局上下文
     * 
     * @return Context 上下文信息
     */
    
    public static Context getAppContext() {
        return appContext;
    }
    
    /**
     * 初始化极光推送
     */
    public void initJPush(){
        JPushInterface.setDebugMode(true); // 设置调试模式
        JPushInterface.init(this); // 初始化
        // If push had been stopped earlier, for example through stopJPush, init alone leaves it
        // stopped, so delivery is resumed here.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
    }
    
    /**
     * 停用极光推送
     */
    public void stopJPush(){
        JPushInterface.stopPush(this);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so code run by the crash handler and push setup can already reach
        // getAppContext().
        appContext = this;
        initCrashHandler();
        initJPush();
    }
}
