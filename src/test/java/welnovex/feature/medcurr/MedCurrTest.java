/*
 * Follows a logged-in public user from the health hub into the current medication list. Tapping a
 * row hands a web intent outside the app. The PDF button downloads a leaflet into a cache
 * directory and hands it to a viewer through a content URI. The cache file is named by the MD5 of
 * the full download URL, so a second tap finds the file and opens it without downloading.
 */
package welnovex.feature.medcurr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import welnovex.data.define.StmProperties;
import welnovex.feature.health_manager.HealthManagerActivity;
import welranex.bin.HBGEncryptionUtils;
import xpert.stm.AppDriver;
import xpert.stm.AppTest;

/** The health hub and the current medication with its leaflet PDF. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MedCurrTest extends AppTest {

    @Test
    public void hubOpensMedicationWhoseRowOpensTheWebAndPdfIsFetchedOnce() throws Exception {
        AppDriver app = launchLoggedIn("F126602331", "public123").tap("button_home").tapText("健康管理");
        assertTrue(app.current() instanceof HealthManagerActivity);
        app.tapText("用藥");
        assertTrue(app.current() instanceof MedCurrListActivity);
        assertEquals("Amlodipine 5mg", app.text("text_name_med"));
        assertEquals(2, app.views("text_name_med").size());
        // Only one of the two medications has a leaflet button.
        assertEquals(1, app.views("button_pdf").size());

        app.tapText("Metformin 500mg");
        Intent web = app.outside.get(app.outside.size() - 1);
        assertEquals("https://drug.hospital.example/info?id=M002", web.getDataString());

        app.tap("button_pdf").pass(2000);
        Intent pdf = app.outside.get(app.outside.size() - 1);
        assertEquals("application/pdf", pdf.getType());
        assertEquals("content", pdf.getData().getScheme());
        // Masking checks just these two flags; other flags on the intent are ignored.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION,
                pdf.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        File file = new File(StmProperties.APP_CONFIG.CACHE_PDF_DIR,
                HBGEncryptionUtils.MD5.encrypt(server.baseUrl() + "files/med/M001.pdf") + ".pdf");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF"));

        // The second tap opens the cached copy without fetching it again.
        byte[] cached = "cached".getBytes(StandardCharsets.US_ASCII);
        // Overwriting the cached file makes a refetch detectable, because a download would bring
        // back the PDF bytes.
        Files.write(file.toPath(), cached);
        int handed = app.outside.size();
        app.tap("button_pdf").pass(2000);
        // Exactly one more intent leaves the app for the second tap.
        assertEquals(handed + 1, app.outside.size());
        assertArrayEquals(cached, Files.readAllBytes(file.toPath()));
    }
}
