/*
 * Shows the pictures inside one category Item as a two-column grid. newInstance stores the parent
 * item, and initView flattens its images into child Items through readJson. A tap may first pass
 * through a VIP unlock dialog, then a network check. It then opens either a finished-picture
 * screen or a play screen, chosen by DatabaseHelper.isDone and the item type.
 */
package com.game.lormetor.view.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.data.rest.exception.NetworkUtil;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.model.ImageHash;
import com.game.lormetor.model.Item;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.view.OnDilogCallback;
import com.game.lormetor.view.activity.GameOverActivity;
import com.game.lormetor.view.activity.MainActivity;
import com.game.lormetor.view.activity.MainPlayActivity;
import com.game.lormetor.view.activity.PixelGameOverActivity;
import com.game.lormetor.view.activity.PlayActivity;
import com.game.lormetor.view.adapter.RVAdapter;
import com.game.lormetor.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LoadDataFrg extends BaseFragment implements RVAdapter.ItemClickListener {
    public static final String TAG = LoadDataFrg.class.getName();
    private RecyclerView rv;
    private List<Item> list;
    private RVAdapter adapter;
    /**
     * This is the parent category set by newInstance. readJson reads its images and type, and its
     * name is logged with each selection.
     */
    private Item item;

    public LoadDataFrg() {
    }

    public static LoadDataFrg newInstance(Item item) {
        LoadDataFrg frg = new LoadDataFrg();
        frg.item = item;
        return frg;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_load_data;
    }

    @Override
    protected void initView() {
        rv = findViewById(R.id.rv_category);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rv.setLayoutManager(gridLayoutManager);
        rv.setHasFixedSize(true);

        list = new ArrayList<>();
        readJson();

        adapter = new RVAdapter(list, false);
        adapter.setmClickListener(this);
        rv.setAdapter(adapter);
    }

    /**
     * Copies each ImageHash into a new Item, taking the hash as imageId and the parent's type. Any
     * exception ends the loop but keeps the items already added, so a null images list leaves the
     * grid empty.
     */
    private void readJson() {
        try {
            for (ImageHash imageHash : item.images) {
                Item itemChild = new Item();
                itemChild.outlineImage = imageHash.outlineImage;
                itemChild.colorImage = imageHash.colorImage;
                itemChild.originImage = imageHash.originImage;
                itemChild.svgImage = imageHash.svgImage;
                itemChild.data = imageHash.data;
                itemChild.name = imageHash.name;
                itemChild.imageId = imageHash.hash;
                itemChild.type = item.type;
                itemChild.vip = imageHash.vip;
                list.add(itemChild);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < list.size()) {
            Item item = list.get(position);
            // A VIP item that is not yet opened needs the dialog first. Choosing in the dialog
            // marks it open and continues, while cancelling leaves it closed and opens nothing.
            if (!item.isOpenVip() && item.vip) {
                ((MainActivity) getActivity()).dialogOpenVip(3, 0, new OnDilogCallback() {
                    @Override
                    public void onSelected(int which) {
                        item.setOpenVip(true);
                        onSelectItem(item, position);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                onSelectItem(item, position);
            }
        }
    }

    private void onSelectItem(Item item, int position) {
        if (!NetworkUtil.isOnline()) {
            Toast.makeText(context, R.string.network_offline, Toast.LENGTH_SHORT).show();
            return;
        }



        // A finished picture opens a result screen instead of the play screen. Type 0 goes to
        // PixelGameOverActivity keyed by imageId, and any other type goes to GameOverActivity
        // keyed by id.
        if (DatabaseHelper.isDone(getContext(), item.imageId)) {
            if (item.type == 0) {
                Intent intent = new Intent(getContext(), PixelGameOverActivity.class);
                intent.putExtra("ex image id", item.imageId);
                intent.putExtra("ex image name", item.name);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), GameOverActivity.class);
                intent.putExtra("ex image id", item.id);
                intent.putExtra("ex image name", item.name);
                startActivity(intent);
            }
        } else {
            // Here this.item is the parent category, because the parameter named item hides the
            // field.
            Log.e("SelecItem", item.name + "/" + this.item.name);
            FirebaseAnalyticsUtils.setLogSelectItem(item.name, this.item.name);
            Intent i = new Intent();
            // Type 0 pictures go to PlayActivity with imageId and name. Other types hand the whole
            // Item to MainPlayActivity, which needs Item to be Serializable or Parcelable for
            // putExtra to compile.
            if (item.type == 0) {
                i.setClass(getContext(), PlayActivity.class);
                i.putExtra("color image ID", item.imageId);
                i.putExtra("color image NAME", item.name);
            } else {
                i.setClass(getContext(), MainPlayActivity.class);
                i.putExtra("EX_IMAGE_ITEM", item);
            }
            startActivity(i);
        }
    }

    @Override
    public boolean onLongClick(View view, int position) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // Resuming only redraws every cell; the list itself is not rebuilt.
        adapter.notifyDataSetChanged();
    }
}
