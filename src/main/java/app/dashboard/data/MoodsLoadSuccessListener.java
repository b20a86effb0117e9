/*
 * Converts a successful query into MoodHistory items appended to the supplied list, then resolves
 * the Deferred with that same list. Documents whose data is null are skipped, and a null snapshot
 * resolves with the list unchanged. The list is not cleared first, so anything already in it stays
 * ahead of the new items.
 */
package app.dashboard.data;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Map;

import nl.komponents.kovenant.Deferred;

/** Success callback for loading moods: turns the documents into mood history items */
public final class MoodsLoadSuccessListener implements OnSuccessListener {

    public final ArrayList list;
    public final Deferred deferred;

    public MoodsLoadSuccessListener(ArrayList list, Deferred deferred) {
        this.list = list;
        this.deferred = deferred;
    }

    @Override
    public final void onSuccess(Object result) {
        QuerySnapshot snapshot = (QuerySnapshot) result;
        if (snapshot != null) {
            for (DocumentSnapshot document : snapshot.getDocuments()) {
                Map<String, Object> data = document.getData();
                if (data != null) {
                    String id = document.getId();
                    // A mood value that matches no MoodType throws here, before resolve is
                    // reached.
                    this.list.add(new MoodHistory(id, data));
                }
            }
        }
        this.deferred.resolve(this.list);
    }
}
