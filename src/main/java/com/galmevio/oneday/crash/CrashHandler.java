/*
 * Process-wide handler for uncaught exceptions, reached through a synchronized lazy singleton.
 * init remembers the previous default handler and installs this one. On a crash it logs the
 * thread, then appends the timestamped stack trace to a daily log file under oneday/log on
 * external storage. For any non-null throwable the process is then killed, even if writing the
 * file failed. The saved handler is called only when the throwable is null and a previous handler
 * exists.
 */
package com.galmevio.oneday.crash;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Title: 异常捕捉 <br>
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getName();

    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Created on first getInstance call.
     */
    private static CrashHandler instance;

    /** 私有构造方法 */
    private CrashHandler() {
    }

    /**
     * 异常处理，将异常信息写入日志文件
     * 
     * @param throwable
     * @return 是否已处理
     */
    private boolean handleException(Throwable throwable) {
        // A null throwable returns false, which lets uncaughtException pass it to the saved
        // default handler.
        if (throwable == null) {
            return false;
        } else {
            // 收集崩溃错误信息
            saveCrashLog(throwable);
        }
        // True even if saving failed, because saveCrashLog's null result is not checked.
        return true;
    }

    /**
     * 收集APP产生的错误信息，并保存到SD卡上
     * 
     * @param throwable
     *            用来分析app的错误信息
     * @return 日志文件名，未保存时为null
     */
    private String saveCrashLog(Throwable throwable) {
        // Each entry is a newline, "----", the time to the second as yyyy-MM-dd-HH-mm-ss, "----",
        // then the stack trace with no separator.
        StringBuffer sb = new StringBuffer();
        String fileName = null;
        long timestamp = System.currentTimeMillis();
        String time =
                DateUtils.format(Long.valueOf(timestamp), "yyyy-MM-dd-HH-mm-ss");
        // 一级标题
        sb.append("\n").append("----").append(time).append("----");

        // 异常信息
        StringWriter writer = new StringWriter();
        // printStackTrace into a StringWriter gives the full trace text, including causes.
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        String errorLog = writer.toString();
        sb.append(errorLog);
        LogUtils.e("崩溃的日志：--------------->\n" + errorLog);
        // 获取封装后的最终日志
        String log = sb.toString();

        try {
            // One file per day, named after the date only. Every crash on the same day is appended
            // to the same file.
            fileName = DateUtils.format(timestamp, "yyyy-MM-dd")
                    + ".log";

            // Nothing is written when external storage is not mounted, and the method returns
            // null.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path =
                        Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/oneday/log";

                File dir = new File(path);
                if (!dir.exists()) {
                    // If the directory cannot be created, opening the stream below throws and is
                    // caught.
                    dir.mkdirs();
                }

                // 将log追加写入SD卡/oneday/log/目录下的日志文件
                FileOutputStream fos = new FileOutputStream(path + "/" + fileName, true);
                // getBytes() uses the platform default charset.
                fos.write(log.getBytes());
                fos.close();
            } else {
                fileName = null;
            }
        } catch (Exception e) {
            // Any failure while writing makes the method return null.
            e.printStackTrace();
            fileName = null;
        }
        return fileName;
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // The context argument is not used. The previous default handler is saved so it can still
        // be called for a null throwable.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 将当前实例设为系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Written to logcat before any file work, so it appears even if saving fails.
        Log.e(TAG, "uncaughtException" + " thread : " + thread + "||name="
                + thread.getName() + "||id=" + thread.getId() + "||exception="
                + ex);
        // 收集异常信息
        if (!handleException(ex) && defaultHandler != null) {
            // 若用户不处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // 异常终结应用程序进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
