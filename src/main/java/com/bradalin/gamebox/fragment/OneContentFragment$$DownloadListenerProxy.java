/*
 * Passes each running-task event from the Aria download scheduler to OneContentFragment.running,
 * on the fragment handed over by setListener, which has to be called first.
 */
package com.bradalin.gamebox.fragment;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class OneContentFragment$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private OneContentFragment obj;

  @Override public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }

  @Override public void setListener(Object obj) {
    this.obj = (OneContentFragment) obj;
  }
}
