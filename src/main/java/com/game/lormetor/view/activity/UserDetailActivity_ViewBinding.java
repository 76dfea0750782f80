/*
 * Connects UserDetailActivity's thirteen @BindView fields to views found by id under a source
 * view, and nulls all of them in unbind. Each lookup is the required kind, so a missing view or
 * one of another type fails while the screen is being bound rather than later. The avatar-upload
 * field is looked up under the id imageView, so its field name and layout id differ. unbind clears
 * its target first, which makes a second call throw instead of silently doing nothing.
 */
package com.game.lormetor.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetor.pokepix.colornumber.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class UserDetailActivity_ViewBinding implements Unbinder {
    private UserDetailActivity target;

    public UserDetailActivity_ViewBinding(UserDetailActivity target) {
        // Searches the whole window through its decor view, so it must run after the activity has
        // set its content view.
        this(target, target.getWindow().getDecorView());
    }

    public UserDetailActivity_ViewBinding(UserDetailActivity target, View source) {
        this.target = target;

        target.toolbarMain = Utils.findRequiredViewAsType(source, R.id.toolbarMain, "field 'toolbarMain'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.imgBackground = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", SimpleDraweeView.class);
        target.svAvataUser = Utils.findRequiredViewAsType(source, R.id.svAvataUser, "field 'svAvataUser'", SimpleDraweeView.class);
        target.tvTitleUser = Utils.findRequiredViewAsType(source, R.id.tvTitleUser, "field 'tvTitleUser'", TextView.class);
        target.tvNumberPicture = Utils.findRequiredViewAsType(source, R.id.tvNumberPicture, "field 'tvNumberPicture'", TextView.class);
        target.tvNumberLiked = Utils.findRequiredViewAsType(source, R.id.tvNumberLiked, "field 'tvNumberLiked'", TextView.class);
        target.tvNumberLike = Utils.findRequiredViewAsType(source, R.id.tvNumberLike, "field 'tvNumberLike'", TextView.class);
        target.tvNumberFolower = Utils.findRequiredViewAsType(source, R.id.tvNumberFolower, "field 'tvNumberFolower'", TextView.class);
        target.btnEditName = Utils.findRequiredViewAsType(source, R.id.btnEditName, "field 'btnEditName'", ImageView.class);
        target.tlDetailUser = Utils.findRequiredViewAsType(source, R.id.tlDetailUser, "field 'tlDetailUser'", TabLayout.class);
        target.vpDetailUser = Utils.findRequiredViewAsType(source, R.id.vpDetailUser, "field 'vpDetailUser'", ViewPager.class);
        // The layout id imageView is bound to the field ivUploadAvatar; renaming either side needs
        // this line changed too.
        target.ivUploadAvatar = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'ivUploadAvatar'", ImageView.class);
    }

    @Override
    public void unbind() {
        UserDetailActivity target = this.target;
        // A second unbind call finds the target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarMain = null;
        target.appBarLayout = null;
        target.imgBackground = null;
        target.svAvataUser = null;
        target.tvTitleUser = null;
        target.tvNumberPicture = null;
        target.tvNumberLiked = null;
        target.tvNumberLike = null;
        target.tvNumberFolower = null;
        target.btnEditName = null;
        target.tlDetailUser = null;
        target.vpDetailUser = null;
        target.ivUploadAvatar = null;
    }
}
