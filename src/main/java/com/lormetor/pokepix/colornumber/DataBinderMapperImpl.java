/*
 * Turns layout resource ids and layout tags into binding objects for two layouts,
 * activity_main_play and top_bar_transparent. A resource id is first mapped to a small local
 * constant, then the root view's tag is checked against the expected "layout/<name>_0" string
 * before the matching binding class is built. Lookup tables live in static holders, and the base
 * adapters mapper is returned as a dependency so its layouts are searched too.
 */
package com.lormetor.pokepix.colornumber;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormetor.pokepix.colornumber.databinding.ActivityMainPlayBindingImpl;
import com.lormetor.pokepix.colornumber.databinding.TopBarTransparentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMAINPLAY = 1;

  private static final int LAYOUT_TOPBARTRANSPARENT = 2;

  /**
   * Local constants start at 1 because SparseIntArray.get yields 0 for an absent key, so any other
   * layout id reads as unknown.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_play, LAYOUT_ACTIVITYMAINPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.top_bar_transparent, LAYOUT_TOPBARTRANSPARENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.top_bar_transparent gives 2, so a view tagged
    // "layout/top_bar_transparent_0" yields a TopBarTransparentBindingImpl. Any other tag throws,
    // and an unknown layout falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAINPLAY: {
          if ("layout/activity_main_play_0".equals(tag)) {
            return new ActivityMainPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_play is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPBARTRANSPARENT: {
          if ("layout/top_bar_transparent_0".equals(tag)) {
            return new TopBarTransparentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for top_bar_transparent is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null for every layout in this table; the only other outcome is an exception when a
    // known layout's first view has no tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Inverse of the tag check in getDataBinder: a known tag gives its R.layout id, while null or
    // an unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Static holder classes are initialized on first use, so these tables are built only when a
   * lookup needs them.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_main_play_0", com.lormetor.pokepix.colornumber.R.layout.activity_main_play);
      sKeys.put("layout/top_bar_transparent_0", com.lormetor.pokepix.colornumber.R.layout.top_bar_transparent);
    }
  }
}
