/*
 * Looks up the four views that FollowingActivity's bound fields name inside a source view, assigns
 * them to those fields, and sets them back to null on unbind.
 */
package com.game.lormetor.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.view.extend.NSEmptyRecyclerView;

public class FollowingActivity_ViewBinding implements Unbinder {
    private FollowingActivity target;

    public FollowingActivity_ViewBinding(FollowingActivity target) {
        // The one-argument form searches the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public FollowingActivity_ViewBinding(FollowingActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has a
        // different type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvUserWork = Utils.findRequiredViewAsType(source, R.id.rvUserWork, "field 'rvUserWork'", NSEmptyRecyclerView.class);
        target.swRefresh = Utils.findRequiredViewAsType(source, R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
        target.imgEmpty = Utils.findRequiredViewAsType(source, R.id.imgEmpty, "field 'imgEmpty'", ImageView.class);
    }

    @Override
    public void unbind() {
        FollowingActivity target = this.target;
        // The target is cleared below, so a second call to unbind throws here instead of nulling
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvUserWork = null;
        target.swRefresh = null;
        target.imgEmpty = null;
    }
}
