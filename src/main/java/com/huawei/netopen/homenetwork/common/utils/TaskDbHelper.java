package com.huawei.netopen.homenetwork.common.utils;

import app.config2.AppPreferences;

/**
 * TASK DB helper on AppPreferences
 * 
 */
public final class TaskDbHelper {
    /**
     * save task db tag
     */
    public static final String SAVE_TASK_DB_TAG = "saveTaskDB";

    private TaskDbHelper() {
    }

    /**
     *
     * @param taskKey : task key
     * @param state : task state
     */
    public static void persist(String taskKey, boolean state) {
        // The key is used as given; saving under the same key replaces the earlier state.
        AppPreferences.setBoolean(taskKey, state);
    }
}
