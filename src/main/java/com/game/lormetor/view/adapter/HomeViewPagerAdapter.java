/*
 * Supplies one LoadDataFrg page per Item, titled with the item's name.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page and holds the others at
 * STARTED.
 */
package com.game.lormetor.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.game.lormetor.model.Item;
import com.game.lormetor.view.fragment.LoadDataFrg;

import java.util.List;

public class HomeViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Item> list;

    public HomeViewPagerAdapter(@NonNull List<Item> list, @NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it holds no fragment for the position yet, so each call
        // builds a new page.
        return LoadDataFrg.newInstance(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).name;
    }
}
