/*
 * Binds GameOverActivity's annotated view fields to views looked up by id inside a root view, and
 * clears them again on unbind. The activity calls this through ButterKnife.bind after
 * setContentView, so all the ids can be found.
 */
package com.game.lormetor.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.view.widget.PreviewImageView;

/**
 * Holds the target activity until unbind, which also marks the binding as cleared.
 */
public class GameOverActivity_ViewBinding implements Unbinder {
  private GameOverActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public GameOverActivity_ViewBinding(GameOverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup requires the view to exist with the given type and fails otherwise; the quoted
   * field name identifies which field failed.
   */
  public GameOverActivity_ViewBinding(GameOverActivity target, View source) {
    this.target = target;

    target.btnUpload = Utils.findRequiredViewAsType(source, R.id.btnUpload, "field 'btnUpload'", Button.class);
    target.btnUploadGif = Utils.findRequiredViewAsType(source, R.id.btnUploadGif, "field 'btnUploadGif'", Button.class);
    target.viewUpload = Utils.findRequiredViewAsType(source, R.id.view_upload, "field 'viewUpload'", LinearLayout.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btnDownload, "field 'btnDownload'", Button.class);
    target.btnRestart = Utils.findRequiredViewAsType(source, R.id.btnRestart, "field 'btnRestart'", Button.class);
    target.btnDownloadGif = Utils.findRequiredViewAsType(source, R.id.btnDownloadGif, "field 'btnDownloadGif'", Button.class);
    target.viewDownload = Utils.findRequiredViewAsType(source, R.id.view_download, "field 'viewDownload'", LinearLayout.class);
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.viewLoading, "field 'viewLoading'", FrameLayout.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.imageBackground, "field 'imgBackground'", PreviewImageView.class);
    target.originImage = Utils.findRequiredViewAsType(source, R.id.originImage, "field 'originImage'", ImageView.class);
    target.swHighLight = Utils.findRequiredViewAsType(source, R.id.sw_high_light, "field 'swHighLight'", SwitchCompat.class);
  }

  /**
   * A second call throws because the target is cleared first. Afterwards every bound field on the
   * activity is null.
   */
  @Override
  public void unbind() {
    GameOverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUpload = null;
    target.btnUploadGif = null;
    target.viewUpload = null;
    target.btnDownload = null;
    target.btnRestart = null;
    target.btnDownloadGif = null;
    target.viewDownload = null;
    target.viewLoading = null;
    target.imgBackground = null;
    target.originImage = null;
    target.swHighLight = null;
  }
}
