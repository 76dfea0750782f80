/*
 * Assigns the thirteen view fields of a UserWorkAdapter.ViewHolder from an inflated row, and nulls
 * them all in unbind. Each lookup uses findRequiredViewAsType, which throws an exception naming
 * the field when the id is absent or the view has the wrong class. unbind drops the target
 * reference before clearing the fields. A second unbind then fails the null check and throws
 * IllegalStateException instead of touching a holder that is already cleared.
 */
package com.game.lormetor.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetor.pokepix.colornumber.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserWorkAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserWorkAdapter.ViewHolder target;

  @UiThread
  public UserWorkAdapter$ViewHolder_ViewBinding(UserWorkAdapter.ViewHolder target, View source) {
    this.target = target;

    // svAvata is bound to the id simpleDraweeView, the same id name the TopUserAdapter rows use
    // for their avatar. The field name and the id name differ here.
    target.svAvata = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'svAvata'", SimpleDraweeView.class);
    target.tvTitleUser = Utils.findRequiredViewAsType(source, R.id.tvTitleUser, "field 'tvTitleUser'", TextView.class);
    target.btnFolow = Utils.findRequiredViewAsType(source, R.id.btnFolow, "field 'btnFolow'", ImageView.class);
    target.svPicture = Utils.findRequiredViewAsType(source, R.id.svPicture, "field 'svPicture'", SimpleDraweeView.class);
    // The like, comment and share controls are LinearLayout containers, so the whole area takes
    // the click. The heart icon is the separate ivLike view, which the adapter swaps between the
    // liked and unliked drawables.
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'btnLike'", LinearLayout.class);
    target.btnCmt = Utils.findRequiredViewAsType(source, R.id.btnCmt, "field 'btnCmt'", LinearLayout.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", ImageView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", LinearLayout.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", ImageView.class);
    target.tvTagPicture = Utils.findRequiredViewAsType(source, R.id.tvTagPicture, "field 'tvTagPicture'", TextView.class);
    target.tvNumberLike = Utils.findRequiredViewAsType(source, R.id.tvNumberLike, "field 'tvNumberLike'", TextView.class);
    target.tvNumberCmt = Utils.findRequiredViewAsType(source, R.id.tvNumberCmt, "field 'tvNumberCmt'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserWorkAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the holder no longer keeps the row's views reachable after
    // unbinding.
    target.svAvata = null;
    target.tvTitleUser = null;
    target.btnFolow = null;
    target.svPicture = null;
    target.btnLike = null;
    target.btnCmt = null;
    target.ivLike = null;
    target.btnShare = null;
    target.btnMore = null;
    target.tvTagPicture = null;
    target.tvNumberLike = null;
    target.tvNumberCmt = null;
    target.tvContent = null;
  }
}
