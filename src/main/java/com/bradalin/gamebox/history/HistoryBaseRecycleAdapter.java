/*
 * Generic base for history lists. A subclass names the row layout in getLayoutId and fills each
 * row in bindData, while this class inflates the rows and counts datas. The two listeners are only
 * stored here, and they fire only when a subclass's bindData wires them to views.
 */
package com.bradalin.gamebox.history;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 历史记录列表的基类：子类给出条目布局和绑定方法，点击回调由子类在 bindData 里触发。
 */
public abstract class HistoryBaseRecycleAdapter<T> extends RecyclerView.Adapter<HistoryBaseRecycleAdapter.BaseViewHolder> {
    /**
     * Held exactly as passed in. getItemCount returns 0 while it is null.
     */
    protected List<T> datas;
    protected Context context;
    protected OnItemClickListener<T> mItemClickListener;
    protected RvItemOnclickListener mRvItemOnclickListener;

    public HistoryBaseRecycleAdapter(List<T> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching to it, so the row keeps its layout params.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    protected abstract void bindData(BaseViewHolder viewHolder, int position);

    public abstract int getLayoutId();

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder has its own cache keyed by view id, so findViewById normally runs once per
         * id per holder.
         */
        private SparseArray<View> mViews = new SparseArray<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        //按id查找并缓存控件
        public View getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                // A missing id stores null, which the check above treats as absent. That lookup is
                // therefore repeated on every call.
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }
    }

    //整行点击
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    /**
     * Each setter replaces the previous listener, and subclasses read the protected field at bind
     * time.
     */
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mItemClickListener = listener;
    }

    //删除按钮点击
    public interface RvItemOnclickListener {
        void RvItemOnclick(int position);
    }

    public void setRvItemOnclickListener(RvItemOnclickListener listener) {
        this.mRvItemOnclickListener = listener;
    }
}
