/*
 * Shows a ranked list of users in which list order is the rank. Rows 0 to 2 get a trophy image and
 * a highlighted avatar background, and later rows show their rank number. setItems replaces the
 * list and addItems appends to whichever list is current; both then refresh every row. Each bind
 * fills in the likes count, name and avatar from the User. A tap on the row opens
 * UserDetailActivity for that user with the value 1.
 */
package com.game.lormetor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetor.pokepix.colornumber.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.game.lormetor.model.User;
import com.game.lormetor.view.activity.UserDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class TopUserAdapter extends RecyclerView.Adapter<TopUserAdapter.ViewHolder> {
    private static final String TAG = "TopUserAdapter";

    private Context mContext;
    /**
     * Starts as an empty ArrayList, so getItemCount is 0 before any data arrives. setItems
     * installs the caller's own list, so later addItems calls append into that list.
     */
    private List<User> mList;
    private OnItemClickListener mListener;

    public TopUserAdapter(Context context, OnItemClickListener listener) {
        this.mContext = context;
        this.mList = new ArrayList<>();
        this.mListener = listener;
    }

    public void setItems(List<User> items) {
        this.mList = items;
        notifyDataSetChanged();
    }

    /**
     * Appends the items, then redraws every row rather than only the new ones.
     */
    public void addItems(List<User> items) {
        mList.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TopUserAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_top_user, parent, false);
        return new TopUserAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TopUserAdapter.ViewHolder holder, int position) {
        final User user = mList.get(position);
        // Every branch sets the visibility of both tvRank and imgTopUser and the avatar
        // background. A recycled holder may still carry the state of another rank, so leaving any
        // of these unset would show it.
        if (position == 0) {
            holder.tvRank.setVisibility(View.GONE);
            holder.imgTopUser.setVisibility(View.VISIBLE);
            holder.imgTopUser.setImageResource(R.drawable.ic_top1);
            holder.simpleDraweeView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_bg_avatar_top));
        } else if (position == 1) {
            holder.tvRank.setVisibility(View.GONE);
            holder.imgTopUser.setVisibility(View.VISIBLE);
            holder.imgTopUser.setImageResource(R.drawable.ic_top2);
            holder.simpleDraweeView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_bg_avatar_top));
        } else if (position == 2) {
            holder.tvRank.setVisibility(View.GONE);
            holder.imgTopUser.setVisibility(View.VISIBLE);
            holder.imgTopUser.setImageResource(R.drawable.ic_top3);
            holder.simpleDraweeView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_bg_avatar_top));
        } else {
            holder.imgTopUser.setVisibility(View.GONE);
            holder.tvRank.setVisibility(View.VISIBLE);
            // The shown rank is 1-based: position 3 shows "4".
            holder.tvRank.setText(String.valueOf(position + 1));
            holder.simpleDraweeView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_bg_avatar_out_top));
        }
        // The likes count is shown as the rate value and converted with String.valueOf.
        holder.tvRateUser.setText(String.valueOf(user.getLikes_count()));
        holder.tvTitleUser.setText(user.getName());
        holder.simpleDraweeView.setImageURI(user.getAvatar());
        // Each bind installs a new listener on the row root, replacing the one left from the
        // holder's previous position. It captures the user read at bind time.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailActivity.start(mContext, user, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.simpleDraweeView)
        SimpleDraweeView simpleDraweeView;
        @BindView(R.id.tvTitleUser)
        TextView tvTitleUser;
        @BindView(R.id.tvRateUser)
        TextView tvRateUser;
        @BindView(R.id.item_top_user)
        ConstraintLayout layout;
        @BindView(R.id.imgTopUser)
        ImageView imgTopUser;
        @BindView(R.id.tvRank)
        TextView tvRank;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
