/*
 * Shows comments in a RecyclerView as the author's name and the trimmed body, with the row views
 * found through ButterKnife. setItems replaces the list and addItems appends one comment; both
 * redraw every row.
 */
package com.game.lormetor.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.model.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount and addItems work before setItems. After setItems, addItems
     * writes into the caller's list, which must therefore be modifiable.
     */
    List<Comment> items = new ArrayList<>();

    public void setItems(List<Comment> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(Comment item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Comment comment = items.get(position);
        // A comment without a user shows no name, so a recycled view keeps no earlier author.
        if (comment.getUser() != null)
            holder.tvTitleUser.setText(comment.getUser().getName());
        else
            holder.tvTitleUser.setText("");
        // getBody must not be null. trim drops leading and trailing whitespace, so "  hi\n" shows
        // as "hi".
        holder.tvContentCmt.setText(comment.getBody().trim());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitleUser)
        TextView tvTitleUser;
        @BindView(R.id.tvContentCmt)
        TextView tvContentCmt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Runs the generated CommentAdapter$ViewHolder_ViewBinding, which fills the two
            // @BindView fields.
            ButterKnife.bind(this, itemView);
        }
    }
}
