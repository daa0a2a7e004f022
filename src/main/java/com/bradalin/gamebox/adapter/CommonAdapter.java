/*
 * Fills search-result rows with a game's name, up to two tag chips, the raw tag text, a formatted
 * file size and a rounded icon, and wires two separate taps. setData stores the results and a
 * titles string, then redraws. During binding, the keys string is cut after its first comma and
 * split into tags. The first two pieces become chips through initFlowLayout, and the size string
 * is parsed and passed to FileSizeUtils. Tapping the download area reports position, URL and name
 * to the touch listener; tapping elsewhere on the row reports position, ID and icon URL to the
 * item listener.
 */
package com.bradalin.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.bean.SearchBean;
import com.bradalin.gamebox.tool.FileSizeUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Null until setData, in which case getItemCount reports zero rows.
     */
    private List<SearchBean.DataBeanX.DataBean> data;
    private String titles;
    private ItemClickListener mItemClickListener;
    private TouchClickListener mTouchClickListener;

    public CommonAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SearchBean.DataBeanX.DataBean> data, String titles) {
        this.data = data;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommonAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcv_search, parent, false);
        CommonAdapter.MyViewHolder holder = new CommonAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonAdapter.MyViewHolder holder, int position) {
        holder.textView.setText(data.get(position).getResName());
        String keys=data.get(position).getKeys();
        // Drops everything up to and including the first comma, so "a,b,c,d" gives "b,c,d". With
        // no comma, indexOf returns -1 and the +1 yields 0, so the whole string is kept; a null
        // keys value throws NullPointerException.
        String temp=  keys.substring(keys.indexOf(",")+1);
        // A remainder without commas splits into one element. A remainder made purely of commas
        // yields zero elements, and an empty one a single empty element: no chips for either.
        String[] tags=temp.split(",");
        List<String> tempList=new ArrayList<>();
        // Two or more pieces always yield exactly two chips, trimmed but kept even if blank:
        // "b,c,d" gives chips "b" and "c". A single piece becomes a chip only if it is non-blank
        // after trimming.
        if(tags.length>=2){
            tempList.add(tags[0].trim());
            tempList.add(tags[1].trim());
        }else if(tags.length==1&&!tags[0].trim().isEmpty()){
            tempList.add(tags[0].trim());
        }
        // The chip list is rebuilt on every bind, so a recycled row never shows another item's
        // tags.
        initFlowLayout(tempList, holder);
        // The platform label shows the whole remainder after the first comma, not just the two
        // chips, so "b,c,d" appears in full.
        holder.tvPlatform.setText(temp);
        // getResSize must hold a decimal number string: any other text makes parseDouble throw
        // NumberFormatException, and null throws NullPointerException.
        String size= FileSizeUtils.formatFileSize(Double.parseDouble( data.get(position).getResSize()));
        holder.tvSize.setText(size);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(40));
        Glide.with(context)
                .load(data.get(position).getSmallImg())
                .apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivImage);
        // The touch listener is attached to the download layout only, while the item listener
        // below covers the whole row view.
        if (mTouchClickListener != null) {
            holder.llDownLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTouchClickListener.onTouchClick(position, data.get(position).getUrl(), data.get(position).getResName());
                }
            });
        }
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(position, data.get(position).getID(), data.get(position).getSmallImg());
                }
            });
        }
    }

    /**
     * Installs a fresh TagAdapter on the holder's TagFlowLayout for each bind. Each chip is a
     * TextView inflated from item_tv with the flow layout as its layout parent but not attached,
     * which leaves adding the chip to TagFlowLayout.
     */
    private void initFlowLayout(List<String> lables, MyViewHolder holder) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        holder.mFlowLayout.setAdapter(new TagAdapter<String>(lables) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) mInflater.inflate(R.layout.item_tv, holder.mFlowLayout, false);
                textView.setText(s);
                return textView;
            }
        });

    }


    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView tvSize;
        public TextView tvPlatform;
        public ImageView ivImage;
        public TextView tvDownLoad;
        public LinearLayout llDownLoad;
        public TagFlowLayout mFlowLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
            tvSize = itemView.findViewById(R.id.tv_size);
            tvPlatform = itemView.findViewById(R.id.tv_platform);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvDownLoad = itemView.findViewById(R.id.tv_download);
            llDownLoad = itemView.findViewById(R.id.ll_download);
            mFlowLayout = itemView.findViewById(R.id.flow_layout);
        }
    }

    //外部点击事件
    public interface ItemClickListener {
        void onItemClick(int position, String aid, String iconUrl);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    //下载按钮点击事件
    public interface TouchClickListener {
        void onTouchClick(int position, String url, String name);
    }

    public void setOnTouchClickListener(TouchClickListener listener) {
        this.mTouchClickListener = listener;
    }
}
