/*
 * Shows a feed of pictures. Each row has the owner's avatar and name, the picture, its counts and
 * caption, and buttons for like, follow, comment, share and more. The current user is read once
 * from Util.getUser() in the constructor and checked on each bind to decide the like and follow
 * state. A like or follow tap changes that same User object, saves it with Util.setUser and
 * refreshes rows; other effects are left to the OnClickListenerAdapter callbacks. setItem replaces
 * the list, addItem appends to it and clean empties it, each with a matching notification.
 */
package com.game.lormetor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetor.pokepix.colornumber.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.game.lormetor.model.Picture;
import com.game.lormetor.model.User;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.activity.CommentActivity;
import com.game.lormetor.view.activity.UserDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class UserWorkAdapter extends RecyclerView.Adapter<UserWorkAdapter.ViewHolder> {
    Context context;
    OnClickListenerAdapter listenerAdapter;
    /**
     * The user read at construction. Like and follow taps change this object and write it back
     * through Util.setUser.
     */
    User user;
    List<Picture> item;

    public UserWorkAdapter(Context context, OnClickListenerAdapter listenerAdapter) {
        this.context = context;
        this.listenerAdapter = listenerAdapter;
        item = new ArrayList<>();
        user = Util.getUser();
    }

    public void setItem(List<Picture> item) {
        this.item = item;
        notifyDataSetChanged();
    }

    public void addItem(List<Picture> item) {
        // The insert range starts at the old size. For example, 10 existing rows plus 5 new ones
        // notify positions 10 to 14.
        int position = this.item.size();
        this.item.addAll(item);
        notifyItemRangeInserted(position, item.size());
    }

    public void clean() {
        // The size is read before clear so that the removal range covers every old row.
        int position = item.size();
        item.clear();
        notifyItemRangeRemoved(0, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_work, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Picture picture = item.get(position);
        // Avatar and name are set only when the picture has a user. Otherwise a recycled holder
        // keeps whatever the previous row showed.
        if (picture.getUser() != null) {
            holder.svAvata.setImageURI(picture.getUser().getAvatar());
            holder.tvTitleUser.setText(picture.getUser().getName());
        }
        holder.svPicture.setImageURI(picture.getFile());
        holder.tvNumberLike.setText(String.valueOf(picture.getLike().size()));
        holder.tvNumberCmt.setText(String.valueOf(picture.getComments().size()));
        holder.tvTagPicture.setText(picture.getName());
        holder.svAvata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDetailActivity.start(context, picture.getUser(), 2);
            }
        });
        holder.tvTitleUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDetailActivity.start(context, picture.getUser(), 2);
            }
        });
        // The numbers shown come from likes_count and comments_count, written over the list sizes
        // set a few lines earlier.
        holder.tvNumberLike.setText(String.valueOf(picture.getLikes_count()));
        holder.tvNumberCmt.setText(String.valueOf(picture.getComments_count()));
        holder.btnShare.setOnClickListener(view -> listenerAdapter.onClickShare(picture));
        // The caption is hidden when it is blank after trimming. For example, "   " hides it and
        // "hi" shows it.
        if (picture.getContent().toString().trim().length() == 0) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(picture.getContent());
        }

        // Without a logged-in user id, none of the follow, like, more or comment state or
        // listeners is set, so those views keep what a recycled holder last had.
        if (user.getId() != null) {
            // The follow button is hidden on the user's own pictures. Ids are compared
            // case-insensitively.
            if (user.getId().equalsIgnoreCase(picture.getUser_id())) {
                holder.btnFolow.setVisibility(View.GONE);
            } else {
                holder.btnFolow.setVisibility(View.VISIBLE);
            }

            if (checkLike(picture, user)) {
                holder.ivLike.setImageDrawable(context.getDrawable(R.drawable.ic_liked));
            } else {
                holder.ivLike.setImageDrawable(context.getDrawable(R.drawable.ic_like));
            }
            // A liked picture can't be liked again; a recycled holder is enabled for an unliked one.
            holder.btnLike.setEnabled(!checkLike(picture, user));

            holder.btnMore.setOnClickListener(view -> listenerAdapter.onClickMore(picture));
            // Shows the picture as liked, raises likes_count by one and notifies the listener. It
            // then records the like in the user's likeds and saves the user. notifyItemChanged
            // rebinds the row, where checkLike now returns true, so the like button stays
            // disabled.
            holder.btnLike.setOnClickListener(view -> {
                holder.ivLike.setImageDrawable(context.getDrawable(R.drawable.ic_liked));
                item.get(position).setLikes_count(picture.getLikes_count() + 1);
                listenerAdapter.onLike(picture);
                holder.btnLike.setEnabled(false);
                user.getLikeds().add(new User.Likeds(picture.getId()));
                Util.setUser(user);
                notifyItemChanged(position);
            });
            // A followed owner gets the followed icon and no listener, so taps do nothing.
            if (checkFollow(picture, user)) {
                holder.btnFolow.setImageDrawable(context.getDrawable(R.drawable.ic_feed_followed));
                holder.btnFolow.setOnClickListener(null);
            } else {
                holder.btnFolow.setImageDrawable(context.getDrawable(R.drawable.ic_feed_follow));
                // Only shown-as-unfollowed rows get a listener, enabled again on a recycled holder.
                holder.btnFolow.setEnabled(true);
                // Following affects every row by the same owner, so the whole range 0..size-1 is
                // refreshed instead of one row. Each rebind then finds the new Followings entry
                // through checkFollow.
                holder.btnFolow.setOnClickListener(view -> {
                    holder.btnFolow.setImageDrawable(context.getDrawable(R.drawable.ic_feed_followed));
                    listenerAdapter.onClickFollow(picture);
                    holder.btnFolow.setEnabled(false);
                    user.getFollowings().add(new User.Followings(picture.getUser_id()));
                    Util.setUser(user);
                    notifyItemRangeChanged(0, item.size());

                });
            }
            holder.btnCmt.setOnClickListener(view -> {
                CommentActivity.start(context, picture);
            });
        }
    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.simpleDraweeView)
        SimpleDraweeView svAvata;
        @BindView(R.id.tvTitleUser)
        TextView tvTitleUser;
        @BindView(R.id.btnFolow)
        ImageView btnFolow;
        @BindView(R.id.svPicture)
        SimpleDraweeView svPicture;
        @BindView(R.id.btnLike)
        LinearLayout btnLike;
        @BindView(R.id.btnCmt)
        LinearLayout btnCmt;
        @BindView(R.id.ivLike)
        ImageView ivLike;
        @BindView(R.id.btnShare)
        LinearLayout btnShare;
        @BindView(R.id.btnMore)
        ImageView btnMore;
        @BindView(R.id.tvTagPicture)
        TextView tvTagPicture;
        @BindView(R.id.tvNumberLike)
        TextView tvNumberLike;
        @BindView(R.id.tvNumberCmt)
        TextView tvNumberCmt;
        @BindView(R.id.tvContent)
        TextView tvContent;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            ButterKnife.bind(this, itemLayoutView);
        }
    }

    /**
     * Scans the user's liked image ids, comparing case-insensitively, and returns false for an
     * empty list. Each call walks the whole list, and onBindViewHolder calls it twice per row.
     */
    public static boolean checkLike(Picture picture, User user) {
        for (User.Likeds l : user.getLikeds()) {
            if (l.getImage_id().equalsIgnoreCase(picture.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the user's followed user ids the same way, matching them against the picture owner's
     * id.
     */
    public static boolean checkFollow(Picture picture, User user) {
        for (User.Followings l : user.getFollowings()) {
            if (l.getUser_id().equalsIgnoreCase(picture.getUser_id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * onLike and onClickFollow are called from inside the row click handlers. They run after the
     * icon has switched but before the user's lists are updated and saved.
     */
    public interface OnClickListenerAdapter {
        void onClickFollow(Picture picture);

        void onClickMore(Picture picture);

        void onClickShare(Picture picture);

        void onLike(Picture picture);


    }

}
