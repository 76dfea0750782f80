/*
 * Binds ShopActivity's toolbar, unlock label and list fields to views found by id, and clears them
 * again. The one-argument constructor searches the activity's window decor view, while the
 * two-argument one searches any root it is given. Each lookup requires the view to exist and to
 * have the stated type. unbind nulls the fields and the stored target, so it works only once, and
 * a second call throws IllegalStateException.
 */
package com.game.lormetor.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetor.pokepix.colornumber.R;

public class ShopActivity_ViewBinding implements Unbinder {
  private ShopActivity target;

  public ShopActivity_ViewBinding(ShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShopActivity_ViewBinding(ShopActivity target, View source) {
    this.target = target;

    target.toolbarShop = Utils.findRequiredViewAsType(source, R.id.toolbarShop, "field 'toolbarShop'", Toolbar.class);
    target.txtUnlockVipAvailable = Utils.findRequiredViewAsType(source, R.id.txtUnlockVipAvailable, "field 'txtUnlockVipAvailable'", TextView.class);
    target.shopRecycler = Utils.findRequiredViewAsType(source, R.id.shop_recycler, "field 'shopRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarShop = null;
    target.txtUnlockVipAvailable = null;
    target.shopRecycler = null;
  }
}
