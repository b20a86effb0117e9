/*
 * Fills the about screen's three text views with a fixed build label, the database version
 * reported by FirestoreService and the Firebase project ID, then wires click handlers. The build
 * text, done button and check view each get a separate app.report listener that receives this
 * activity, so any later behaviour runs in those listener classes.
 */
package com.seltera.beaconforce.presentation;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import app.report.AboutDebugUnlockListener;
import app.report.AboutFinishClickListener;
import app.report.AboutTrainingToggleListener;

import com.google.firebase.FirebaseApp;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class AboutActivity extends AppCompatActivity {

    public static final int NO_FLAGS = 0;

    public int counter;

    public AboutActivity() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.aboutBuildText)).setText("20.0.0 (-1)");
        ((TextView) findViewById(R.id.aboutDataText)).setText(FirestoreService.INSTANCE.getDatabaseVersion());
        // The default FirebaseApp must already be initialised; FirebaseApp.getInstance throws
        // IllegalStateException otherwise, before any listener below is attached.
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        TextView projectText = (TextView) findViewById(R.id.aboutProjectText);
        projectText.setText(firebaseApp.getOptions().getProjectId());

        ((TextView) findViewById(R.id.aboutBuildText)).setOnClickListener(new AboutDebugUnlockListener(this));
        ((Button) findViewById(R.id.btnAboutDone)).setOnClickListener(new AboutFinishClickListener(this));
        ((CheckedTextView) findViewById(R.id.aboutCheck)).setOnClickListener(new AboutTrainingToggleListener(this));
    }
}
