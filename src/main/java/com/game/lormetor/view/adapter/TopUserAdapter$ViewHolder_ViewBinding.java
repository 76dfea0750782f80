/*
 * Fills the six view fields of a TopUserAdapter.ViewHolder from an inflated row, and clears them
 * again on unbind. The constructor looks up each view by id with findRequiredViewAsType. That call
 * throws, naming the field in its message, if the id is missing or the view has another type.
 * unbind works only once: target is set to null first, so a second call throws
 * IllegalStateException.
 */
package com.game.lormetor.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetor.pokepix.colornumber.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TopUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopUserAdapter.ViewHolder target;

  @UiThread
  public TopUserAdapter$ViewHolder_ViewBinding(TopUserAdapter.ViewHolder target, View source) {
    this.target = target;

    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.tvTitleUser = Utils.findRequiredViewAsType(source, R.id.tvTitleUser, "field 'tvTitleUser'", TextView.class);
    target.tvRateUser = Utils.findRequiredViewAsType(source, R.id.tvRateUser, "field 'tvRateUser'", TextView.class);
    // The field named layout is bound to the row's root id item_top_user. onBindViewHolder uses it
    // as the click target for the whole row.
    target.layout = Utils.findRequiredViewAsType(source, R.id.item_top_user, "field 'layout'", ConstraintLayout.class);
    target.imgTopUser = Utils.findRequiredViewAsType(source, R.id.imgTopUser, "field 'imgTopUser'", ImageView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopUserAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the holder no longer keeps the row's views reachable after
    // unbinding.
    target.simpleDraweeView = null;
    target.tvTitleUser = null;
    target.tvRateUser = null;
    target.layout = null;
    target.imgTopUser = null;
    target.tvRank = null;
  }
}
