/*
 * Wires the two child views of a menu row into a MenuLeftAdapter.ViewHolder by looking them up by
 * id in the row view, and clears them again on unbind. The constructor must run before the
 * holder's fields are used, and unbind may run only once.
 */
package com.game.lormetor.view.menu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetor.pokepix.colornumber.R;

public class MenuLeftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MenuLeftAdapter.ViewHolder target;

  @UiThread
  public MenuLeftAdapter$ViewHolder_ViewBinding(MenuLeftAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvMenuIcon = Utils.findRequiredViewAsType(source, R.id.svIconMenu, "field 'mIvMenuIcon'", ImageView.class);
    target.mTvMenuTitle = Utils.findRequiredViewAsType(source, R.id.tvMenuTile, "field 'mTvMenuTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind call throw
    // instead of silently clearing twice.
    MenuLeftAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMenuIcon = null;
    target.mTvMenuTitle = null;
  }
}
