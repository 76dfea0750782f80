package com.game.lormetor.view.fragment.home;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.game.lormetor.data.model.Category;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pixel tabs are numbered in tab order, and that number selects a group in data_pixel.json.
 */
public class HomeViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Category.Items> list;
    Map<Integer, Integer> mapPixel = new HashMap<>();
    int posPixel = 0;

    public HomeViewPagerAdapter(List<Category.Items> items, FragmentManager fm) {
        super(fm);
        this.list = items;
        // Pixel tabs are numbered in tab order up front, so the group doesn't depend on which tab
        // is visited first.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType().equals("Pixel")) mapPixel.put(i, posPixel++);
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (list.get(position).getType().equals("Pixel")) {
            // The map keeps a tab's pixel index stable when the state adapter recreates its
            // fragment, e.g. tabs 2 and 5 get 0 and 1 whichever is opened first.
            if (mapPixel.get(position)==null) {
                mapPixel.put(position, posPixel);
                posPixel++;
            }
            int pos = mapPixel.get(position);
            return HomeChildFragment.getInstance(list.get(position), pos);
        }
        // Non-pixel tabs ignore the position, so 0 is passed.
        return HomeChildFragment.getInstance(list.get(position),0);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getName();
    }
}
