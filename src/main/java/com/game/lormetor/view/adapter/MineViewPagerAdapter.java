/*
 * Supplies the Mine pager with two fixed pages: position 0 gets an InProgressFrg, and any other
 * position gets a CompleteFrg with the matching title. Only the visible page is resumed.
 */
package com.game.lormetor.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.game.lormetor.view.fragment.CompleteFrg;
import com.game.lormetor.view.fragment.InProgressFrg;

/**
 * The two Mine tabs: 0 is in progress, 1 is completed.
 */
public class MineViewPagerAdapter extends FragmentPagerAdapter {

    public MineViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its manager holds no fragment for that
        // position yet, so returning a new instance here is expected.
        return position == 0 ? new InProgressFrg() : new CompleteFrg();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "In progress" : "Completed";
    }
}
