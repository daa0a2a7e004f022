/*
 * Forwards the download scheduler's running-task callbacks to an ApplyContentFragment; setListener
 * must supply that fragment before any callback arrives, since obj starts null.
 */
package com.bradalin.gamebox.fragment;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Scheduler call back
 */
public final class ApplyContentFragment$$DownloadListenerProxy extends
    AptNormalTaskListener<DownloadTask> {
  private ApplyContentFragment obj;

  @Override public void setListener(Object obj) {
    this.obj = (ApplyContentFragment) obj;
  }

  @Override public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }
}
