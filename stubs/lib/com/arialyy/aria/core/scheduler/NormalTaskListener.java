// Stand-in for the older Aria name NormalTaskListener (Aria 3.8.16, me.laoyuyu.aria:core, names it
// AptNormalTaskListener): the committed *$$DownloadListenerProxy classes extend it, and Aria,
// which finds them by name, calls them through AptNormalTaskListener.
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.task.ITask;

public abstract class NormalTaskListener<TASK extends ITask> extends AptNormalTaskListener<TASK> {
}
