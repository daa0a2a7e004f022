/*
 * Shows games as rows of a name and a rounded icon, using the same row layout as the appointment
 * list, and reports a tapped row's position, ID and icon URL. setData replaces the list and
 * redraws. Binding reads each field by position and loads the icon through Glide with a 40-pixel
 * corner radius, skipping the memory cache while caching on disk. A click handler is attached only
 * to rows bound after setOnItemClickListener has been called.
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

public class DownGameAdapter extends RecyclerView.Adapter<DownGameAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Null until setData; getItemCount turns that into zero rows.
     */
    private List<FirstBean.DataBeanX.DataBean.GamelistBean> list;
    private DownGameAdapter.ItemClickListener mItemClickListener;

    public DownGameAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FirstBean.DataBeanX.DataBean.GamelistBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DownGameAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_rcv_appointment_game, so that layout must contain tv_title and iv_icon for
        // the holder lookups to find views.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcv_appointment_game, parent, false);
        DownGameAdapter.MyViewHolder holder = new DownGameAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DownGameAdapter.MyViewHolder holder, int position) {
        holder.textView.setText(list.get(position).getResName());
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(40));
        // Each bind starts a new Glide load into the same ImageView, which replaces any load the
        // recycled view was still waiting on.
        Glide.with(context)
                .load(list.get(position).getSmallImg())
                .apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
        // With no listener at bind time, the row gets no click handler.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // aid receives getID and iconUrl receives getSmallImg.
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
            textView = itemView.findViewById(R.id.tv_title);
            imageView = itemView.findViewById(R.id.iv_icon);
        }
    }
    //外部点击事件
    public interface ItemClickListener {
        void onItemClick(int position, String aid, String iconUrl);
    }

    public void setOnItemClickListener(DownGameAdapter.ItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
