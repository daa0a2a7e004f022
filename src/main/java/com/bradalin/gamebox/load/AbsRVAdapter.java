/*
 * A generic RecyclerView adapter over a list of items. Subclasses supply the layout id, the holder
 * and a full bind. The base inflates each row into the parent without attaching it, then sends
 * each bind to either the full bindData or the payload bindData.
 */
package com.bradalin.gamebox.load;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRVAdapter<T, Holder extends AbsHolder> extends RecyclerView.Adapter<Holder> {
    /**
     * 获取本类的名字，用于打印日志
     */
    protected String TAG;
    /**
     * RV要显示的数据
     */
    protected List<T> mData = new ArrayList<>();
    /**
     * 活动页面context
     */
    protected Context mContext;
    /**
     * Holds the most recently created holder and is overwritten on every onCreateViewHolder.
     */
    Holder holder;
    public AbsRVAdapter(Context context, List<T> data) {
        // The list passed in replaces the initial empty ArrayList, so the adapter reads the
        // caller's list and getItemCount follows its size.
        mData = data;

        mContext = context;

        // Keeps the part after the last dot as the log tag, for example
        // "com.bradalin.gamebox.load.DownloadAdapter" becomes "DownloadAdapter".
        String[] temp_name = getClass().getName().split("\\.");
        TAG = temp_name[temp_name.length - 1];

    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        holder = getViewHolder(LayoutInflater.from(parent.getContext()).inflate(setLayoutId(viewType), parent, false), viewType);

        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bindData(holder, position, mData.get(position));

    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {

        // A null or empty payload list means a full rebind. Any payload goes to the four-argument
        // bindData, which does nothing unless a subclass overrides it.
        if (payloads == null || payloads.isEmpty()) {
            bindData(holder, position, mData.get(position));
        } else {
            bindData(holder, position, mData.get(position), payloads);

        }


    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 可以刷新局部数据的adapter，请复写此方法实现效果，若只是局部刷新请在payload中放入tag并在bindData(@NonNull Holder holder,int position,List<Object> payload) 方法中使用
     *
     * @param holder
     * @param position
     * @param itemData
     * @param payload
     */
    protected void bindData(@NonNull Holder holder, int position, T itemData, List<Object> payload) {
    }

    /**
     * 实现此方法，传递自定义的holder实例
     */
    protected abstract Holder getViewHolder(View root, int viewType);

    /**
     * 实现此方法，返回layoutID
     */
    protected abstract int setLayoutId(int viewType);

    /**
     * AbsHolder在rv滑动时处理数据用
     *
     * @param position 数据索引位置
     * @param itemData RV数据
     */
    protected abstract void bindData(Holder holder, int position, T itemData);

}
