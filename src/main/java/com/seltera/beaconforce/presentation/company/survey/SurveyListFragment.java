/*
 * Shows the list of surveys, with an optional company logo above it. Once its view exists, it sets
 * the item click listener and either loads the logo from FirestoreService's logo URL or hides the
 * logo when the URL is blank. It then calls loadSurveys and registers itself with
 * FirestoreService. loadSurveys chains callbacks on FirestoreService.getSurveys: a non-empty
 * result goes to SurveyListUpdateTask on the UI thread, while an empty result or a failure runs
 * SurveyListHideLoadingTask.
 */
package com.seltera.beaconforce.presentation.company.survey;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.company.survey.SurveyItemClickListener;
import app.company.survey.SurveyListHideLoadingTask;
import app.company.survey.SurveyListUpdateTask;


import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.BaseFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;


import java.util.ArrayList;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import nl.komponents.kovenant.KovenantApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SurveyListFragment extends BaseFragment {
    /**
     * This class never assigns the adapter itself, so it stays null until it is set from outside.
     */
    @Nullable
    public SurveyAdapter adapter;
    /**
     * Created on first access through SingletonFactory, which returns InstanceHolder.instance, so
     * both paths give the same fragment object.
     */
    @NotNull
    public static final Lazy<SurveyListFragment> lazyInstance = LazyKt.lazy(SingletonFactory.INSTANCE);

    /**
     * The JVM creates the held fragment when this class is first initialized, which happens on the
     * first read of instance.
     */
    public static final class InstanceHolder {
        @NotNull
        public static final InstanceHolder INSTANCE = null;
        @NotNull
        public static final SurveyListFragment instance = new SurveyListFragment();
    }

    public final void loadSurveys() {
        // Failure callback: the exception is only checked for null. If the fragment still has an
        // activity, the loading indicator is hidden on the UI thread.
        final class OnSurveysFailed extends Lambda implements Function1 {
            OnSurveysFailed() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                Intrinsics.checkNotNullParameter((Exception) obj, "it");
                SurveyListFragment surveyListFragment = SurveyListFragment.this;
                Activity lifecycleActivity = surveyListFragment.getActivity();
                if (lifecycleActivity != null) {
                    lifecycleActivity.runOnUiThread(new SurveyListHideLoadingTask(surveyListFragment));
                }
                return Unit.INSTANCE;
            }
        }
        final class OnSurveysLoaded extends Lambda implements Function1 {
            OnSurveysLoaded() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                ArrayList arrayList = (ArrayList) obj;
                Intrinsics.checkNotNullParameter(arrayList, "it");
                Unit result;
                // For example, a list of three surveys goes to SurveyListUpdateTask, while an
                // empty list only hides the loading indicator.
                if (arrayList.size() > 0) {
                    // The context is read when this callback runs, not when loadSurveys was
                    // called, and is passed to the update task inside a Ref holder.
                    Ref.ObjectRef<Context> contextRef = new Ref.ObjectRef<>();
                    contextRef.element = SurveyListFragment.this.getContext();
                    Activity lifecycleActivity = SurveyListFragment.this.getActivity();
                    // When no activity is attached, nothing is posted and the callback returns
                    // null instead of Unit.
                    if (lifecycleActivity == null) {
                        result = null;
                    } else {
                        SurveyListFragment surveyListFragment = SurveyListFragment.this;
                        lifecycleActivity.runOnUiThread(new SurveyListUpdateTask(contextRef, surveyListFragment, arrayList));
                        result = Unit.INSTANCE;
                    }
                } else {
                    SurveyListFragment surveyListFragment2 = SurveyListFragment.this;
                    Activity lifecycleActivity2 = surveyListFragment2.getActivity();
                    if (lifecycleActivity2 != null) {
                        lifecycleActivity2.runOnUiThread(new SurveyListHideLoadingTask(surveyListFragment2));
                    }
                    result = Unit.INSTANCE;
                }
                return result;
            }
        }
        // Both callbacks post their UI work through runOnUiThread, so they do not depend on the
        // thread the promise settles on.
        KovenantApi.then(FirestoreService.INSTANCE.getSurveys(), new OnSurveysLoaded()).fail(new OnSurveysFailed());
    }

    @Override
    @NotNull
    public String getTitleText() {
        String string = getResources().getString(R.string.surveys);
        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.surveys)");
        return string;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        View view2 = getView();
        ((ListView) (view2 == null ? null : view2.findViewById(R.id.surveyListView))).setOnItemClickListener(new SurveyItemClickListener(this));
        // A blank URL, such as an empty or space-only string, hides the logo with GONE so it takes
        // no layout space. Otherwise Picasso loads the image asynchronously and the view is made
        // visible.
        if (!StringsKt.isBlank(FirestoreService.INSTANCE.getLogoUrl())) {
            RequestCreator requestCreator = Picasso.get().load(FirestoreService.INSTANCE.getLogoUrl());
            View view3 = getView();
            requestCreator.into((ImageView) (view3 == null ? null : view3.findViewById(R.id.surveyImageLogo)), null);
            View view4 = getView();
            ((ImageView) (view4 == null ? null : view4.findViewById(R.id.surveyImageLogo))).setVisibility(View.VISIBLE);
        } else {
            View view5 = getView();
            ((ImageView) (view5 == null ? null : view5.findViewById(R.id.surveyImageLogo))).setVisibility(View.GONE);
        }
        // Loading starts only after the click listener and the logo are set up; afterwards the
        // fragment registers itself with FirestoreService.
        loadSurveys();
        FirestoreService.INSTANCE.setSurveyList(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_survey_list;
    }

    // Reflection data for the lazily created "instance" property.
    public static final class Properties {
        public static final KProperty<Object>[] properties;

        static {
            // Describes a property named instance whose getter returns SurveyListFragment; it is
            // registered through Reflection.property1 and kept in a one-element array.
            PropertyReference1Impl propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Properties.class), "instance", "getInstance()Lcom/seltera/beaconforce/presentation/company/survey/SurveyListFragment;");
            Reflection.property1(propertyReference);
            properties = new KProperty[]{propertyReference};
        }
    }
}
