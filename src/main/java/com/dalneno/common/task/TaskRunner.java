package com.dalneno.common.task;

import com.dalneno.foregroundpaper.media.ThreadUtils;

/**
 * Runs tasks on the background pool.
 */
public class TaskRunner {
    public static void runInBackground(Runnable task) {
        ThreadUtils.runInBackground(task);
    }
}
