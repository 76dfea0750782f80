/*
 * Abstract binding for the activity_main_play layout: it exposes each view with an id as a final
 * field and holds the MainPlayViewModel the layout reads. The concrete subclass resolves the
 * views, passes them to the constructor in a fixed order, and implements setViewModel to mark the
 * model dirty and schedule a rebind. The static inflate methods build the layout from scratch,
 * while bind wraps a view that is already inflated. Both routes end in the registered mapper,
 * which checks the root tag before it creates the subclass.
 */
package com.lormetor.pokepix.colornumber.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.view.widget.GiftView;
import com.game.lormetor.view.widget.MainSurfaceView;
import com.game.lormetor.view.widget.ZoomInView;
import com.game.lormetor.viewmodel.MainPlayViewModel;

/**
 * Fields are assigned once in the constructor and never change, so callers may hold them for the
 * life of the binding.
 */
public abstract class ActivityMainPlayBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final LinearLayout caColors;

  @NonNull
  public final LinearLayout caH;

  @NonNull
  public final ZoomInView caZoomIn;

  @NonNull
  public final FrameLayout colorBanner;

  @NonNull
  public final MainSurfaceView colorSurfaceView;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final View frAds;

  @NonNull
  public final RelativeLayout holderGift;

  @NonNull
  public final HorizontalScrollView horizontalScrollView2;

  @NonNull
  public final GiftView imgAds;

  @NonNull
  public final ImageView ivEraser;

  @NonNull
  public final ImageView lightCircle;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final TextView percentFill;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tvCoutNumberCurrent;

  @NonNull
  public final TextView tvCoutNumberTotal;

  @NonNull
  public final View view;

  @Bindable
  protected MainPlayViewModel mViewModel;

  /**
   * _localFieldCount is how many observable fields the subclass tracks for change callbacks. The
   * view arguments line up one to one with the fields they are stored in.
   */
  protected ActivityMainPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, TextView btnRetry, LinearLayout caColors,
      LinearLayout caH, ZoomInView caZoomIn, FrameLayout colorBanner, MainSurfaceView colorSurfaceView,
      LinearLayout errorLayout, View frAds, RelativeLayout holderGift,
      HorizontalScrollView horizontalScrollView2, GiftView imgAds, ImageView ivEraser,
      ImageView lightCircle, LinearLayout linearLayout8, TextView percentFill, ProgressBar progressBar,
      TextView textView8, TextView tvCoutNumberCurrent, TextView tvCoutNumberTotal, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.btnRetry = btnRetry;
    this.caColors = caColors;
    this.caH = caH;
    this.caZoomIn = caZoomIn;
    this.colorBanner = colorBanner;
    this.colorSurfaceView = colorSurfaceView;
    this.errorLayout = errorLayout;
    this.frAds = frAds;
    this.holderGift = holderGift;
    this.horizontalScrollView2 = horizontalScrollView2;
    this.imgAds = imgAds;
    this.ivEraser = ivEraser;
    this.lightCircle = lightCircle;
    this.linearLayout8 = linearLayout8;
    this.percentFill = percentFill;
    this.progressBar = progressBar;
    this.textView8 = textView8;
    this.tvCoutNumberCurrent = tvCoutNumberCurrent;
    this.tvCoutNumberTotal = tvCoutNumberTotal;
    this.view = view;
  }

  /**
   * The implementation in this package accepts null and then treats both isLoading and isError as
   * false when it binds.
   */
  public abstract void setViewModel(@Nullable MainPlayViewModel viewModel);

  @Nullable
  public MainPlayViewModel getViewModel() {
    // Returns null until setViewModel has been called.
    return mViewModel;
  }

  @NonNull
  public static ActivityMainPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_main_play, adding it to root when attachToRoot is true, and
    // returns the binding for the inflated view.
    return ViewDataBinding.<ActivityMainPlayBinding>inflateInternal(inflater, R.layout.activity_main_play, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view is left detached and no parent layout params are
    // applied.
    return ViewDataBinding.<ActivityMainPlayBinding>inflateInternal(inflater, R.layout.activity_main_play, null, false, component);
  }

  public static ActivityMainPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainPlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout and carry the tag "layout/activity_main_play_0". In
    // the mapper a missing tag throws RuntimeException and a different tag throws
    // IllegalArgumentException.
    return (ActivityMainPlayBinding)bind(component, view, R.layout.activity_main_play);
  }
}
