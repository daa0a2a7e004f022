/*
 * Binds download tasks from the Aria library to rows of a RecyclerView list. Each row shows the
 * task's file name, an icon loaded by Glide from the entity's extra string, a percentage, a state
 * label and one button that pauses or resumes the task. Callers push Aria callbacks through
 * updateState for a full rebind or setProgress for a partial one. Both methods find the row by
 * comparing task keys.
 */
package com.bradalin.gamebox.load;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.bumptech.glide.Glide;
import com.bradalin.gamebox.R;

import java.util.List;

/**
 * 下载管理列表：每个 Aria 任务一行，显示名称、图标（任务的扩展字段）、进度、状态和暂停/继续按钮。
 */
public class DownloadAdapter extends AbsRVAdapter<AbsEntity, AbsHolder> {

    public DownloadAdapter(Context context, List<AbsEntity> data) {
        super(context, data);
    }

    @Override
    protected AbsHolder getViewHolder(View root, int viewType) {
        return new AbsHolder(root);
    }

    @Override
    protected int setLayoutId(int viewType) {
        return R.layout.item_down_list;
    }

    @Override
    protected void bindData(AbsHolder holder, int position, AbsEntity itemData) {
        TextView tvName = holder.findViewById(R.id.tv_down_name);
        ImageView ivIcon = holder.findViewById(R.id.iv_down_icon);
        // Items must be DownloadEntity instances, or this cast throws.
        tvName.setText(((DownloadEntity) itemData).getFileName());
        Glide.with(mContext).load(itemData.getStr()).into(ivIcon);
        // A full bind goes through the same progress code as the partial bind, so both paths show
        // the same numbers and button.
        bindProgress(holder, itemData);
    }

    /**
     * 进度回调只刷新进度和状态，不重新加载图标
     */
    @Override
    protected void bindData(@NonNull AbsHolder holder, int position, AbsEntity itemData, List<Object> payload) {
        bindProgress(holder, itemData);
    }

    private void bindProgress(AbsHolder holder, final AbsEntity entity) {
        ProgressBar pbDown = holder.findViewById(R.id.pb_down);
        TextView tvPercent = holder.findViewById(R.id.tv_down_percent);
        TextView tvState = holder.findViewById(R.id.tv_down_state);
        TextView tvButton = holder.findViewById(R.id.tv_down_button);
        long fileSize = entity.getFileSize();
        // The multiplication is done in long before the division, and a zero size gives 0 instead
        // of dividing by zero. For example, 512 of 2048 bytes gives 25.
        int progress = fileSize == 0 ? 0 : (int) (entity.getCurrentProgress() * 100 / fileSize);
        pbDown.setProgress(progress);
        tvPercent.setText(progress + "%");
        final int state = entity.getState();
        tvState.setText(getStateText(state));
        // 暂停、失败或未开始的任务可以继续，其余的可以暂停
        final boolean resumable = state == IEntity.STATE_STOP || state == IEntity.STATE_FAIL || state == IEntity.STATE_OTHER;
        // A finished task shows a disabled "已完成" button, so neither resume nor stop can be sent
        // for it.
        tvButton.setText(state == IEntity.STATE_COMPLETE ? "已完成" : resumable ? "继续" : "暂停");
        tvButton.setEnabled(state != IEntity.STATE_COMPLETE);
        // The listener keeps the state as it was at bind time. Each state change rebinds the row
        // and installs a new listener.
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resumable) {
                    Aria.download(mContext).load(entity.getId()).resume();
                } else {
                    Aria.download(mContext).load(entity.getId()).stop();
                }
            }
        });
    }

    private String getStateText(int state) {
        switch (state) {
            // Three preparing states share one label.
            case IEntity.STATE_WAIT:
            case IEntity.STATE_PRE:
            case IEntity.STATE_POST_PRE:
                return "等待中";
            case IEntity.STATE_RUNNING:
                return "下载中";
            case IEntity.STATE_STOP:
                return "已暂停";
            case IEntity.STATE_COMPLETE:
                return "已完成";
            case IEntity.STATE_FAIL:
                return "失败";
            case IEntity.STATE_CANCEL:
                return "已取消";
            // STATE_OTHER and any unlisted state fall through to "未开始".
            default:
                return "未开始";
        }
    }

    /**
     * 任务状态变化：按 key 找到对应行整行刷新
     */
    public void updateState(AbsEntity entity) {
        int position = indexOf(entity);
        // Entities whose key matches no row are dropped.
        if (position != -1) {
            mData.set(position, entity);
            notifyItemChanged(position);
        }
    }

    /**
     * 下载中的进度：按 key 找到对应行只刷新进度
     */
    public void setProgress(AbsEntity entity) {
        int position = indexOf(entity);
        if (position != -1) {
            mData.set(position, entity);
            // Passing the entity as a payload makes this a partial change, which the payload
            // overload of bindData handles without reloading the icon.
            notifyItemChanged(position, entity);
        }
    }

    /**
     * Linear scan by key. It returns the first matching row, or -1 when none matches.
     */
    private int indexOf(AbsEntity entity) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getKey().equals(entity.getKey())) {
                return i;
            }
        }
        return -1;
    }
}
