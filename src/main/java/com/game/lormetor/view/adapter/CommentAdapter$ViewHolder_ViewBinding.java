/*
 * Fills a CommentAdapter.ViewHolder's two text fields from its item view and clears them on
 * unbind. The constructor throws if either id is missing from the layout.
 */
package com.game.lormetor.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetor.pokepix.colornumber.R;

public class CommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentAdapter.ViewHolder target;

  @UiThread
  public CommentAdapter$ViewHolder_ViewBinding(CommentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitleUser = Utils.findRequiredViewAsType(source, R.id.tvTitleUser, "field 'tvTitleUser'", TextView.class);
    target.tvContentCmt = Utils.findRequiredViewAsType(source, R.id.tvContentCmt, "field 'tvContentCmt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind fail at the check above.
    this.target = null;

    target.tvTitleUser = null;
    target.tvContentCmt = null;
  }
}
