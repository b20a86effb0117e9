package com.seltera.beaconforce.presentation;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.Pair;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each entry pairs a page fragment with its title; getCount() returns the count and
 * getPageTitle() the title at a position.
 */
public final class FragmentsAdapter extends FragmentPagerAdapter {
    @NotNull
    public final List<Pair<Fragment, String>> pages;

    public FragmentsAdapter(@NotNull final List<? extends Pair<? extends Fragment, String>> fragments, @NotNull final FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The caller's list is kept as is, not copied, so later changes to it change the pages.
        this.pages = (List<Pair<Fragment, String>>) fragments;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(final int position) {
        // position must be between 0 and getCount() - 1.
        return this.pages.get(position).getSecond();
    }

    @NotNull
    @Override
    public Fragment getItem(final int position) {
        return this.pages.get(position).getFirst();
    }
}
