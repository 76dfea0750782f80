/*
 * Shows the images of one category, passed in as a serialized Item extra, in a two-column grid and
 * routes taps to the play or pay screens. onCreate reads the extra, readJson turns each of its
 * ImageHash entries into a grid Item, and RVAdapter renders that list and reports taps back
 * through onItemClick and onLongClick. A long press records the position in clearPosition before
 * opening a second menu, whose clear action later reads that position to delete the cached
 * preview. onResume redraws the grid so preview changes made on other screens show up.
 */
package com.game.lormetor.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.llib.BarMenu;
import com.game.lormetor.llib.FileCache;
import com.game.lormetor.model.ImageHash;
import com.game.lormetor.model.Item;
import com.game.lormetor.view.adapter.RVAdapter;
import com.game.lormetor.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageArrayActivity extends BaseActivity implements RVAdapter.ItemClickListener, View.OnClickListener, BarMenu.OnItemClick {

    /**
     * Key under which callers put the category Item; onCreate reads it with getSerializable and
     * casts it, so the extra must be a Serializable Item.
     */
    public static final String EX_ITEM = "extra item";

    private List<Item> items;
    private RVAdapter adapter;
    private RecyclerView rv;
    private Item item;
    private BarMenu barMenu;
    private BarMenu clearMenu;
    /**
     * Grid position of the last long-pressed cell, set in onLongClick and read by clearItemImage;
     * starts at 0.
     */
    private int clearPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_array);
        findViewById(R.id.custom_banner).setVisibility(View.GONE);
        barMenu = new BarMenu(this, R.menu.top_bar_menu);
        barMenu.setOnItemClick(this);
        clearPosition = 0;

        item = (Item) getIntent().getExtras().getSerializable(EX_ITEM);
        items = new ArrayList<>();
        // Fills items before the adapter is created, so the grid starts with every image of the
        // category.
        readJson();

        rv = findViewById(R.id.rv_category);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        rv.setLayoutManager(gridLayoutManager);
        rv.setHasFixedSize(true);

        adapter = new RVAdapter(items, false);
        rv.setAdapter(adapter);
        adapter.setmClickListener(this);
        ((TextView) findViewById(R.id.top_bar_title)).setText(item.name);
        findViewById(R.id.top_bar_check).setVisibility(View.GONE);
        findViewById(R.id.top_bar_menu).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        clearMenu = new BarMenu(this, R.menu.image_clean_menu);
        // Only the img_clear entry acts, calling clearItemImage, which targets the cell recorded
        // in clearPosition.
        clearMenu.setOnItemClick(new BarMenu.OnItemClick() {
            @Override
            public boolean onItemClick(MenuItem item, int itemId) {
                if (itemId == R.id.img_clear) {
                    clearItemImage();
                }
                return false;
            }
        });

        initAds();
    }

    /**
     * Hides the category banner and removes the hide-ads entry from the top bar menu, so this
     * screen shows neither.
     */
    private void initAds() {
        findViewById(R.id.category_banner).setVisibility(View.GONE);
        barMenu.hideButton(R.id.menu_hide_ads);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.top_bar_menu) {
            barMenu.showMenu(view);
        }
    }

    @Override
    public boolean onItemClick(MenuItem item, int id) {
        if (id == R.id.menu_faq) {
            Intent intent = new Intent(this, FaqActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.menu_fb) {
            Toast.makeText(this, "Go to Facebook", Toast.LENGTH_LONG).show();
            return true;
        }

        if (id == R.id.menu_hide_ads) {
            startActivity(new Intent(this, PayActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Copies each ImageHash of the category into a new Item, mapping url to outlineImage and
     * keeping name and vip; with no category Item the list stays empty.
     */
    private void readJson() {
        if (item == null) {
            return;
        }
        for (ImageHash h: item.images) {
            Item i = new Item();
            i.outlineImage = h.url;
            i.name = h.name;
            i.vip = h.vip;
            items.add(i);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every cell on each resume, so a preview changed while another screen was in
        // front is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        Item item = items.get(position);
        if (item.vip) {
            startActivity(new Intent(this, PayActivity.class));
        } else {
            Intent intent = new Intent(this, PlayActivity.class);
            intent.putExtra("color is admob", position % 3 != 0);
            intent.putExtra("color image ID", item.outlineImage);
            intent.putExtra("color image NAME", item.name);
            startActivity(intent);
        }
    }

    @Override
    public boolean onLongClick(View view, int position) {
        clearPosition = position;
        clearMenu.showMenu(view);
        return true;
    }

    /**
     * Deletes the cached preview stored under the long-pressed cell's outline url, then rebinds
     * the grid so the cell reflects the removal.
     */
    private void clearItemImage() {
        Item item = items.get(clearPosition);
        if (item == null) {
            return;
        }
        FileCache fileCache = new FileCache(this);
        fileCache.removePreview(item.outlineImage);
        adapter.notifyDataSetChanged();
    }
}
