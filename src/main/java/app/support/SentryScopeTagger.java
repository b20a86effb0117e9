/*
 * Tags the Sentry scope with the project id from CompanyService and with the language code of the
 * device's primary locale. On API 24 and later the locale comes from TextHelper.getLocale; earlier
 * versions read the configuration's single locale field.
 */
package app.support;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.os.Build;

import app.util.text.TextHelper;

import com.seltera.beaconforce.data.CompanyService;


import io.sentry.IScope;
import io.sentry.ScopeCallback;

import java.util.Locale;

public final class SentryScopeTagger implements ScopeCallback {
    public final Context context;

    public SentryScopeTagger(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run(IScope scope) {
        Context context = this.context;
        Intrinsics.checkNotNullParameter(scope, "scope");
        scope.setTag("project", CompanyService.INSTANCE.getProjectId());
        Intrinsics.checkNotNullParameter(context, "context");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale locale = TextHelper.getLocale(context, 0, "{\n                context.resources.configuration.locales.get(0)\n            }");
            // Only the language part is tagged, so both en_US and en_GB give "en".
            scope.setTag("locale", locale.getLanguage());
        } else {
            Locale locale = context.getResources().getConfiguration().locale;
            Intrinsics.checkNotNullExpressionValue(locale, "{\n                context.resources.configuration.locale\n            }");
            scope.setTag("locale", locale.getLanguage());
        }
    }
}
