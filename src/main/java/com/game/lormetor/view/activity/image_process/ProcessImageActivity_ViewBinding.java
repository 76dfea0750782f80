/*
 * Connects a ProcessImageActivity to its layout views. The constructor looks up each required view
 * by id, casts it, and stores it in the activity's fields. It also wires the back and done buttons
 * to the activity's onClick through debouncing listeners. unbind reverses all of this, nulling the
 * fields and detaching both listeners. It may run once per binding.
 */
package com.game.lormetor.view.activity.image_process;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.view.widget.ImagePreview;

public class ProcessImageActivity_ViewBinding implements Unbinder {
  private ProcessImageActivity target;

  /**
   * Kept so unbind can detach the back button's click listener.
   */
  private View view7f0a00bc;

  /**
   * Kept so unbind can detach the done button's click listener.
   */
  private View view7f0a00a5;

  @UiThread
  public ProcessImageActivity_ViewBinding(ProcessImageActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessImageActivity_ViewBinding(final ProcessImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // description string goes into that error message.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImagePreview.class);
    view = Utils.findRequiredView(source, R.id.btnback, "field 'btnback' and method 'onClick'");
    target.btnback = Utils.castView(view, R.id.btnback, "field 'btnback'", ImageView.class);
    view7f0a00bc = view;
    // The debouncing listener ignores further clicks until shortly after one is handled, so a fast
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onClick'");
    target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", ImageView.class);
    view7f0a00a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sbPixel = Utils.findRequiredViewAsType(source, R.id.sbPixel, "field 'sbPixel'", SeekBar.class);
    target.sbColor = Utils.findRequiredViewAsType(source, R.id.sbColor, "field 'sbColor'", SeekBar.class);
    target.tvPixel = Utils.findRequiredViewAsType(source, R.id.tvPixel, "field 'tvPixel'", TextView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tvColor, "field 'tvColor'", TextView.class);
    target.imgPreview = Utils.findRequiredViewAsType(source, R.id.imgPreview, "field 'imgPreview'", ImagePreview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessImageActivity target = this.target;
    // A second unbind finds target already null and fails here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.btnback = null;
    target.btnDone = null;
    target.sbPixel = null;
    target.sbColor = null;
    target.tvPixel = null;
    target.tvColor = null;
    target.imgPreview = null;

    // Detaching the listeners drops their references to the activity, which the anonymous classes
    // capture.
    view7f0a00bc.setOnClickListener(null);
    view7f0a00bc = null;
    view7f0a00a5.setOnClickListener(null);
    view7f0a00a5 = null;
  }
}
