/*
 * Opens the mood information page in an external app when clicked, picking one of three page
 * addresses from the device's default language.
 */
package app.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.ProfileDialogFragment;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class MoodWebLinkClickListener implements View.OnClickListener {
    public final ProfileDialogFragment fragment;

    public MoodWebLinkClickListener(ProfileDialogFragment profileDialogFragment) {
        this.fragment = profileDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        ProfileDialogFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Pick the localized mood page by device language
        String language = Locale.getDefault().getLanguage();
        // Italian and Spanish devices each get their own page. Any other language code falls back
        // to the default page.
        String url = Intrinsics.areEqual(language, "it") ? "https://moodsite.example/appit/mood/"
                : Intrinsics.areEqual(language, "es") ? "https://moodsite.example/appes/mood/"
                : "https://moodsite.example/app/mood/";
        // The generic VIEW intent lets the system choose an app that can open the address.
        fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }
}
