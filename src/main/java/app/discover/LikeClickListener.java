/*
 * Toggles the like on one content item when its heart is tapped. The current state is read from
 * the CacheService likes map and inverted, with no entry meaning not liked. The new state is sent
 * through ContentService.likeContent with the category and content ids, stored with setLike, and
 * drawn through the adapter's updateLikeIcon.
 */
package app.discover;

import android.view.View;

import com.seltera.beaconforce.data.CacheService;
import com.seltera.beaconforce.data.ContentService;
import com.seltera.beaconforce.domain.models.Content;

import kotlin.jvm.internal.Intrinsics;

public final class LikeClickListener implements View.OnClickListener {
    public final Content item;

    public final ContentAdapter adapter;

    public final ContentViewHolder holder;

    public LikeClickListener(Content content, ContentAdapter contentAdapter, ContentViewHolder contentViewHolder) {
        this.item = content;
        this.adapter = contentAdapter;
        this.holder = contentViewHolder;
    }

    @Override
    public final void onClick(View view) {
        Content content = this.item;
        ContentAdapter contentAdapter = this.adapter;
        ContentViewHolder contentViewHolder = this.holder;
        Intrinsics.checkNotNullParameter(content, "$item");
        Intrinsics.checkNotNullParameter(contentAdapter, "this$0");
        Intrinsics.checkNotNullParameter(contentViewHolder, "$holder");
        CacheService cacheService = CacheService.INSTANCE;
        Object likedBefore = cacheService.getCache().getLikes().get(content.getId());
        if (likedBefore == null) {
            likedBefore = Boolean.FALSE;
        }
        // Example: for an item with no cached entry, likedBefore becomes false, so the tap sends
        // true.
        boolean liked = !((Boolean) likedBefore).booleanValue();
        ContentService.INSTANCE.likeContent(content.getCategoryId(), content.getId(), liked);
        // The cache write and the icon update do not wait for any result from likeContent.
        cacheService.setLike(content.getId(), liked);
        contentAdapter.updateLikeIcon(contentViewHolder, liked);
    }
}
