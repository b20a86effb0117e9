/*
 * A list adapter whose getItemId returns the position. getCount, getItem and getView each execute
 * throw null, which raises a NullPointerException when called.
 */
package com.seltera.beaconforce.presentation.tips;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TipsDetailAdapter extends BaseAdapter
{

    @Override
    public int getCount() {
        throw null;
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public Object getItem(int position)
    {
       throw null;
    }

    @NotNull
    @Override
    public View getView(int position, @Nullable View convertView, @Nullable ViewGroup parent)
    {
        throw null;
    }
}
