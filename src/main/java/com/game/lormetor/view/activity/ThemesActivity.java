/*
 * Lists the pictures of one theme in a two-column grid and opens the one the user picks. onCreate
 * reads the theme Item from the "ITEM_THEMES" intent extra. initview then has readJson turn the
 * theme's images into per-picture Items before the adapter is created over that list. Taps come
 * back through onItemClick as positions into the same list, and onSelectItem sends finished
 * pictures to PixelGameOverActivity and the rest to PlayActivity.
 */
package com.game.lormetor.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.model.ImageHash;
import com.game.lormetor.model.Item;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.view.adapter.RVAdapter;
import com.game.lormetor.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ThemesActivity extends BaseActivity implements RVAdapter.ItemClickListener{

  @BindView(R.id.rv_themes)
  RecyclerView rvThemes;
  @BindView(R.id.btn_back)
  TextView btnBack;
  @BindView(R.id.txt_themes_title)
  TextView title;


  /**
   * Per-picture items shown in the grid, filled once by readJson and indexed by adapter position
   * in onItemClick.
   */
  private List<Item> list;
  /**
   * The theme received from the intent, which supplies the title and the images list.
   */
  private Item item;
  private RVAdapter rvAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_themes);
    ButterKnife.bind(this);
    FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), getClass().getSimpleName());
    item = (Item) getIntent().getSerializableExtra("ITEM_THEMES");
    initview();
  }

  private void initview() {
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
    rvThemes.setLayoutManager(gridLayoutManager);
    rvThemes.setHasFixedSize(true);
    list = new ArrayList<>();
    // Must run before the adapter is created, so the adapter is built over the filled list.
    readJson();
    rvAdapter = new RVAdapter(list, false);
    rvAdapter.setmClickListener(this);
    rvThemes.setAdapter(rvAdapter);

    btnBack.setOnClickListener(view -> {
      finish();
    });
    title.setText(item.name);
  }

  private void readJson() {
    try {
      // Copies each image's url, hash, name and vip flag into a new Item. If an exception occurs, the
      // items added before it are kept and the rest are skipped.
      for (ImageHash path: this.item.images
      ) {
        Item item = new Item();
        item.outlineImage = path.url;
        item.imageId = path.hash;
        item.name = path.name;
        item.vip = path.vip;
        list.add(item);
      }
    } catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onItemClick(View view, int position) {
    // The position is used directly as an index into list, so it has to match the order in which
    // readJson added the items.
    onSelectItem(list.get(position));
  }

  @Override
  public boolean onLongClick(View view, int position) {
    // Long presses are not handled: false is returned for every position.
    return false;
  }

  private void onSelectItem(Item item) {
    // Finished pictures open the result screen, others open the coloring screen
    if (DatabaseHelper.isDone(this, item.outlineImage)) {
      // The two destinations use different extra key pairs, and each pair carries the outline
      // image reference and the picture name.
      Intent intent = new Intent(this, PixelGameOverActivity.class);
      intent.putExtra("ex image id", item.outlineImage);
      intent.putExtra("ex image name", item.name);
      startActivity(intent);
    } else {
      Intent intent = new Intent(this, PlayActivity.class);
      intent.putExtra("color image ID", item.outlineImage);
      intent.putExtra("color image NAME", item.name);
      startActivity(intent);
      // Only the coloring path records the picture as in progress; finished pictures are not
      // marked again.
      DatabaseHelper.saveInprogress(this, item);
    }
  }
}
