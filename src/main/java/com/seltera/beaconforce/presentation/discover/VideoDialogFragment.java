/*
 * Plays a video URL inside a dialog with ExoPlayer. initializePlayer builds a progressive media
 * source, attaches the player to the layout's PlayerView and requests playback. The lifecycle
 * callbacks create and release the player at points chosen by SDK level. videoUrl must be set
 * before the player is created, and the dialog's view must already exist, because the PlayerView
 * is found through getView(). The URL is saved into instance state and restored in onViewCreated,
 * which runs before onStart and onResume.
 */
package com.seltera.beaconforce.presentation.discover;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import app.discover.VideoDialogDismissListener;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.BaseDialogFragment;
import com.google.android.exoplayer2.ui.PlayerView;

import androidx.core.content.ContextCompat;

import info.androidhive.fontawesome.FontDrawable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog fragment which displays a pop up window with a video player present
 */
public final class VideoDialogFragment extends BaseDialogFragment {

    /**
     * With the empty default, initializePlayer creates nothing, so the release paths find a null
     * player.
     */
    @NotNull
    public String videoUrl = "";
    /**
     * Each initializePlayer call replaces this field. Releasing does not clear it, so it keeps
     * pointing at the released player until the next initialization.
     */
    public ExoPlayer player;

    public final void initializePlayer() {
        // Any non-empty string is accepted here. Uri.parse below does no validation of its own.
        if(videoUrl.length() > 0) {
            Context context = requireContext();
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context);
            SimpleExoPlayer build = builder.build();
            player = build;
            Uri uri = Uri.parse(videoUrl);
            Context dataSourceContext = requireContext();
            // requireContext throws IllegalStateException if the fragment is not attached, so this
            // method runs only while attached.
            Context packageContext = requireContext();

            // user agent: app name, app version, Android release and player library version
            String versionName = "?";
            try {
                // If the package lookup fails, versionName stays "?". For example, version 1.2 on
                // Android 11 yields "ExampleApp/1.2 (Linux;Android 11) ExoPlayerLib/2.14.0".
                String packageName = packageContext.getPackageName();
                versionName = packageContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException ignored) {}
            String release = Build.VERSION.RELEASE;
            String userAgent = "ExampleApp" + "/" + versionName + " (Linux;Android " + release + ") " + "ExoPlayerLib/2.14.0";

            // Every network request made for the video carries this user agent.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(dataSourceContext, userAgent);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // A progressive source reads a single media file through the default extractors.
            ProgressiveMediaSource.Factory extractorFactory = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory);
            DefaultDrmSessionManagerProvider drmProvider = new DefaultDrmSessionManagerProvider();
            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            MediaItem.Builder builderDataspec = new MediaItem.Builder();
            builderDataspec.setUri(uri);
            MediaItem mediaItem = builderDataspec.build();
            // playbackProperties is non-null here because a URI was set on the builder.
            Objects.requireNonNull(mediaItem.playbackProperties);
            Object tag = mediaItem.playbackProperties.tag;
            Objects.requireNonNull(drmProvider);
            Objects.requireNonNull(mediaItem.playbackProperties);
            MediaItem.DrmConfiguration drmConfiguration = mediaItem.playbackProperties.drmConfiguration;
            DrmSessionManager drmSessionManager;
            // With a DRM configuration and Util.SDK_INT at least 18, the provider's session manager
            // for that configuration is used. Otherwise DrmSessionManager.DUMMY is used.
            if (drmConfiguration != null && Util.SDK_INT >= 18) {
                drmSessionManager = drmProvider.get(mediaItem);
                Objects.requireNonNull(drmSessionManager);
            } else {
                drmSessionManager = DrmSessionManager.DUMMY;
            }
            // 1048576 bytes is 1 MiB, the amount loaded between checks on whether loading should
            // continue.
            ProgressiveMediaSource mediaSource = extractorFactory.setDrmSessionManager(drmSessionManager)
                    .setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(mediaItem);
            player.setMediaSource(mediaSource);
            View view = getView();
            // The lookup depends on onViewCreated having run. The close button is wired from the
            // same layout.
            PlayerView findView = (PlayerView)(view == null ? null : view.findViewById(R.id.playerView));
            findView.setPlayer(player);
            // Playback starts as soon as the player is ready; there is no separate start action.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Creation and release are paired by the same threshold of 23 on Util.SDK_INT: onResume and
        // onPause at or below it, onStart and onStop above it. Changing one side alone leaves a
        // player unreleased or releases it twice.
        if(Util.SDK_INT <= 23) {
            Player player = this.player;
            if (player != null) {
                player.release();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(Util.SDK_INT <= 23) {
            initializePlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(Util.SDK_INT > 23) {
            Player player = this.player;
            if (player != null) {
                player.release();
            }
        } 
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onViewCreated.
        outState.putString("video_dialog_url", videoUrl);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // If the bundle lacks the key, the current videoUrl is kept as the fallback.
            videoUrl = savedInstanceState.getString("video_dialog_url", videoUrl);
        }
        Context context = requireContext();
        // A font-icon close glyph, given the viewDark color and a text size of 15.
        FontDrawable icon = new FontDrawable(context, R.string.fa_times_solid, true, false);
        icon.setTextColor(ContextCompat.getColor(context, R.color.viewDark));
        icon.setTextSize(15.0F);
        View view1 = getView();
        ((ImageButton)(view1 == null ? null : view1.findViewById(R.id.closeButton))).setImageDrawable(icon);
        // The view is looked up a second time to attach the dismiss listener to the same close
        // button.
        View view2 = getView();
        ((ImageButton)(view2 != null ? view2.findViewById(R.id.closeButton) : null)).setOnClickListener(new VideoDialogDismissListener(VideoDialogFragment.this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_video;
    }
}
