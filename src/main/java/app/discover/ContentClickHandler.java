/*
 * Wraps a click on a Content item as a Kotlin one-argument function. It calls
 * DiscoverTabFragment.openContent with the fragment captured at construction.
 */
package app.discover;

import com.seltera.beaconforce.domain.models.Content;
import com.seltera.beaconforce.presentation.discover.DiscoverTabFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ContentClickHandler extends Lambda<Unit> implements Function1<Content, Unit> {
   
   public final DiscoverTabFragment fragment;
   
   public ContentClickHandler(DiscoverTabFragment discoverTabFragment) {
      // The 1 passed to Lambda is the function's arity, which matches Function1's single Content
      // argument.
      super(1);
      this.fragment = discoverTabFragment;
   }
   
   @Override
   @NotNull
   public Unit invoke(@NotNull Content content) {
      Intrinsics.checkNotNullParameter(content, "content");
      DiscoverTabFragment.openContent(this.fragment, content);
      return Unit.INSTANCE;
   }
}
