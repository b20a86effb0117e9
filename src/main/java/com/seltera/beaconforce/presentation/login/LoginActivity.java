/*
 * Hosts a LoginFragment in the loginFrameLayout container. The activity also serves as the loader
 * callbacks for a query of the device owner's profile email addresses, which become autocomplete
 * suggestions for the emailText field. start() launches the activity as the only one in a fresh
 * task.
 */
package com.seltera.beaconforce.presentation.login;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Activity that hosts a LoginFragment
 */
public final class LoginActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {

    /**
     * One LoginFragment is created per activity instance and is shown in onCreate.
     */
    @NotNull
    public final LoginFragment loginFragment = new LoginFragment();

    /**
     * Starts the login activity in a new task, clearing the existing ones
     */
    public static final void start(@NotNull Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the task's existing activities, so Back does
        // not return to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.fragmentContainerId = R.id.loginFrameLayout;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        BaseActivity.showFragmentWithDefaults(this, this.loginFragment, false, null, 6, null);
    }

    /**
     * The query's projection puts data1 at index 0, which onLoadFinished reads as the address. The
     * is_primary column is used only for sorting.
     */
    @NotNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        // primary e-mail addresses of the device owner's profile first
        return new CursorLoader(this, Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data"), LoginActivity.ContactsProjection.PROJECTION, "mimetype = ?", new String[] {"vnd.android.cursor.item/email_v2"}, "is_primary DESC");
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        Cursor cursor = (Cursor) obj;
        List<String> emails = new ArrayList<>();

        // An empty cursor is already past the last row, so the loop adds nothing and the adapter
        // has no suggestions. Duplicate addresses are kept as they come.
        for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            emails.add(cursor.getString(0));
        }

        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line, emails);
        // Any Throwable from the view lookup or setAdapter is logged at debug level, and the
        // suggestions are skipped.
        try {
            AutoCompleteTextView view = this.findViewById(R.id.emailText);
            if(view != null) {
                view.setAdapter(adapter);
            }
        } catch (Throwable throwable) {
            Log.d("LoginActivity", String.valueOf(throwable.getMessage()));
        }
    }

    @Override
    public void onLoaderReset(@NotNull Loader cursorLoader) {
    }

    /**
     * Column order matters: onLoadFinished reads column 0 and expects the email address there.
     */
    public static final class ContactsProjection {
        @NotNull
        public static final String[] PROJECTION = {"data1", "is_primary"};
    }
}
