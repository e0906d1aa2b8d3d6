/*
 * Robolectric tests of PDF-to-Word conversion: picking a PDF from Main's menu, waiting for the
 * backend to convert it, then downloading, opening and sharing the result, plus resuming stored
 * jobs after a server error and parsing job metadata. Before each test a new user is logged in
 * through Screens, and the DatabaseHelper is where tests read jobs and credit. Waits go through
 * Screens.runUntil because conversion runs on real threads while the main looper is advanced by
 * hand. onePagePdf builds the input file and clickPopupItem picks menu entries by position.
 */
package ir.talrotec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.dialog.DatabaseHelper;

import ir.talrotec.app.models.ConversionJob;
import ir.talrotec.app.scenarios.main.MainActivity;
import ir.talrotec.backend.BackendServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PdfToWordTest {
    /**
     * Set afresh before each test by logIn, together with userId and db.
     */
    private BackendServer server;
    private String userId;
    private DatabaseHelper db;

    @Before
    public void logIn() throws Exception {
        server = Screens.backend();
        // The phone is 0913 plus the last seven digits of nanoTime, zero-padded: 12345678901 gives
        // 09135678901, always 11 digits.
        userId = Screens.logIn(String.format("0913%07d", System.nanoTime() % 10_000_000));
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pickedPdfBecomesAWordFileToOpenAndShare() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Application app = main.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        File picked = new File(main.getExternalFilesDir("picked"), "Report.pdf");
        Files.write(picked.toPath(), onePagePdf("Hello PDF world"));

        // The floating button opens a popup menu whose item 2 is the choose-file entry.
        main.findViewById(R.id.fab).performClick();
        clickPopupItem(2); // menuChooseFile
        // The picker is started for a result; the chooser wraps the pick intent, which must ask
        // for PDFs.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("application/pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Pausing before the result is delivered and resuming after follows the order the phone
        // uses when a picker returns.
        controller.pause();
        // The result carries a content URI from the app's FileProvider rather than a file path.
        Uri uri = FileProvider.getUriForFile(main, "ir.talrotec.app.fileprovider", picked);
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        controller.resume();

        // A one-element array lets the lambda keep the last job it read.
        ConversionJob[] job = new ConversionJob[1];
        // Upload, conversion and polling run on real threads, so the wait lasts up to 40 seconds
        // until the first listed job's result ends in .docx.
        assertTrue("no result", Screens.runUntil(() -> (job[0] = db.listImages(false).get(0)).getResult().endsWith(".docx"), 40000));
        // The picked file is copied into internal files under its original name.
        assertEquals(new File(main.getFilesDir(), "Report.pdf").getPath(), job[0].getFilePath());
        assertEquals("pdf", job[0].getType());
        assertEquals(main.getString(R.string.base_web_address_for_pdf_download) + job[0].getJobId() + ".docx", job[0].getResult());
        // Metadata must read 1,1, then a positive integer without a leading zero, then 1 and a
        // trailing comma.
        assertTrue(job[0].getMetadata(), job[0].getMetadata().matches("1,1,[1-9]\\d*,1,"));
        // One page is charged: credit drops from START_CREDIT by PAGE_COST.
        assertEquals("" + (BackendServer.START_CREDIT - BackendServer.PAGE_COST), db.getUserInfo().getCredit());
        // The first DownloadManager request must target the result URL.
        DownloadManager.Request request = shadowOf((DownloadManager) main.getSystemService(Activity.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals(job[0].getResult(), shadowOf(request).getUri().toString());
        assertTrue(ShadowToast.showedToast(main.getString(R.string.word_file_download_started)));
        assertEquals(main.getString(R.string.main_processed), ShadowToast.getTextOfLatestToast());

        // The download manager's part: the address's path, fetched from the stand-in.
        File docx = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Report.docx");
        // Only the result address's path is kept, joined to the server's base URL, and the file is
        // saved as Report.docx in the downloads folder.
        try (InputStream in = new URL(server.getBaseUrl() + Uri.parse(job[0].getResult()).getPath()).openStream()) {
            Files.copy(in, docx.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        GridView list = main.findViewById(R.id.gridView);
        // Passing no recycled view builds the first cell fresh, outside any layout pass.
        View cell = list.getAdapter().getView(0, null, list);
        assertEquals(job[0].getProgressText(main), ((TextView) cell.findViewById(R.id.jobDetailsTextView)).getText());
        cell.findViewById(R.id.cellOpenDocxButton).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Opening must hand over a FileProvider URI for the downloaded file, and sharing through
        // popup item 2 must send that same URI.
        assertEquals(FileProvider.getUriForFile(main, "ir.talrotec.app.fileprovider", docx), open.getData());
        cell.findViewById(R.id.cellMenuButton).performClick();
        clickPopupItem(2); // menuShareResult
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(open.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // With activity checking on, Robolectric fails a start no activity resolves, so opening
        // again leads to a dialog whose positive button offers install.
        shadowOf(app).checkActivities(true);
        cell.findViewById(R.id.cellOpenDocxButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.install), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    @Test
    public void startResumesPendingJobsAndMarksAServerErrorFailed() {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        long now = System.currentTimeMillis() / 1000;
        // This job has no server job id; the next has a job id and metadata the server reports as
        // unknown.
        db.saveImage(new ConversionJob(-1, files + "/notUploaded.pdf", "PDF", "", "", "", now, "pdf"));
        db.saveImage(new ConversionJob(-1, files + "/lost.pdf", "PDF", "", "0badc0de", "1,3,40,1,", now, "pdf"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Starting Main resumes the stored jobs; the unknown job's result becomes "error".
        assertTrue(Screens.runUntil(() -> db.listImages(false).get(0).getResult().equals("error"), 10000));
        // A never-true condition makes runUntil just run the looper and real time for 500 ms,
        // letting the dialog and later writes land; its false return is ignored.
        Screens.runUntil(() -> false, 500);
        ConversionJob lost = db.listImages(false).get(0);
        // The failed job's metadata is cleared, while the job without an id keeps its plain "PDF"
        // result.
        assertEquals("", lost.getMetadata());
        assertEquals("PDF", db.listImages(false).get(1).getResult());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_pdf_conversion_failed_title), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The server's message is shown as sent.
        assertEquals("Unknown conversion job.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void metadataGivesProgressAndResult() {
        Application context = RuntimeEnvironment.getApplication();
        // The third argument holds comma-separated fields with the result after the last comma;
        // here it is empty, so the job is still running.
        ConversionJob running = new ConversionJob(1, "/f/a.pdf", "3,7,120,3,", "", "j", "", 0, "pdf");
        assertEquals("", running.getResult());
        assertEquals("3,7,120,3,", running.getMetadata());
        // 42 matches 3 of 7 as a whole percent rounded down: 300 / 7 = 42.
        assertEquals(42, running.getProgressPercent());
        // The progress text takes the third and fourth fields, 120 and 3.
        assertEquals(context.getString(R.string.pdf_progress_report1, "120", "3"), running.getProgressText(context));
        // Once the text after the last comma is filled in, it becomes the result.
        assertEquals("x.docx", new ConversionJob(1, "/f/a.pdf", "7,7,300,7,x.docx", "", "j", "", 0, "pdf").getResult());
        // A plain "PDF" value has no result to display, zero progress and the processing text.
        ConversionJob fresh = new ConversionJob(1, "/f/a.pdf", "PDF", "", "", "", 0, "pdf");
        assertEquals("", fresh.getDisplayResult());
        assertEquals(0, fresh.getProgressPercent());
        assertEquals(context.getString(R.string.processing), fresh.getProgressText(context));
        // For this non-pdf job the comma-containing value is kept whole as the result.
        assertEquals("a,b", new ConversionJob(1, "/f/a.jpg", "a,b", "", "", "", 0, "").getResult());
    }

    private static void clickPopupItem(int position) {
        // If the popup holds no ListView, findList returns null and the click throws
        // NullPointerException.
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // The position doubles as the item id.
        items.performItemClick(items, position, position);
    }

    private static ListView findList(View view) {
        // Searches depth-first with children in order and returns the first ListView; a view that
        // is not a ViewGroup ends the loop at once.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A minimal valid one-page PDF showing one line of Helvetica text. */
    private static byte[] onePagePdf(String text) {
        // The text goes raw into a PDF string, so it must be ASCII without parentheses or
        // backslashes; Length counts chars, which equal bytes only then.
        String content = "BT /F1 36 Tf 72 700 Td (" + text + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        // Entry 0 is the free-list head, and "0 6" covers it plus the five objects.
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // Each entry records the object's offset before it is appended, as a 20-byte line;
            // US-ASCII keeps chars equal to bytes.
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // startxref must give the xref table's own offset.
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
