/*
 * Shows the pictures returned by DatabaseHelper.getInProgressList in a two-column grid. initView
 * builds the grid and adapter once. onResume and onActivityResult reload the list into that same
 * adapter, and onResume also toggles the empty-state view. A tap checks the network, shows an
 * interstitial ad, and opens the matching play screen for the tapped item only after the ad
 * closes.
 */
package com.game.lormetor.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.Admod;
import com.ads.control.funtion.AdCallback;
import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.AnalyticsSender;
import com.game.lormetor.App;
import com.game.lormetor.data.rest.exception.NetworkUtil;
import com.game.lormetor.model.BaseItem;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.view.activity.MainPlayActivity;
import com.game.lormetor.view.activity.PlayActivity;
import com.game.lormetor.view.adapter.BaseImageAdapter;
import com.game.lormetor.view.adapter.RVAdapter;
import com.game.lormetor.view.base.BaseFragment;

import java.util.List;

public class InProgressFrg extends BaseFragment implements RVAdapter.ItemClickListener {
    public static final String TAG = InProgressFrg.class.getName();
    private RecyclerView rv;
    private List<BaseItem> list;
    private BaseImageAdapter adapter;
    /**
     * The tapped item is kept in a field so the ad callback can read it after the ad closes.
     */
    private BaseItem item;
    LinearLayout viewEmpty;

    public InProgressFrg() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_load_data;
    }

    @Override
    protected void initView() {
        rv = findViewById(R.id.rv_category);
        viewEmpty = findViewById(R.id.view_empty);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rv.setLayoutManager(gridLayoutManager);
        rv.setHasFixedSize(true);

        list = DatabaseHelper.getInProgressList(getContext());
        adapter = new BaseImageAdapter(list, false,true);
        adapter.setmClickListener(this);
        rv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        item = list.get(position);
        Intent next = new Intent();
        // An offline tap stops here with a toast, before any ad is requested, so no screen opens.
        if (!NetworkUtil.isOnline()) {
            Toast.makeText(context, R.string.network_offline, Toast.LENGTH_SHORT).show();
            return;
        }


        Admod.getInstance().forceShowInterstitial(getContext(), App.getInstance().getStorageCommon().getFillInterstitialAd(), new AdCallback() {
            @Override
            public void onAdClosed() {
                // A non-null imageId marks a pixel picture, which opens in PlayActivity by that
                // string id. A null imageId falls back to MainPlayActivity with the numeric id.
                // Both branches send the name under the same extra key.
                if (item.imageId != null) {
                    AnalyticsSender.track("in_progress_choice_image_pixel", item.imageId);
                    next.setClass(getContext(), PlayActivity.class);
                    next.putExtra("color image ID", item.imageId);
                    next.putExtra("color image NAME", item.name);
                } else {
                    AnalyticsSender.track("in_progress_choice_image_color", String.valueOf(item.id));
                    next.setClass(getContext(), MainPlayActivity.class);
                    next.putExtra("color image ID", item.id);
                    next.putExtra("color image NAME", item.name);
                }

                // Navigation happens only inside onAdClosed, so the play screen opens once that
                // callback fires.
                startActivity(next);
            }
        });

    }

    @Override
    public boolean onLongClick(View view, int position) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so the grid shows what the database holds at that
        // moment. An empty result shows viewEmpty in place of a blank grid.
        list = DatabaseHelper.getInProgressList(getContext());
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
        if (list.size() > 0) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 triggers a reload here, and other results are ignored.
        if (requestCode == 3) {
            list = DatabaseHelper.getInProgressList(getContext());
            adapter.setItems(list);
        }
    }
}
