/*
 * Fills TopUserActivity's three @BindView fields by finding each view id under a source view, and
 * clears them in unbind. The one-argument constructor searches the window's decor view, so it
 * needs the content view already set.
 */
package com.game.lormetor.view.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetor.pokepix.colornumber.R;

public class TopUserActivity_ViewBinding implements Unbinder {
    private TopUserActivity target;

    public TopUserActivity_ViewBinding(TopUserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TopUserActivity_ViewBinding(TopUserActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvTopUser = Utils.findRequiredViewAsType(source, R.id.rvTopUser, "field 'rvTopUser'", RecyclerView.class);
        target.swRefresh = Utils.findRequiredViewAsType(source, R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TopUserActivity target = this.target;
        // The target is nulled before the fields, so a second unbind call hits this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvTopUser = null;
        target.swRefresh = null;
    }
}
