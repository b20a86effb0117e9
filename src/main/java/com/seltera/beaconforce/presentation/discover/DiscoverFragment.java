/*
 * Loads the discover content asynchronously once the view exists and hands the result to
 * DiscoverTabsUpdater on the UI thread. A failed load gets the same updater with an empty list,
 * followed by the generic error toast. The instance returned by instanceDelegate is created once,
 * through the static initializer of InstanceHolder. Companion only holds the reflective metadata
 * for that "instance" property.
 */
package com.seltera.beaconforce.presentation.discover;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.discover.DiscoverTabsUpdater;
import app.support.ToastKt;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.ContentService;
import com.seltera.beaconforce.presentation.BaseFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Objects;

import nl.komponents.kovenant.KovenantApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fragment which loads the discover content and shows it
 */
public final class DiscoverFragment extends BaseFragment {

    @NotNull
    public static final Companion Companion = new Companion(null);

    // lazily provides the single shared DiscoverFragment
    @NotNull
    public static final Lazy<DiscoverFragment> instanceDelegate = LazyKt.lazy(new Function0<DiscoverFragment>() {

        // Reading InstanceHolder's static fields triggers that class's initialization on first
        // use, and the JVM runs it once, so every call returns the same DiscoverFragment.
        @Override
        public DiscoverFragment invoke() {
            DiscoverFragment.InstanceHolder holder = DiscoverFragment.InstanceHolder.NULL;
            return DiscoverFragment.InstanceHolder.instance;
        }
    });

    /**
     * Pairs of a fragment and a string. Each instance starts with an empty list, and nothing in
     * this class adds to it or reads it.
     */
    @NotNull
    public final ArrayList<Pair<BaseFragment,String>> pendingCallbacks;

    public DiscoverFragment() {
        this.pendingCallbacks = new ArrayList<>();
    }

    @NotNull
    @Override
    public String getTitleText() {
        // The title comes from string resources, so it needs the fragment attached to a context.
        String title = getResources().getString(R.string.discover);
        return title;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // load the content, then update the view on the UI thread
        KovenantApi.then(ContentService.INSTANCE.getContent(), new Function1() {
            @Override
            public Object invoke(Object o) {
                // The loaded content is passed on as a raw ArrayList without inspecting its
                // elements.
                ArrayList contentList = (ArrayList)o;
                Activity activity = getActivity();
                Unit unit = null;

                // If the fragment has been detached by the time the content arrives, getActivity()
                // is null. The result is then dropped and the callback returns null instead of
                // Unit.
                if(activity != null) {
                    activity.runOnUiThread(new DiscoverTabsUpdater(DiscoverFragment.this, contentList));
                    unit = Unit.INSTANCE;
                }
                return unit;
            }
        }).fail(error -> {
            // A failed load hides the progress, as an empty list does, and shows the generic error.
            Activity activity = getActivity();
            // The failure path applies the same detachment check, so neither the empty update nor
            // the toast is posted without an activity.
            if (activity != null) {
                // The two posts run in the order queued: the tabs are emptied first, then the
                // toast appears.
                activity.runOnUiThread(new DiscoverTabsUpdater(DiscoverFragment.this, new ArrayList()));
                activity.runOnUiThread(() -> ToastKt.showErrorToast(activity, activity.getString(R.string.generic_error), true));
            }
            return Unit.INSTANCE;
        });

        // the navigation bar height is looked up but not used
        int navigationBarHeightRes = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (navigationBarHeightRes > 0) {
            getResources().getDimensionPixelSize(navigationBarHeightRes);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }

    public static final class Companion {
        public static final KProperty<Object>[] properties;

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }

        static {
            // Describes the Companion getter getInstance returning DiscoverFragment. The array
            // holds this single property reference.
            PropertyReference1Impl instanceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/seltera/beaconforce/presentation/discover/DiscoverFragment;");
            Objects.requireNonNull(Reflection.property1(instanceProperty));
            properties = new KProperty[] {instanceProperty};
        }
    }

    /**
     * Holder for the single lazily created DiscoverFragment
     */
    public static final class InstanceHolder {
        @NotNull
        public static final InstanceHolder NULL = null;
        @NotNull
        public static final DiscoverFragment instance = new DiscoverFragment();
    }
}
