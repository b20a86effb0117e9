/*
 * Adapts the two-argument click callback set on each ContentViewHolder into a call to the
 * adapter's onItemClick with the item at the tapped position. The second argument, the view type,
 * is read but not used.
 */
package app.discover;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ItemClickForwarder extends Lambda implements Function2 {
    public final ContentAdapter adapter;

    public ItemClickForwarder(ContentAdapter contentAdapter) {
        super(2);
        this.adapter = contentAdapter;
    }

    @Override
    public Object invoke(Object position, Object viewType) {
        int index = ((Number) position).intValue();
        ((Number) viewType).intValue();
        ContentAdapter contentAdapter = this.adapter;
        Function1 onItemClick = contentAdapter.onItemClick;
        // With no onItemClick set, or no adapter position, clicks are ignored.
        if (onItemClick != null && index >= 0) {
            onItemClick.invoke(contentAdapter.items.get(index));
        }
        return Unit.INSTANCE;
    }
}
