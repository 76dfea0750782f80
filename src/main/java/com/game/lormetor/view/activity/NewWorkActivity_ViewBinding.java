/*
 * Finds the toolbar, grid RecyclerView and SwipeRefreshLayout of NewWorkActivity, stores them in
 * its fields, and sets them back to null on unbind. The one-argument constructor searches the
 * window's decor view. Each lookup throws if the id is missing or has another view type, and
 * unbind throws if it is called a second time.
 */
package com.game.lormetor.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetor.pokepix.colornumber.R;

public class NewWorkActivity_ViewBinding implements Unbinder {
  private NewWorkActivity target;

  public NewWorkActivity_ViewBinding(NewWorkActivity target) {
    // The decor view is the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public NewWorkActivity_ViewBinding(NewWorkActivity target, View source) {
    this.target = target;

    target.toolbarNewWork = Utils.findRequiredViewAsType(source, R.id.toolbarNewWork, "field 'toolbarNewWork'", Toolbar.class);
    target.rvNewWork = Utils.findRequiredViewAsType(source, R.id.rvNewWork, "field 'rvNewWork'", RecyclerView.class);
    target.swipeRefreshLayoutNewWork = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutNewWork, "field 'swipeRefreshLayoutNewWork'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewWorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.toolbarNewWork = null;
    target.rvNewWork = null;
    target.swipeRefreshLayoutNewWork = null;
  }
}
