/*
 * Checks the user experience screen reached through Help and About. Its two switches write userExp
 * and LocalLogMode and show or hide the send action, and sending mails the local log as a zip. A
 * GreenMail SMTP server on a free port receives the mail, and SendEmailUtil's host and port fields
 * are pointed at it in setUp. Three sends are checked in order: with no log file, with a file the
 * test writes, and after the server has stopped, when the zip goes to the phone's mail app
 * instead.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;

import com.elladex.base.log.SendEmailUtil;
import com.elladex.base.utils.LogcatHelper;
import com.elladex.base.utils.SharedXmlUtil;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/** J47: User experience (Help > About) turns crash reports and the local log on and off, and mails the zipped log. */
@RunWith(RobolectricTestRunner.class)
public class UserExperienceLogMailTest {

    /**
     * dynamicPort lets the server bind to any free port, which setUp reads back, so runs never
     * clash on a fixed port.
     */
    private final GreenMail mailServer = new GreenMail(ServerSetupTest.SMTP.dynamicPort());

    @Before
    public void setUp() {
        mailServer.start();
        // SendEmailUtil's static host and port fields are pointed at the server before any send.
        SendEmailUtil.smtpHost = mailServer.getSmtp().getServerSetup().getBindAddress();
        SendEmailUtil.smtpPort = mailServer.getSmtp().getPort();
        // Mounted storage lets the log folder and the zip be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        mailServer.stop();
    }

    @Test
    public void logZippedAndMailed() throws Exception {
        SharedXmlUtil settings = AppDriver.settings();
        settings.write("isfirstlogin", false);
        MainAct_ main = AppDriver.startMain();
        Fragment help = AppDriver.openMenu(main, R.id.menuHelp);
        help.getView().findViewById(R.id.help_about).performClick();
        AboutAct_ about = AppDriver.start(shadowOf(main).getNextStartedActivity());
        about.findViewById(R.id.user_experience).performClick();
        UserExperienceAct_ experience = AppDriver.start(shadowOf(about).getNextStartedActivity());

        CheckBox crashReports = experience.findViewById(R.id.user_exp_checkbox);
        // Crash reports start switched on; one click turns userExp off.
        assertTrue(crashReports.isChecked());
        crashReports.performClick();
        assertFalse(settings.read("userExp", true));
        View send = experience.findViewById(R.id.tvLogSend);
        // The send action stays hidden until local logging is on.
        assertEquals(View.GONE, send.getVisibility());
        ((CheckBox) experience.findViewById(R.id.cbLogMode)).performClick();
        assertTrue(settings.read("LocalLogMode", false));
        assertEquals(View.VISIBLE, send.getVisibility());

        // nothing captured yet: nothing to send
        send.performClick();
        AppDriver.await(() -> experience.getString(R.string.log_send_no_file).equals(ShadowToast.getTextOfLatestToast()));
        // In the no-file case nothing reaches the server.
        assertEquals(0, mailServer.getReceivedMessages().length);

        // what the capture wrote into its folder (the build host has no logcat to read)
        assertNotNull(LogcatHelper.PATH_LOGCAT);
        // The file is named by LogcatHelper.getFileName() plus .txt inside LogcatHelper's folder,
        // the place the send looks for the log.
        File log = new File(LogcatHelper.PATH_LOGCAT, LogcatHelper.getFileName() + ".txt");
        Files.write(log.toPath(), "12-14 10:00:00.000 I/MainAct( 42): start\n".getBytes(StandardCharsets.UTF_8));
        send.performClick();
        AppDriver.await(() -> experience.getString(R.string.log_send_succeed).equals(ShadowToast.getTextOfLatestToast()));
        MimeMessage mail = mailServer.getReceivedMessages()[0];
        assertEquals(SendEmailUtil.buildTitle(experience), mail.getSubject());
        assertEquals(SendEmailUtil.mailTo, mail.getAllRecipients()[0].toString());
        // Part 1 of the multipart body is the attachment; part 0 is not checked.
        MimeBodyPart attached = (MimeBodyPart) ((MimeMultipart) mail.getContent()).getBodyPart(1);
        assertTrue(attached.getFileName(), attached.getFileName().endsWith(".zip"));
        try (ZipInputStream zip = new ZipInputStream(attached.getInputStream())) {
            // The zip holds the log under its own file name with its bytes unchanged.
            ZipEntry entry = zip.getNextEntry();
            assertEquals(log.getName(), entry.getName());
            assertEquals(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8),
                    new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }

        // the mail server is gone: the zip is handed to the phone's mail app instead
        mailServer.stop();
        // With the server stopped, the send fails, shows the log_send_failed toast and starts an
        // activity instead.
        send.performClick();
        AppDriver.await(() -> shadowOf(experience).peekNextStartedActivity() != null);
        assertEquals(experience.getString(R.string.log_send_failed), ShadowToast.getTextOfLatestToast());
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser does, and
        // its stream must point at a file that exists.
        Intent mailApp = shadowOf(experience).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mailApp.getAction());
        Uri zipped = mailApp.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(zipped.getPath()).isFile());
    }
}
