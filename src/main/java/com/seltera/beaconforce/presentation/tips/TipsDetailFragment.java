/*
 * Shows one Recommendation in full on the fragment_tips_detail layout: its action text, title, a
 * header image found by drawable name, and a numbered list of its tip items added as inflated
 * rows. The caller sets the public recommendation field before the view is created. When a
 * recommendation is shown, the host MainActivity's toggle mode is turned off, and onStop turns it
 * back on. Every view creation ends by resetting the incoming id held by
 * FirestoreService.INSTANCE.
 */
package com.seltera.beaconforce.presentation.tips;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.LazyKt;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.Recommendation;
import com.seltera.beaconforce.presentation.BaseFragment;
import com.seltera.beaconforce.presentation.MainActivity;

import androidx.fragment.app.FragmentActivity;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TipsDetailFragment extends BaseFragment {

    /**
     * Read once in onViewCreated. When it is null, no views are filled and the toggle mode is left
     * unchanged, but the incoming id is still reset.
     */
    @Nullable
    public Recommendation recommendation = null;

    @NotNull
    @Override
    public String getTitleText() {
        return getResources().getString(R.string.messages);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tips_detail;
    }

    /**
     * Captured in onAttach and used only to resolve the header drawable. It stays null until the
     * fragment is first attached.
     */
    @Nullable
    public Context context;

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStop() {
        super.onStop();
        FragmentActivity activity = getActivity();
        MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
        if (mainActivity == null)return;
        mainActivity.updateToggleMode(true);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (recommendation != null) {
            ((TextView)getView().findViewById(R.id.tipDetailDefinitionText)).setText(recommendation.getAction());
            ((TextView)getView().findViewById(R.id.tipDetailTitleText)).setText(recommendation.getTitle());
            Integer headerResId = null;
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    // The header name is the recommendation type followed by _header.
                    // getIdentifier returns 0, not null, when no such drawable exists.
                    headerResId = resources.getIdentifier(recommendation.getType() + "_header", "drawable", context.getPackageName());
                }
            }
            if (headerResId != null)
                ((ImageView)getView().findViewById(R.id.tipDetailHeader)).setImageResource(headerResId);
            // next serves both as the loop step and as the 1-based number shown, so three tip
            // items give rows labelled 1., 2. and 3. in list order. Each item is cast to String,
            // so any non-String element throws ClassCastException.
            int next;
            for(int i=0, length= recommendation.getTipItems().size(); i < length; i = next) {
                next = i + 1;
                Object tipObj = recommendation.getTipItems().get(i);
                String tip = (String)tipObj;
                LayoutInflater inflater = this.getLayoutInflater();
                // Inflated with a null parent, so the row's layout params come from addView on the
                // LinearLayout rather than from the root of the row XML.
                View itemView = inflater.inflate(R.layout.tip_item_detail, null);
                TextView indexText = itemView.findViewById(R.id.tipDetailIndexText);
                TextView itemText = itemView.findViewById(R.id.tipDetailItemText);
                indexText.setText(next+".");
                itemText.setText(tip);
                ((LinearLayout)getView().findViewById(R.id.tipDetailListView)).addView(itemView);
            }
            FragmentActivity activity = getActivity();
            MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
            if (mainActivity != null)
            mainActivity.updateToggleMode(false);
        }
        FirestoreService.INSTANCE.setIncomingId("");
    }

    /**
     * Holds the single TipsDetailFragment that the provider returns, created on first access.
     */
    public static final class InstanceHolder {
        public static final InstanceHolder INSTANCE = null;
        @NotNull public static final TipsDetailFragment instance = new TipsDetailFragment();
    }

    /**
     * Zero-argument function given to LazyKt.lazy that always returns the holder's instance.
     */
    public static final class InstanceProvider extends Lambda<TipsDetailFragment> implements Function0<TipsDetailFragment> {
        public static final InstanceProvider INSTANCE = new InstanceProvider();
        public InstanceProvider(){super(0);}
        @Override
        public TipsDetailFragment invoke() {
            InstanceHolder holder = InstanceHolder.INSTANCE;
            return InstanceHolder.instance;
        }
    }

    /**
     * Carries a property reference named instance, whose getter returns TipsDetailFragment, in
     * $$delegatedProperties.
     */
    public static final class Companion{
        // Reflection metadata for the lazily delegated "instance" property
        public static final KProperty<Object>[] $$delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            PropertyReference1Impl instanceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance",
                    "getInstance()Lcom/seltera/beaconforce/presentation/tips/TipsDetailFragment;");
            properties[0] = instanceProperty;
            $$delegatedProperties = properties;
        }

        public Companion(){}

        public Companion(DefaultConstructorMarker marker){}
    }

    @NotNull public static final Companion companion = new Companion(null);
    /**
     * Built on the first getValue through InstanceProvider, then cached under lazy's default
     * locking.
     */
    @NotNull public static final Lazy<TipsDetailFragment> lazyInstance = LazyKt.lazy(InstanceProvider.INSTANCE);
}
