/*
 * Fills a grid with one special topic's games. setData swaps in a new list and redraws every cell,
 * and a null list shows no cells. A tap reports the cell's position along with the game's ID and
 * small-image URL, but only if a listener was set before that cell was bound.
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
import com.bradalin.gamebox.bean.SpecialContentBean;

import java.util.List;

/**
 * Grid cells of a special topic's games: rounded icon and name. A click reports the game's ID and
 * icon URL.
 */
public class SpecialContentAdapter extends RecyclerView.Adapter<SpecialContentAdapter.MyViewHolder> {
    private final Context context;
    private List<SpecialContentBean.DataBeanX.DataBean> list;
    private ItemClickListener mItemClickListener;

    public SpecialContentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list appear only after another
     * setData or notify call.
     */
    public void setData(List<SpecialContentBean.DataBeanX.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the appointment game row layout, which must contain tv_title and iv_icon for the
        // holder lookups.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcv_appointment_game, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.textView.setText(list.get(position).getResName());
        // Applies a corner radius of 40 pixels as a bitmap transform.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(40));
        Glide.with(context)
                .load(list.get(position).getSmallImg())
                .apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
        // The listener is read at bind time. Rows bound before setOnItemClickListener get no click
        // handler until they are bound again.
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
        // Shows zero rows until setData gives a non-null list.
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
        void onItemClick(int position, String id, String image);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
