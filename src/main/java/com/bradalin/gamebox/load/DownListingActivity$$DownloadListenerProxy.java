/*
 * Forwards the Aria download scheduler's task callbacks to the matching package-private methods of
 * DownListingActivity. setListener stores the activity and must run before any callback, because
 * every forwarding method dereferences that field.
 */
package com.bradalin.gamebox.load;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * 代理类
 */
public final class DownListingActivity$$DownloadListenerProxy extends
    AptNormalTaskListener<DownloadTask> {
  private DownListingActivity obj;

  @Override public void onPre(DownloadTask task) {
    obj.onPre(task);
  }

  @Override public void onTaskCancel(DownloadTask task) {
    obj.taskCancel(task);
  }

  @Override public void onTaskRunning(DownloadTask task) {
    obj.taskRunning(task);
  }

  /**
   * The exception is not passed on; the activity gets only the task.
   */
  @Override public void onTaskFail(DownloadTask task, Exception ex) {
    obj.taskFail(task);
  }

  @Override public void onTaskStop(DownloadTask task) {
    obj.taskStop(task);
  }

  @Override public void onWait(DownloadTask task) {
    obj.onWait(task);
  }

  @Override public void onTaskResume(DownloadTask task) {
    obj.taskResume(task);
  }

  @Override public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override public void onTaskStart(DownloadTask task) {
    obj.taskStart(task);
  }

  @Override public void setListener(Object obj) {
    this.obj = ((DownListingActivity)obj);
  }
}
