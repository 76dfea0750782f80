/*
 * Assigns ThemesActivity's grid, back button and title fields from views looked up by id, each of
 * which must exist with the stated type. The lookup uses the window decor view unless another root
 * is given. unbind clears the three fields and the target reference, so calling it again throws
 * IllegalStateException because the target is already null.
 */
package com.game.lormetor.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetor.pokepix.colornumber.R;

public class ThemesActivity_ViewBinding implements Unbinder {
  private ThemesActivity target;

  public ThemesActivity_ViewBinding(ThemesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThemesActivity_ViewBinding(ThemesActivity target, View source) {
    this.target = target;

    target.rvThemes = Utils.findRequiredViewAsType(source, R.id.rv_themes, "field 'rvThemes'", RecyclerView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.txt_themes_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ThemesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvThemes = null;
    target.btnBack = null;
    target.title = null;
  }
}
