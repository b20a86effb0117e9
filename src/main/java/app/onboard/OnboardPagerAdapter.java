/*
 * Supplies a fixed list of onboarding fragments to a ViewPager2, with one page per list entry, in
 * list order.
 */
package app.onboard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class OnboardPagerAdapter extends FragmentStateAdapter {
    @Override
    public int getItemCount() {
        return this.fragments.size();
    }
    @NotNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance instead of building a new one.
        return this.fragments.get(position);
    }
    public OnboardPagerAdapter(
            @NotNull List<? extends Fragment> fragments,
            @NotNull FragmentActivity fa
    ) {
          super(fa);
        // Unchecked cast; it holds because the list is only read, never added to.
        this.fragments = (List<Fragment>) fragments;
    }
    @NotNull
    public final List<Fragment> fragments;
}
