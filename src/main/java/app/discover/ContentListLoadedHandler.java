/*
 * Runs when a list of ContentCategory arrives. It does not read the list; its arrival only
 * triggers a DiscoverRefreshTask for the captured fragment, run on the fragment's activity UI
 * thread.
 */
package app.discover;

import android.app.Activity;

import com.seltera.beaconforce.domain.models.ContentCategory;
import com.seltera.beaconforce.presentation.discover.DiscoverTabFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class ContentListLoadedHandler extends Lambda<Unit> implements Function1<ArrayList<ContentCategory>, Unit> {
   
   public final DiscoverTabFragment fragment;
   
   public ContentListLoadedHandler(DiscoverTabFragment discoverTabFragment) {
      super(1);
      this.fragment = discoverTabFragment;
   }
   
   @Override
   public Unit invoke(@NotNull ArrayList<ContentCategory> arrayList) {
      // A null list throws here, naming the parameter it, before any refresh is scheduled.
      Intrinsics.checkNotNullParameter(arrayList, "it");
      Activity lifecycleActivity = this.fragment.getActivity();
      // When getActivity() is null, the refresh is skipped and null is returned instead
      // of Unit.
      if (lifecycleActivity != null) {
         // runOnUiThread runs the task at once if already on the UI thread and posts it otherwise,
         // so this callback may arrive on any thread.
         lifecycleActivity.runOnUiThread(new DiscoverRefreshTask(this.fragment));
         Unit unit = Unit.INSTANCE;
         return unit;
      } else {
         return null;
      }
   }
}
