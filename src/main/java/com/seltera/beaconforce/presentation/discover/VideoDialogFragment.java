package com.seltera.beaconforce.presentation.discover;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import app.discover.VideoDialogDismissListener;

import b.i.a.b.a2;
import b.i.a.b.d1;
import b.i.a.b.j2.t;
import b.i.a.b.j2.y;
import b.i.a.b.k2.f_2;
import b.i.a.b.n2.f0;
import b.i.a.b.o1;
import b.i.a.b.r2.r;
import b.i.a.b.s2.h0;
import b.i.a.b.t0;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.BaseDialogFragment;
import com.google.android.exoplayer2.ui.PlayerView;

import e.j.c.ContextCompat;

import f.a.a.b_2;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog fragment which displays a pop up window with a video player present
 */
public final class VideoDialogFragment extends BaseDialogFragment {

    @NotNull
    public String videoUrl = "";
    public t0 player;

    /**
     * An empty videoUrl creates no player, so the release calls in onPause and onStop then have no
     * player to release.
     */
    public final void initializePlayer() {
        if(videoUrl.length() > 0) {
            Context context = requireContext();
            a2.b_2 builder = new a2.b_2(context);
            // The builder's q flag is checked as unset and then set before a2 is built, marking
            // the builder as used.
            b.i.a.b.q2.m_2.g(!builder.q);
            builder.q = true;
            a2 build = new a2(builder);
            player = build;
            Uri uri = Uri.parse(videoUrl);
            Context dataSourceContext = requireContext();
            Context packageContext = requireContext();

            // user agent: app name, app version, Android release and player library version
            String versionName = "?";
            try {
                String packageName = packageContext.getPackageName();
                versionName = packageContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException ignored) {}
            String release = Build.VERSION.RELEASE;
            String userAgent = "ExampleApp" + "/" + versionName + " (Linux;Android " + release + ") " + "ExoPlayerLib/2.14.0";

            r dataSourceFactory = new r(dataSourceContext, userAgent);
            f_2 extractorsFactory = new f_2();
            b.i.a.b.n2.j_2 extractorFactory = new b.i.a.b.n2.j_2(extractorsFactory);
            t drmProvider = new t();
            b.i.a.b.r2.t loadErrorPolicy = new b.i.a.b.r2.t();
            d1.c builderDataspec = new d1.c();
            builderDataspec.b_4 = uri;
            d1 mediaItem = builderDataspec.a();
            Objects.requireNonNull(mediaItem.b_4);
            Object tag = mediaItem.b_4.h;
            Objects.requireNonNull(drmProvider);
            Objects.requireNonNull(mediaItem.b_4);
            d1.e_2 drmConfiguration = mediaItem.b_4.c;
            y drmSessionManager;
            // With a DRM configuration and h0.a_4 at least 18, the session manager cached in
            // drmProvider is reused. It is rebuilt only when the configuration differs from the
            // cached one, under drmProvider.a_4's lock. Otherwise y.a is used.
            if (drmConfiguration != null && h0.a_4 >= 18) {
                synchronized (drmProvider.a_4) {
                    if (!h0.a(drmConfiguration, drmProvider.b_4)) {
                        drmProvider.b_4 = drmConfiguration;
                        drmProvider.c = drmProvider.a(drmConfiguration);
                    }
                    drmSessionManager = drmProvider.c;
                    Objects.requireNonNull(drmSessionManager);
                }
            } else {
                drmSessionManager = y.a;
            }
            f0 mediaSource = new f0(mediaItem, dataSourceFactory, extractorFactory, drmSessionManager, loadErrorPolicy, 1048576, null);
            player.z(mediaSource);
            View view = getView();
            // This relies on the dialog's view already existing, which is the case in onStart and
            // onResume.
            PlayerView findView = (PlayerView)(view == null ? null : view.findViewById(R.id.playerView));
            findView.setPlayer(player);
            player.f(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Creation and release are paired by the same threshold of 23 on h0.a_4: onResume and
        // onPause at or below it, onStart and onStop above it. Changing one side alone leaves a
        // player unreleased or releases it twice.
        if(h0.a_4 <= 23) {
            o1 player = this.player;
            player.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(h0.a_4 <= 23) {
            initializePlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(h0.a_4 > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(h0.a_4 > 23) {
            o1 player = this.player;
            player.release();
        } 
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = requireContext();
        b_2 icon = new b_2(context, R.string.fa_times_solid, true, false);
        icon.b(ContextCompat.b(context, R.color.viewDark));
        icon.c(15.0F);
        View view1 = getView();
        ((ImageButton)(view1 == null ? null : view1.findViewById(R.id.closeButton))).setImageDrawable(icon);
        View view2 = getView();
        ((ImageButton)(view2 != null ? view2.findViewById(R.id.closeButton) : null)).setOnClickListener(new VideoDialogDismissListener(VideoDialogFragment.this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_video;
    }
}
