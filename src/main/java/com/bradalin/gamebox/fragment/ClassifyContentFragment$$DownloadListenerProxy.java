/*
 * Forwards Aria's running-task callbacks to a ClassifyContentFragment: setListener stores the
 * fragment, and each onTaskRunning call hands the task to that fragment's running method.
 */
package com.bradalin.gamebox.fragment;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class ClassifyContentFragment$$DownloadListenerProxy extends
    AptNormalTaskListener<DownloadTask> {
  private ClassifyContentFragment target;

  @Override public void onTaskRunning(DownloadTask task) {
    target.running(task);
  }

  @Override public void setListener(Object obj) {
    target = (ClassifyContentFragment) obj;
  }
}
