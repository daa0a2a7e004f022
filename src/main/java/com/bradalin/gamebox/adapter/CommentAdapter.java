/*
 * Lists user comments; each row shows the author field, the comment text with HTML entities
 * decoded, and a shortened timestamp. setData hands over the list and redraws. onBindViewHolder
 * reads each field by position. If an item listener was set before binding, tapping a row reports
 * its position and comment ID.
 */
package com.bradalin.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradalin.gamebox.R;
import com.bradalin.gamebox.bean.CommentBean;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Null until setData; getItemCount then yields zero, so onBindViewHolder never runs against
     * it.
     */
    private List<CommentBean.DataBeanX.DataBean>  data;
    private CommentAdapter.ItemClickListener mItemClickListener;
    private CommentAdapter.TouchClickListener mTouchClickListener;


    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CommentBean.DataBeanX.DataBean>  data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommentAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcv_comment, parent, false);
        CommentAdapter.MyViewHolder holder = new CommentAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentAdapter.MyViewHolder holder, int position) {
        // Content arrives with HTML entities, which unescapeHtml3 turns into characters, e.g.
        // "&amp;" becomes "&".
        String  str= StringEscapeUtils.unescapeHtml3(data.get(position).getContent());
        holder.tvComment.setText(str);
        String time=data.get(position).getReDateAndTime();
        // Drops the last eight characters of the timestamp; a 19-character value keeps its first
        // 11. A value shorter than eight characters makes substring throw
        // StringIndexOutOfBoundsException, and a null value throws NullPointerException one line
        // earlier at length().
        String cutTime=time.substring(0,time.length()-8);
        holder.tvCommentTime.setText(cutTime);
        // The author label is filled from getUserForm.
        holder.tvGamer.setText(data.get(position).getUserForm());
        // Rows bound before a listener is set get no click handler.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reported id is the comment's getID value.
                    mItemClickListener.onItemClick(position, data.get(position).getID());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvGamer;
        public TextView tvComment;
        public TextView tvCommentTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvGamer = itemView.findViewById(R.id.tv_gamer);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvCommentTime=itemView.findViewById(R.id.tv_comment_time);
        }
    }


    //外部点击事件
    public interface ItemClickListener {
        void onItemClick(int position, String id);
    }

    public void setOnItemClickListener(CommentAdapter.ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface TouchClickListener {
        void onTouchClick(int position);
    }

    public void setOnTouchClickListener(CommentAdapter.TouchClickListener listener) {
        this.mTouchClickListener = listener;
    }
}
