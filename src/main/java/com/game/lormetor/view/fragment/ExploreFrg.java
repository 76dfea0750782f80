/*
 * Shows a two-column grid of pictures built from a JSON asset. Gson reads data_json.json into a
 * list of Modal categories, and every image listed under each category becomes one Item in the
 * grid. initView sets up the grid and an empty list, then initData posts the parsing to a Handler,
 * so it runs on a later turn of that looper and the adapter is attached only when parsing ends.
 * Tapping a VIP item goes through the activity's VIP dialog first. Selecting an item opens the
 * result screen if the image is already done; otherwise it saves the item as in progress and opens
 * the play screen.
 */
package com.game.lormetor.view.fragment;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.model.ImageHash;
import com.game.lormetor.model.Item;
import com.game.lormetor.model.Modal;
import com.game.lormetor.utils.CommonUtils;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.view.OnDilogCallback;
import com.game.lormetor.view.activity.PixelGameOverActivity;
import com.game.lormetor.view.activity.MainActivity;
import com.game.lormetor.view.activity.PlayActivity;
import com.game.lormetor.view.adapter.RVAdapter;
import com.game.lormetor.view.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExploreFrg extends BaseFragment implements RVAdapter.ItemClickListener {
    private RVAdapter adapter;
    private RecyclerView rv;
    /**
     * Backing list of the adapter, indexed directly by the click position in onItemClick, so it
     * must hold exactly the rows shown, in order.
     */
    private List<Item> list;
    private List<Modal> modals;
    public static final String TAG = ExploreFrg.class.getName();


    @Override
    protected void initView() {
        rv = findViewById(R.id.rv_category);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rv.setLayoutManager(gridLayoutManager);
        rv.setHasFixedSize(true);
        list = new ArrayList<>();
        initData();
    }

    private void initData() {
        try {
            // A Handler built with no looper argument uses the looper of the thread running
            // initView; until the posted work runs, the RecyclerView has no adapter and shows
            // nothing.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<Modal>>() {
                    }.getType();
                    modals = gson.fromJson(CommonUtils.getInstance().readFileFromAssets("data_json.json"), type);
                    Log.d(TAG, "readJson: " + modals.size());
                    // Category entries themselves are not added; only the images of each item
                    // are listed.
                    for (int i = 0; i < modals.size(); i++) {
                        Item item = new Item();
                        item.name = modals.get(i).name;
                        item.outlineImage = modals.get(i).hash;
                        item.images = modals.get(i).images;
                        item.vip = modals.get(i).vip;
                        item.isUrl = false;
                        // Each sticker flag is true only for its exact lowercase string, and a
                        // null sticker leaves all three false.
                        item._upd = "upd".equals(modals.get(i).sticker);
                        item._new = "new".equals(modals.get(i).sticker);
                        item._ngm = "ngm".equals(modals.get(i).sticker);
                        // This inner try lets one category whose images list cannot be iterated
                        // (for example null) be skipped while the other categories still load.
                        try {
                            for (ImageHash h : item.images) {
                                Item it = new Item();
                                // For grid rows, outlineImage holds the image's url and imageId
                                // its hash; the sticker flags are not set on these items.
                                it.outlineImage = h.url;
                                it.imageId = h.hash;
                                it.name = h.name;
                                it.vip = h.vip;
                                list.add(it);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // The adapter gets list itself, so the positions it reports index straight
                    // into list.
                    adapter = new RVAdapter(list, false);
                    adapter.setmClickListener(ExploreFrg.this);
                    rv.setAdapter(adapter);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_load_data;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onLongClick(View view, int pos) {
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // item is effectively final, so the VIP dialog's callback can still use it after this
        // method returns.
        Item item = list.get(position);
        if (item.vip) {
            ((MainActivity) getActivity()).dialogOpenVip(3, 0, new OnDilogCallback() {
                @Override
                public void onSelected(int which) {
                    // Only a selection in the dialog opens the item; onCancel leaves it closed.
                    onSelectItem(item);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            onSelectItem(item);
        }

    }

    private void onSelectItem(Item item) {
        // The done check is keyed by outlineImage, which for grid rows is the image url.
        if (DatabaseHelper.isDone(getContext(), item.outlineImage)) {
            Intent i = new Intent(getContext(), PixelGameOverActivity.class);
            i.putExtra("ex image id", item.outlineImage);
            i.putExtra("ex image name", item.name);
            startActivity(i);
        } else {
            Intent intentPl = new Intent(getContext(), PlayActivity.class);
            intentPl.putExtra("color image ID", item.outlineImage);
            intentPl.putExtra("color image NAME", item.name);
            // The item is recorded as in progress before the play screen starts.
            DatabaseHelper.saveInprogress(getContext(), item);
            startActivity(intentPl);
        }
    }
}
