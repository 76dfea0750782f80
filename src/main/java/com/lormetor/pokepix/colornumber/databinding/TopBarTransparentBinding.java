/*
 * Abstract binding for the top_bar_transparent layout, exposing its four views with ids as final
 * fields and holding the MainPlayViewModel it reads. Inside activity_main_play it is created as an
 * included binding and gets its model from the parent when the model changes or on a full rebind.
 * Used alone, it is built through the static inflate and bind methods, which resolve the concrete
 * class through the mapper's tag check.
 */
package com.lormetor.pokepix.colornumber.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.view.widget.GiftView;
import com.game.lormetor.viewmodel.MainPlayViewModel;

public abstract class TopBarTransparentBinding extends ViewDataBinding {
  @NonNull
  public final GiftView caPen;

  @NonNull
  public final ConstraintLayout holderHints;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final ImageView topBarBack;

  /**
   * Null until setViewModel runs; the parent binding may also pass null.
   */
  @Bindable
  protected MainPlayViewModel mViewModel;

  protected TopBarTransparentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GiftView caPen, ConstraintLayout holderHints, RelativeLayout topBar, ImageView topBarBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.caPen = caPen;
    this.holderHints = holderHints;
    this.topBar = topBar;
    this.topBarBack = topBarBack;
  }

  public abstract void setViewModel(@Nullable MainPlayViewModel viewModel);

  @Nullable
  public MainPlayViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static TopBarTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The variants without a component fall back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopBarTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.top_bar_transparent; with attachToRoot true, the result is added to root.
    return ViewDataBinding.<TopBarTransparentBinding>inflateInternal(inflater, R.layout.top_bar_transparent, root, attachToRoot, component);
  }

  @NonNull
  public static TopBarTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopBarTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TopBarTransparentBinding>inflateInternal(inflater, R.layout.top_bar_transparent, null, false, component);
  }

  public static TopBarTransparentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TopBarTransparentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be this layout's root tagged "layout/top_bar_transparent_0", or the mapper
    // throws.
    return (TopBarTransparentBinding)bind(component, view, R.layout.top_bar_transparent);
  }
}
