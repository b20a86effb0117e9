/*
 * Sets up the report screen with a button handler for generating the report and two Firestore
 * reads: one of all employees and one of all departments. Each read's result goes to a separate
 * app.report completion listener. The two queries run independently, so their callbacks can arrive
 * in either order.
 */
package com.seltera.beaconforce.presentation;

import android.os.Bundle;
import android.widget.Button;

import app.report.EmployeeCountLoader;
import app.report.EmployeeCountUpdater;
import app.report.GenerateReportClickListener;

import com.seltera.beaconforce.R;
import com.google.firebase.firestore.FirebaseFirestore;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class ReportActivity extends AppCompatActivity {

    public static final int NO_FLAGS = 0;

    public final String canonicalName = ReportActivity.class.getCanonicalName();

    public ReportActivity() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ((Button) findViewById(R.id.btnGenerateReport)).setOnClickListener(new GenerateReportClickListener(this));

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("employees").get().addOnCompleteListener(new EmployeeCountUpdater(this));

        FirebaseFirestore db2 = FirebaseFirestore.getInstance();
        // getInstance returns the default Firestore instance, so db2 is the same object as db; it
        // is handed on to the loader.
        db2.collection("departments").get().addOnCompleteListener(new EmployeeCountLoader(this, db2));
    }
}
