/*
 * Static, process-wide state shared by every caller: a status per dialog type key and a list of
 * waiting callbacks. A component such as VersionChecker sets its type's status and calls
 * pushCallBack when it will not show a dialog, handing the turn to the oldest waiting entry.
 */
package com.galmevio.oneday.core.dispatch;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录 App 中可能同时触发的各类 Dialog 的状态；
 *
 * 等待显示的 Dialog 回调放入队列，通过 pushCallBack 按加入顺序逐个触发。
 */
public class DialogStatusManager {

    private static Map<String, DialogStatus> dialogStatuses;
    public static List<DialogCallbackEntry> dialogCallBacks;

    static {
        dialogStatuses = new HashMap<>();
        dialogCallBacks = new ArrayList<>();
    }

    public static void addCallBack(DialogCallbackEntry callBack) {
        dialogCallBacks.add(callBack);
    }

    /**
     * Returns null for an empty type or a type never set, so callers must handle null.
     */
    public static DialogStatus getDialogStatus(String type) {
        if (!TextUtils.isEmpty(type) && dialogStatuses.containsKey(type))
            return dialogStatuses.get(type);
        else
            return null;
    }

    /**
     * Each call runs at most one entry; later entries wait for further calls.
     */
    public static void pushCallBack() {
        if (dialogCallBacks.size() > 0) {
            DialogCallbackEntry entry = dialogCallBacks.remove(0);
            entry.callback.callBack(entry.text);
        }
    }

    /**
     * An empty type is ignored, and a null status is stored as given.
     */
    public static void setDialogStatus(String type, DialogStatus status) {
        if (!TextUtils.isEmpty(type))
            dialogStatuses.put(type, status);
    }
}
