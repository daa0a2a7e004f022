/*
 * Shows a list of games as rows holding a name and a rounded icon, and reports a tapped row's
 * position, ID and small-image URL to a listener. The owner calls setData to hand over the list
 * and trigger a refresh. RecyclerView then asks getItemCount, creates holders from the item layout
 * and binds each row by position. A click handler is attached during binding only if a listener
 * has already been set, so setOnItemClickListener must come before rows are bound.
 */
package com.bradalin.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.bean.FirstBean;

import java.util.List;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Held by reference and null until setData runs; while null, getItemCount reports zero rows,
     * so no bind reads it.
     */
    private List<FirstBean.DataBeanX.DataBean.GamelistBean> list;
    private ItemClickListener mItemClickListener;

    public AppointmentAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FirstBean.DataBeanX.DataBean.GamelistBean> list) {
        this.list = list;
        // Every row is redrawn because nothing records which items changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcv_appointment_game, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.textView.setText(list.get(position).getResName());
        // Glide applies a corner radius of 40 pixels as a bitmap transform before the image is
        // shown.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(40));
        // The image skips Glide's memory cache, but both source and transformed data are kept on
        // disk, so a rebound row reloads from disk instead of memory.
        Glide.with(context)
                .load(list.get(position).getSmallImg())
                .apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
        // A row bound while the listener is null gets no click handler, and a recycled holder
        // keeps whatever handler its view already had.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(position, list.get(position).getID(), list.get(position).getSmallImg());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.tv_title);
            imageView=itemView.findViewById(R.id.iv_icon);
        }
    }

    //外部点击事件
    public interface ItemClickListener {
        /**
         * aid receives the item's getID value and iconUrl its getSmallImg value.
         */
        void onItemClick(int position, String aid, String iconUrl);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
