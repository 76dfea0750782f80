/*
 * Lists completed pictures from the local database in a two-column grid and opens the matching
 * finished-picture screen when one is tapped. The list is read once in initView and read again on
 * every onResume, which also toggles the empty-state view, so pictures finished elsewhere appear
 * on return.
 */
package com.game.lormetor.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.AnalyticsSender;
import com.game.lormetor.model.BaseItem;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.view.activity.GameOverActivity;
import com.game.lormetor.view.activity.PixelGameOverActivity;
import com.game.lormetor.view.adapter.BaseImageAdapter;
import com.game.lormetor.view.adapter.RVAdapter;
import com.game.lormetor.view.base.BaseFragment;

import java.util.List;

public class CompleteFrg extends BaseFragment implements RVAdapter.ItemClickListener {

    private RecyclerView rv;
    private List<BaseItem> list;
    private BaseImageAdapter adapter;
    private BaseItem item;
    LinearLayout viewEmpty;
    public static final String TAG = CompleteFrg.class.getName();

    @Override
    protected int getLayoutId() {
        return R.layout.frg_load_data;
    }

    @Override
    protected void initView() {
        rv = findViewById(R.id.rv_category);
        viewEmpty=findViewById(R.id.view_empty);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rv.setLayoutManager(gridLayoutManager);
        rv.setHasFixedSize(true);
        list = DatabaseHelper.getCompletedList(getContext());
        adapter = new BaseImageAdapter(list, false, true);
        adapter.setmClickListener(this);
        rv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reads from the field that onResume last replaced, which is also what the adapter holds,
        // so positions line up.
        item = this.list.get(position);
        Intent i = new Intent();
        // A non-null imageId marks a pixel picture and is sent as the id; otherwise the numeric id
        // goes to the color game screen. Both branches use the same extra keys, so each target
        // reads its own id type from that key.
        if (item.imageId != null) {
            AnalyticsSender.track("completed_choice_image_pixel", item.imageId);
            i.setClass(getContext(), PixelGameOverActivity.class);
            i.putExtra("ex image id", item.imageId);
            i.putExtra("ex image name", item.name);
        }else {
            AnalyticsSender.track("completed_choice_image_color", String.valueOf(item.id));
            i.setClass(getContext(), GameOverActivity.class);
            i.putExtra("ex image id", item.id);
            i.putExtra("ex image name", item.name);
        }
        startActivityForResult(i, 3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fresh list replaces both the field and the adapter's items, and notifyDataSetChanged
        // then redraws the whole grid.
        this.list = DatabaseHelper.getCompletedList(getContext());
        adapter.setItems(this.list);
        adapter.notifyDataSetChanged();
        if (list.size()>0){
            viewEmpty.setVisibility(View.GONE);
        }else {
            viewEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onLongClick(View view, int pos) {
        return false;
    }
}
