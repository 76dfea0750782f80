/*
 * Butter Knife binding for PlayActivity. The constructor finds three required views under the
 * given root and stores them in the activity's fields. unbind clears those fields, and each
 * binding can be unbound only once.
 */
package com.game.lormetor.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetor.pokepix.colornumber.R;

import pl.droidsonroids.gif.GifImageView;

public class PlayActivity_ViewBinding implements Unbinder {
    private PlayActivity target;

    public PlayActivity_ViewBinding(PlayActivity target) {
        // With no root given, the window's decor view is searched, so the activity's layout must
        // already be set when this binding is created.
        this(target, target.getWindow().getDecorView());
    }

    public PlayActivity_ViewBinding(PlayActivity target, View source) {
        this.target = target;

        target.tvCoutNumberTotal = Utils.findRequiredViewAsType(source, R.id.tvCoutNumberTotal, "field 'tvCoutNumberTotal'", TextView.class);
        target.tvCoutNumberCurrent = Utils.findRequiredViewAsType(source, R.id.tvCoutNumberCurrent, "field 'tvCoutNumberCurrent'", TextView.class);
        target.imgAds = Utils.findRequiredViewAsType(source, R.id.imgAds, "field 'imgAds'", GifImageView.class);
    }

    @Override
    public void unbind() {
        PlayActivity target = this.target;
        // The target reference is dropped on the first unbind, so a second call throws instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCoutNumberTotal = null;
        target.tvCoutNumberCurrent = null;
        target.imgAds = null;
    }
}
