package com.seltera.beaconforce.presentation;

import androidx.fragment.app.Fragment;

import e.p.c.a0;
import e.p.c.f0;

import i.g_2;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each entry pairs a page fragment with its title; c() returns the count and e() the title at a
 * position.
 */
public final class FragmentsAdapter extends f0 {
    @NotNull
    public final List<g_2<Fragment, String>> pages;

    public FragmentsAdapter(@NotNull final List<? extends g_2<? extends Fragment, String>> fragments, @NotNull final a0 fragmentManager) {
        super(fragmentManager, 1);
        // The caller's list is kept as is, not copied, so later changes to it change the pages.
        this.pages = (List<g_2<Fragment, String>>) fragments;
    }

    @Override
    public int c() {
        return this.pages.size();
    }

    @Nullable
    @Override
    public CharSequence e(final int position) {
        // position must be between 0 and c() - 1.
        return this.pages.get(position).q;
    }
}
