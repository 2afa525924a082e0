/*
 * Builds send intents that carry file URIs and launches them through a system chooser. The static
 * share methods pick a MIME type from the file extensions. The instance mail methods instead use
 * the context given to getInstance and force a mail type, adding receivers, subject and text. Both
 * paths build the intent's file part in buildSendIntent and launch it through startChooser.
 */
package com.elladex.ezviewer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elladex.base.utils.StringUtils;
import com.psv.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shares files and texts through the system share and mail apps.
 */
public class ShareUtil {
    /**
     * Used by the mail methods both for their chooser title string and for starting the chooser.
     */
    private final Context mContext;

    private ShareUtil(Context context) {
        mContext = context;
    }

    /**
     * Returns a new instance on every call; nothing is cached.
     */
    public static ShareUtil getInstance(Context context) {
        return new ShareUtil(context);
    }

    /** Shares one file, with text when it is not empty. */
    public static void shareSingle(Context context, String text, String path) {
        // Wrapping the path lets the one-file case reach buildSendIntent's single ACTION_SEND
        // branch.
        shareMutiple(context, text, new String[]{path});
    }

    /** Shares the files, with text when it is not empty. */
    public static void shareMutiple(Context context, String text, String[] paths) {
        Intent intent = buildSendIntent(paths);
        // paths must not be null here, because getMimeType loops over it directly, unlike
        // buildSendIntent.
        intent.setType(getMimeType(paths));
        if (!StringUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        startChooser(context, intent, context.getString(R.string.shared_e_share));
    }

    /** Opens a mail with subject and text; to and attachments may be null. */
    public void shareByEmail(String subject, String text, String[] to, String[] attachments) {
        snedLogByEmail(subject, text, to, attachments, mContext.getString(R.string.shared_e_share));
    }

    /** Opens a mail with subject, text, receivers and attached files, chosen under title. */
    public void snedLogByEmail(String subject, String text, String[] to, String[] attachments, String title) {
        Intent intent = buildSendIntent(attachments);
        // The mail type replaces any file-based type, so the chooser offers mail apps even with
        // attachments.
        intent.setType("message/rfc822");
        // A null to leaves EXTRA_EMAIL unset rather than storing null.
        if (to != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, to);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Subject and text are always put, even when empty, unlike shareMutiple, which skips an
        // empty text.
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(mContext, intent, title);
    }

    /** ACTION_SEND for none or one file, ACTION_SEND_MULTIPLE for more. */
    private static Intent buildSendIntent(String[] paths) {
        // No files gives a plain ACTION_SEND without EXTRA_STREAM, as for a mail without
        // attachments.
        if (paths == null || paths.length == 0) {
            return new Intent(Intent.ACTION_SEND);
        }
        // One file goes as a single Uri in EXTRA_STREAM, the form ACTION_SEND readers expect, not
        // as a list.
        if (paths.length == 1) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths[0])));
            return intent;
        }
        // Two or more files go as an ArrayList of URIs, the form ACTION_SEND_MULTIPLE expects in
        // EXTRA_STREAM.
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        return intent;
    }

    /** image/* or video/* when all files are of that kind, else any type. */
    private static String getMimeType(String[] paths) {
        // A null type means no file has been seen yet. The first file's kind becomes the one every
        // later file must match.
        String type = null;
        for (String path : paths) {
            // Lowercased so that names such as .JPG or .Mp4 match as well.
            String lower = path.toLowerCase();
            String fileType = lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                    ? "image/*" : lower.endsWith(".mp4") ? "video/*" : "*/*";
            if (type == null) {
                type = fileType;
            } else if (!type.equals(fileType)) {
                return "*/*";
            }
        }
        return type == null ? "*/*" : type;
    }

    private static void startChooser(Context context, Intent intent, String title) {
        Intent chooser = Intent.createChooser(intent, title);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
