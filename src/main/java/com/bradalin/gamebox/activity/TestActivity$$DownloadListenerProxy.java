/*
 * Forwards Aria download-task events to a TestActivity. setListener stores the target, and each of
 * the five events (pre, running, stop, resume, complete) calls the matching annotated method on
 * it. setListener must therefore run before any event arrives.
 */
package com.bradalin.gamebox.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class TestActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    private TestActivity obj;

    @Override
    public void onPre(DownloadTask task) {
        obj.onPre(task);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.onTaskRunning(task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        obj.taskStop(task);
    }

    @Override
    public void onTaskResume(DownloadTask task) {
        obj.taskResume(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.taskComplete(task);
    }

    @Override
    public void setListener(Object obj) {
        this.obj = (TestActivity) obj;
    }
}
