/*
 * Keeps one shared list of callbacks that take an integer code and a message, and calls them in
 * the order they were added.
 */
package com.ixmevik.student.mvp.examine.activity;

import com.blankj.utilcode.util.LogUtils;
import com.ixmevik.student.BuildConfig;
import com.ixmevik.student.callbacks.Callback2;

import java.util.ArrayList;
import java.util.List;

public class RefreshExamManager {

    private static RefreshExamManager INSTANCE = new RefreshExamManager();

    private RefreshExamManager() {
    }

    public static RefreshExamManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RefreshExamManager();
        }

        return INSTANCE;
    }

    private List<Callback2<Integer, String>> callbacks = new ArrayList<>();

    public void addRefreshCallback(Callback2<Integer, String> callback) {
        // Duplicates are detected with contains, which uses equals; a repeat is dropped and logged
        // only in debug builds.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        } else {
            if (BuildConfig.DEBUG) LogUtils.e("this login callback is exist !");
        }
    }

    public void removeRefreshCallback(Callback2 callback) {
        callbacks.remove(callback);
    }

    public void clearRefreshCallback() {
        callbacks.clear();
    }

    public void notifyAllRefreshCallback(int code, String msg) {
        // Callbacks must not add or remove callbacks while being notified, because the for-each
        // loop over the ArrayList would then throw ConcurrentModificationException.
        for (Callback2<Integer, String> callback : callbacks) {
            callback.run(code, msg);
        }
    }
}
