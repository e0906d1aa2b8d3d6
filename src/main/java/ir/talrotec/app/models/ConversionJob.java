/*
 * Holds one conversion job and derives what the UI shows from it. The constructor calls
 * normalizeResult, which for PDF jobs moves a comma-separated result into metadata and keeps its
 * fifth value as the result. getProgressText and getProgressPercent read that same comma list in
 * metadata, so once it reaches five characters both expect at least four values. openOrShare looks
 * for the converted .docx in the app's external Downloads folder and calls download when it is
 * absent. share routes PDF jobs to openOrShare and sends the result of other jobs as plain text.
 */
package ir.talrotec.app.models;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.dialog.AppUtils;
import app.dialog.WebClient;

import app.session.StoreInfo;

import ir.talrotec.app.R;
import ir.talrotec.app.components.MyActivity;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ConversionJob {
    private long timestamp;
    private final int position;
    private String filePath;
    private String jobId;
    private String metadata;
    private String result;
    private String updatedAt;
    private String type;
    /**
     * hidden and selected start false and change only through their setters; no other method in
     * this class reads them.
     */
    private boolean hidden;
    private boolean selected;


    /**
     * Every string argument must be non-null or the Kotlin check throws. normalizeResult runs last
     * because it reads filePath (through isPdf) and result, so both must already be set.
     */
    public ConversionJob(int position, String path, String result, String updatedAt, String jobId, String metadata, long time, String type) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(result, "result");
        Intrinsics.checkParameterIsNotNull(updatedAt, "updatedAt");
        Intrinsics.checkParameterIsNotNull(jobId, "jobId");
        Intrinsics.checkParameterIsNotNull(metadata, "metadata");
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.position = position;
        this.filePath = path;
        this.result = result;
        this.updatedAt = updatedAt;
        this.jobId = jobId;
        this.metadata = metadata;
        this.timestamp = time;
        this.type = type;
        normalizeResult();
    }


    // For PDF jobs a comma-separated result is the progress metadata; its fifth value is the actual result.
    private final void normalizeResult() {
        // Non-PDF jobs keep result and metadata exactly as passed in.
        if (!isPdf()) return;
        // A result with no comma is left alone, so a plain result passed for a PDF job is kept.
        if (StringsKt.contains(result, ',', false)) {
            metadata = result;
            List<String> parts = StringsKt.split(metadata, new String[]{","}, false, 0);
            // Example: result "3,10,500,20,done" is copied to metadata and result becomes "done";
            // a list with only four values, such as "3,10,500,20", leaves result empty.
            result = parts.size() > 4 ? parts.get(4) : "";
        }
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getPosition() {
        return position;
    }

    public final String getJobId() {
        return jobId;
    }

    public final String getMetadata() {
        return metadata;
    }

    public final String getProgressText(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String progressText = "";

        // Metadata shorter than five characters, such as an empty string, counts as no progress
        // yet and shows the generic processing text.
        if (metadata.length() < 5) {
            progressText = context.getString(R.string.processing);
            Intrinsics.checkExpressionValueIsNotNull(progressText, "context.getString(R.string.processing)");
        } else {
            // The third and fourth values (indexes 2 and 3) fill the two placeholders of the
            // progress string; metadata with fewer than four comma-separated values throws
            // IndexOutOfBoundsException here.
            List<String> lastPart = StringsKt.split(metadata, new String[]{","}, false, 0);
            String wordCount = lastPart.get(2);
            String convCost = lastPart.get(3);
            progressText = context.getString(R.string.pdf_progress_report1, wordCount, convCost);
            Intrinsics.checkExpressionValueIsNotNull(progressText, "context.getString(R.stri…rt1, wordCount, convCost)");
        }
        return progressText;
    }

    public final int getProgressPercent() {
        // Uses the same threshold as getProgressText, so the percentage is 0 while that text reads
        // as processing.
        if (metadata.length() < 5) return 0;
        List<String> lastPart = StringsKt.split(metadata, new String[]{","}, false, 0);
        // The first two values must be integers or Integer.parseInt throws NumberFormatException.
        int completedPages = Integer.parseInt(lastPart.get(0));
        int totalPages = Integer.parseInt(lastPart.get(1));
        // Dividing as a double keeps the fraction before flooring: "1,3,..." gives 1/3.0*100 =
        // 33.3, which is returned as 33.
        return (int) Math.floor(completedPages / (double) totalPages * 100);
    }

    public final String getDisplayResult() {
        // The literal results "PDF" and "error" come back as an empty string, so callers such as
        // download get no result text for them.
        return (Intrinsics.areEqual(this.result, "PDF") || Intrinsics.areEqual(this.result, "error")) ? "" : this.result;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final String getResult() {
        return this.result;
    }

    public final String getFileName() {
        return AppUtils.Companion.getFileName(Uri.fromFile(new File(this.filePath)));
    }

    public final String getType() {
        return this.type;
    }

    public final String getUpdatedAt() {
        return this.updatedAt;
    }

    public final boolean isPdf() {
        // The check is case-sensitive and looks at the last three characters only: "scan.pdf"
        // matches and "scan.PDF" does not. A path shorter than three characters is compared whole.
        return Intrinsics.areEqual(StringsKt.takeLast(this.filePath, 3), "pdf");
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void openOrShare(Context context, String action) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(action, "action");
        String fileName = this.getFileName();
        // The local copy is expected under the source name with ".pdf" swapped for ".docx", e.g.
        // "report.pdf" becomes "report.docx", in the app-specific external Downloads directory.
        String displayName = StringsKt.replace(fileName, ".pdf", ".docx", false);
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), displayName);
        Log.d("Talrotec", "File Path: " + file.getPath() + " exists " + file.exists());
        // When the copy is missing, this call only starts download and returns, so a later call is
        // needed to open or share the file.
        if (!file.exists()) {
            this.download(context);
            return;
        }

        try {
            // The authority must equal the package name plus ".fileprovider" as declared for the
            // FileProvider. Otherwise getUriForFile throws IllegalArgumentException, which this
            // try does not catch.
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
            // The MIME type comes from the provider, which derives it from the file's extension.
            String type = context.getContentResolver().getType(uri);

            Intent intent = new Intent();
            intent.setAction(action);
            intent.setDataAndType(uri, type);

            PackageManager pm = context.getPackageManager();
            // Every app that can handle the intent is given read and write access, because the
            // chooser may hand the URI to any of them.
            List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                Log.d("Talrotec", "Permission for " + packageName);
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            Log.d("Talrotec", "OpenOrShare: " + uri + ", " + type + ", " + action);

            // Only a send needs the URI as EXTRA_STREAM; other actions, such as a view, use the
            // data set above.
            if (Intrinsics.areEqual(action, Intent.ACTION_SEND)) {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String msg = "برای باز کردن نتیجه تبدیل که به صورت فایل ورد است، نیاز است نرم افزار Microsoft Word یا مشابه را روی این دستگاه نصب کنید. در غیر اینصورت با انتخاب گزینه اشتراک گذاری، بدون باز کردن فایل میتوانید آن را برای خودتان یا دیگران ارسال کنید.";
            AppUtils.Companion.showConfirmDialog(context, context.getString(R.string.docx_app_needed_title), msg, R.string.install, R.string.cancel, android.R.drawable.ic_dialog_alert, true, new MyActivity.SimpleCallback() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                    StoreInfo.Companion.openOfficePage(context);
                }
            });
        }


    }

    // PDF jobs share the converted file, other jobs share the result text.
    public final void share(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Log.d("Talrotec", "ShareResult: isPDF: " + isPdf());
        // PDF jobs reuse openOrShare with ACTION_SEND, so they also get its download fallback when
        // the .docx is missing.
        if (isPdf()) {
            this.openOrShare(context, Intent.ACTION_SEND);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String text = this.result;
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.detail_found_text));
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // The chooser makes the user pick a target each time instead of using a default app.
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.detail_share_with)));
        }
    }

    public final void setJobId(String jobId) {
        Intrinsics.checkParameterIsNotNull(jobId, "<set-?>");
        this.jobId = jobId;
    }

    public final void setMetadata(String metadata) {
        Intrinsics.checkParameterIsNotNull(metadata, "<set-?>");
        this.metadata = metadata;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final void setResult(String result) {
        Intrinsics.checkParameterIsNotNull(result, "<set-?>");
        this.result = result;
    }

    public final void setType(String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    public final void setUpdatedAt(String updatedAt) {
        Intrinsics.checkParameterIsNotNull(updatedAt, "<set-?>");
        this.updatedAt = updatedAt;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void download(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String fileName = this.getFileName();
        String displayName = StringsKt.replace(fileName, ".pdf", ".docx", false);
        // The target name is built the same way as the name openOrShare checks for. The result
        // passed along is the display result, which is empty for "PDF" and "error".
        new WebClient().downloadFile(context, fileName, displayName, this.getDisplayResult());
    }


}
