/*
 * Clicks the report button on the report screen and waits until a new file appears in the
 * backend's reports storage folder. It then checks that the CSV holds a row for each seeded
 * employee. File names present before the click are removed from the result, so only the newly
 * written report is read.
 */
package com.google.firebase.functions;

import static com.seltera.beaconforce.TestSupport.signIn;
import static com.seltera.beaconforce.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import com.google.firebase.LocalBackend;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.ReportActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The report button runs the generateReport callable, which writes the employees' results to the storage folder. */
@RunWith(RobolectricTestRunner.class)
public class GenerateReportTest {
    /**
     * Lists the file names in the reports folder; a missing folder makes File.list return null,
     * which becomes an empty set.
     */
    private static Set<String> reports() {
        String[] names = new File(LocalBackend.storageDir(), "reports").list();
        return new HashSet<>(Arrays.asList(names == null ? new String[0] : names));
    }

    @Test
    public void reportButtonWritesTheEmployeesCsv() throws Exception {
        LocalBackend.reset();
        signIn("manager@example.com", "Manager#2026");
        Set<String> before = reports();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        report.findViewById(R.id.btnGenerateReport).performClick();
        // The callable writes asynchronously, so the folder is polled until it grows; waitFor
        // fails the test after its ten-second limit.
        waitFor(() -> reports().size() > before.size());
        Set<String> after = reports();
        after.removeAll(before);
        String csv = new String(Files.readAllBytes(new File(LocalBackend.storageDir(), "reports/" + after.iterator().next()).toPath()));
        assertTrue(csv.contains("u_manager,Marco,Bianchi") && csv.contains("u_member,Anna,Verdi"));
    }
}
