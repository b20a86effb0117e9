package app.profile.handlers;

import android.widget.ImageButton;

import b.m.b.q;
import b.m.b.u;
import b.m.b.y;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.profile.ProfileActivity;

import java.io.File;

import app.image.CircleTransform;

// Shows the cached profile image, or the user's stored image path when there is none.
public final class ProfileImageLoader implements Runnable {
    public final ProfileActivity activity;

    public ProfileImageLoader(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ProfileActivity activity = this.activity;
        ProfileImageCache cache = ProfileImageCache.INSTANCE;
        File file = cache.getImageFile(activity.getCacheDir());
        // The cached file comes before the stored path. It is loaded with NO_CACHE because the
        // cached file is rewritten when the image is rotated.
        if (file != null && file.exists()) {
            y request = u.d().f(file);
            request.d(q.NO_CACHE);
            request.e(R.drawable.profile_placeholder);
            request.f(new CircleTransform());
            request.c((ImageButton) activity.findViewById(R.id.imgProfileImage), null);
        } else {
            String imagePath = FirestoreService.INSTANCE.getBeaconforceUser().getImagePath();
            // An empty path means no stored image, so the button keeps what it shows. The stored
            // path is loaded without NO_CACHE.
            if (imagePath.length() > 0) {
                y request = u.d().g(imagePath);
                request.e(R.drawable.profile_placeholder);
                request.f(new CircleTransform());
                request.c((ImageButton) activity.findViewById(R.id.imgProfileImage), null);
            }
        }
    }
}
