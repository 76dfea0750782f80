/*
 * Looks up fourteen views in the MainPlayActivity layout, including the custom GiftView,
 * MainSurfaceView and ZoomInView widgets, and stores each in the matching activity field. Unbind
 * later sets every one of those fields to null. The one-argument constructor searches the window's
 * decor view, and the two-argument one searches any root passed in. Each lookup throws if the id
 * is missing or the view's type differs from the field's type. The quoted text names the field in
 * that error.
 */
package com.game.lormetor.view.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.view.widget.GiftView;
import com.game.lormetor.view.widget.MainSurfaceView;
import com.game.lormetor.view.widget.ZoomInView;

public class MainPlayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings are already cleared and no
   * further unbind is allowed.
   */
  private MainPlayActivity target;

  public MainPlayActivity_ViewBinding(MainPlayActivity target) {
    // Uses the decor view as the search root, so setContentView must have run before this call.
    this(target, target.getWindow().getDecorView());
  }

  public MainPlayActivity_ViewBinding(MainPlayActivity target, View source) {
    this.target = target;

    target.tvCoutNumberCurrent = Utils.findRequiredViewAsType(source, R.id.tvCoutNumberCurrent, "field 'tvCoutNumberCurrent'", TextView.class);
    target.tvCoutNumberTotal = Utils.findRequiredViewAsType(source, R.id.tvCoutNumberTotal, "field 'tvCoutNumberTotal'", TextView.class);
    target.imgAds = Utils.findRequiredViewAsType(source, R.id.imgAds, "field 'imgAds'", GiftView.class);
    // Several fields use ids with other names, such as this scroll view, the surface view and the
    // zoom view, so renaming a layout id means updating these lines.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView2, "field 'scrollView'", HorizontalScrollView.class);
    // The layout element with this id must be a MainSurfaceView or a subclass of it, or the lookup
    // throws.
    target.sViewMain = Utils.findRequiredViewAsType(source, R.id.color_surface_view, "field 'sViewMain'", MainSurfaceView.class);
    target.ivZoom = Utils.findRequiredViewAsType(source, R.id.ca_zoom_in, "field 'ivZoom'", ZoomInView.class);
    target.holderGift = Utils.findRequiredViewAsType(source, R.id.holder_gift, "field 'holderGift'", RelativeLayout.class);
    target.lightCircle = Utils.findRequiredViewAsType(source, R.id.light_circle, "field 'lightCircle'", ImageView.class);
    // The percentage label is found through the percentFill id, and the progress bar further down
    // through progressBar.
    target.percent = Utils.findRequiredViewAsType(source, R.id.percentFill, "field 'percent'", TextView.class);
    target.ivEraser = Utils.findRequiredViewAsType(source, R.id.iv_eraser, "field 'ivEraser'", ImageView.class);
    target.topBarBack = Utils.findRequiredViewAsType(source, R.id.top_bar_back, "field 'topBarBack'", ImageView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressbar'", ProgressBar.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", LinearLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPlayActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here, so views are not kept alive by the
    // activity after unbinding.
    target.tvCoutNumberCurrent = null;
    target.tvCoutNumberTotal = null;
    target.imgAds = null;
    target.scrollView = null;
    target.sViewMain = null;
    target.ivZoom = null;
    target.holderGift = null;
    target.lightCircle = null;
    target.percent = null;
    target.ivEraser = null;
    target.topBarBack = null;
    target.progressbar = null;
    target.errorLayout = null;
    target.btnRetry = null;
  }
}
