/*
 * Shows a list of themes parsed from the data_themes.json asset and opens ThemesActivity for the
 * one tapped. Each tap converts the tapped Modal into a new Item. When that item is VIP and not
 * yet opened, the tap passes through the unlock dialog first.
 */
package com.game.lormetor.view.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.model.Item;
import com.game.lormetor.model.Modal;
import com.game.lormetor.utils.CommonUtils;
import com.game.lormetor.view.OnDilogCallback;
import com.game.lormetor.view.activity.MainActivity;
import com.game.lormetor.view.activity.ThemesActivity;
import com.game.lormetor.view.adapter.ThemesAdapter;
import com.game.lormetor.view.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ThemesFragment extends BaseFragment implements ThemesAdapter.OnItemClickListener {
    public static final String TAG = ThemesFragment.class.getName();
    private RecyclerView rvThemes;
    private List<Modal> modals;
    private ThemesAdapter adapter;

    public ThemesFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_themes;
    }

    @Override
    protected void initView() {
        FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), ThemesFragment.class.getSimpleName());
        // initData must run before the adapter is built, because the adapter receives modals.
        initData();
        rvThemes = findViewById(R.id.rv_themes);
        adapter = new ThemesAdapter(modals, this::onClick);
        rvThemes.setAdapter(adapter);
    }

    private void initData() {

        // The TypeToken carries the generic List<Modal> type, which a plain class literal cannot
        // express for Gson.
        Type token = new TypeToken<List<Modal>>() {
        }.getType();
        Gson gson = new Gson();
        modals = gson.fromJson(CommonUtils.getInstance().readFileFromAssets("data_themes.json"), token);

    }

    @Override
    public void onClick(View view, int position) {
        Log.e(TAG, "onClick: " + modals.get(position).name);
        Item item = new Item();
        item.name = modals.get(position).name;
        // The theme's hash becomes the outlineImage of the new Item.
        item.outlineImage = modals.get(position).hash;
        item.images = modals.get(position).images;
        item.vip = modals.get(position).vip;
        item.isUrl = false;
        // The sticker string sets at most one flag. "new" sets only _new, and a null or unknown
        // sticker sets none, because the literal sits on the left of equals.
        item._upd = "upd".equals(modals.get(position).sticker);
        item._new = "new".equals(modals.get(position).sticker);
        item._ngm = "ngm".equals(modals.get(position).sticker);
        if (!item.isOpenVip() && item.vip) {
            ((MainActivity) getActivity()).dialogOpenVip(15, 1, new OnDilogCallback() {
                @Override
                public void onSelected(int which) {
                    item.setOpenVip(true);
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

    void onSelectItem(Item item) {

        startActivity(new Intent(getContext(), ThemesActivity.class)
                .putExtra("ITEM_THEMES", item));

    }
}
