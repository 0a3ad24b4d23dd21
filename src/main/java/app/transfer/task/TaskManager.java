/*
 * Keeps one shared registry of transfer tasks split into pending, running and finished lists,
 * created on the first getInstance call. The lists are copy-on-write, so one thread can add or
 * remove tasks while another iterates. hasActiveTask checks the running list and then the pending
 * list for a task whose state equals the running status.
 */
package app.transfer.task;

import com.huawei.netopen.homenetwork.common.utils.TransferConstants;

import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskManager {
    public final CopyOnWriteArrayList<TransferTask> pendingTasks = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<TransferTask> runningTasks = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<TransferTask> finishedTasks = new CopyOnWriteArrayList<>();
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed
     * instance.
     */
    private static volatile TaskManager INSTANCE = null;

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        if (INSTANCE == null) {
            synchronized (TaskManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new TaskManager();
                }
            }
        }
        return INSTANCE;
    }

    public boolean hasActiveTask() {
        for (TransferTask task : this.runningTasks) {
            if (TransferConstants.STATUS_RUNNING == task.getState()) {
                return true;
            }
        }
        for (TransferTask task : this.pendingTasks) {
            if (TransferConstants.STATUS_RUNNING == task.getState()) {
                return true;
            }
        }
        return false;
    }
}
