/*
 * Supplies the shared SurveyListFragment: invoking it returns
 * SurveyListFragment.InstanceHolder.instance, and SurveyListFragment.lazyInstance uses it as its
 * lazy initializer.
 */
package com.seltera.beaconforce.presentation.company.survey;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SingletonFactory extends Lambda implements Function0 {
    public static final SingletonFactory INSTANCE = new SingletonFactory();

    public SingletonFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return SurveyListFragment.InstanceHolder.instance;
    }
}
