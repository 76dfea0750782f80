/*
 * Looks up ten views in the MainActivity layout and stores each in the matching activity field,
 * then sets those fields back to null when unbind is called. The one-argument constructor searches
 * the window's decor view, and the two-argument one searches any root passed in. Each lookup uses
 * the Butter Knife helper, which throws if the id is missing or the view has another type, naming
 * the field from the quoted description.
 */
package com.game.lormetor.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetor.pokepix.colornumber.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.ybq.android.spinkit.SpinKitView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here means the bindings have already been cleared.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view spans the whole window, so the activity's content view must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainParent = Utils.findRequiredViewAsType(source, R.id.mainParent, "field 'mainParent'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", SpinKitView.class);
    // The field name and the layout id differ in spelling; the description string follows the
    // field, so an error message names the field.
    target.svAvataUse = Utils.findRequiredViewAsType(source, R.id.svAvataUser, "field 'svAvataUse'", SimpleDraweeView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    target.tvNameUser = Utils.findRequiredViewAsType(source, R.id.tvNameUser, "field 'tvNameUser'", TextView.class);
    // The coin field is bound to the shop image id, not to an id of its own.
    target.btnCoin = Utils.findRequiredViewAsType(source, R.id.imgGoShop, "field 'btnCoin'", ImageView.class);
    target.goHome = Utils.findRequiredViewAsType(source, R.id.goHome, "field 'goHome'", ImageView.class);
    target.holderAvatar = Utils.findRequiredViewAsType(source, R.id.holderAvatar, "field 'holderAvatar'", ConstraintLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", LinearLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding is one-shot: a second call finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the binding drops its reference even though the
    // fields are cleared afterwards.
    this.target = null;

    target.mainParent = null;
    target.loadingView = null;
    target.svAvataUse = null;
    target.tvTitleBar = null;
    target.tvNameUser = null;
    target.btnCoin = null;
    target.goHome = null;
    target.holderAvatar = null;
    target.errorLayout = null;
    target.btnRetry = null;
  }
}
