/*
 * Builds a multipart e-mail, with a text body describing the app and device plus one part per log
 * file, and sends it through JavaMail over SMTP. The public entry points build the title and body
 * from the context, then pass the file paths to send. Once the message is built, send reports the
 * outcome through the optional MailListener, not by exception. Changing the SMTP fields affects
 * every later send, and versionName is cached after the first package lookup.
 */
package com.elladex.base.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elladex.base.utils.KLog;
import com.psv.mobile.phone.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends log files by e-mail over SMTP. The server, port, sender and recipient are the static
 * fields below (defaults from the system properties mail.smtp.host, mail.smtp.port, mail.from,
 * mail.to). Sending blocks, so it must run off the main thread.
 */
public class SendEmailUtil {

    private static final boolean debug = true;

    /** 连接和读写超时（毫秒） */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * Read once when the class loads. Assigning these static fields later changes where every
     * following send goes.
     */
    public static String smtpHost = System.getProperty("mail.smtp.host", "localhost");
    public static int smtpPort = Integer.parseInt(System.getProperty("mail.smtp.port", "25"));
    public static String mailFrom = System.getProperty("mail.from", "log@localhost");
    public static String mailTo = System.getProperty("mail.to", "logs@mail.example");

    /** 版本名称，出现在邮件标题中；为空时从安装包读取 */
    public static String versionName;

    /**
     * Optional. While it is null, outcomes are only logged.
     */
    private MailListener mMailListener;

    public interface MailListener {
        void startSend();

        void succeedSend();

        void failSend();

        void timeOut();
    }

    public void setMailListerner(MailListener listener) {
        mMailListener = listener;
    }

    /**
     * 发送崩溃日志和压缩后的完整日志
     */
    public void sendClientErrorLogEmail(String simpleLogPath, String complexLogZipPath, Context context)
            throws MessagingException {
        // Attaches the crash log first, then the zipped full log. Whatever listener is currently
        // set, from setMailListerner or an earlier sendClientLog, receives the outcome.
        send(buildTitle(context), buildContent(context), simpleLogPath, complexLogZipPath);
    }

    /**
     * 发送用户上传的压缩日志
     */
    public void sendClientLog(Context context, String zipPath, MailListener listener) throws MessagingException {
        // Replaces any listener set before, and it stays in place for later sends on this
        // instance.
        mMailListener = listener;
        send(buildTitle(context), buildContent(context), zipPath);
    }

    public static String buildTitle(Context context) {
        // Joins the app name, the word Android, the version name and the word log.
        return context.getString(R.string.app_name) + " Android " + getVersionName(context) + " log";
    }

    public static String buildContent(Context context) {
        return "App: " + context.getString(R.string.app_name) + "\r\n"
                + "Version: " + getVersionName(context) + "\r\n"
                + "Model: " + Build.MANUFACTURER + " " + Build.MODEL + "\r\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\r\n";
    }

    private static String getVersionName(Context context) {
        // The package is looked up only while the field is null, so a value set from outside takes
        // precedence. A failed lookup leaves it null, and the title and body then show the text
        // null.
        if (versionName == null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * Builds the message and sends it; the outcome goes to the listener. Errors while building
     * the message (e.g. an unreadable attachment) are thrown.
     */
    private void send(String title, String content, String... attachments) throws MessagingException {
        Properties props = new Properties();
        // A new Session is built for each send, so static settings changed since the previous send
        // take effect.
        props.put("mail.smtp.host", smtpHost);
        props.put("mail.smtp.port", String.valueOf(smtpPort));
        // Both timeouts are in milliseconds, 10 seconds each for connecting and for each read.
        // When one runs out, the failure arrives as a SocketTimeoutException inside the
        // MessagingException, which isTimeOut looks for.
        props.put("mail.smtp.connectiontimeout", String.valueOf(TIMEOUT));
        props.put("mail.smtp.timeout", String.valueOf(TIMEOUT));
        Session session = Session.getInstance(props);

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(mailFrom));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailTo));
        message.setSubject(title, "utf-8");
        message.setSentDate(new Date());

        Multipart multipart = new MimeMultipart();
        MimeBodyPart textPart = new MimeBodyPart();
        textPart.setText(content, "utf-8");
        multipart.addBodyPart(textPart);
        for (String path : attachments) {
            MimeBodyPart filePart = new MimeBodyPart();
            try {
                filePart.attachFile(path);
            } catch (IOException e) {
                // An attach failure is thrown before startSend, so the listener hears nothing and
                // the caller gets the exception.
                throw new MessagingException("cannot attach " + path, e);
            }
            multipart.addBodyPart(filePart);
        }
        message.setContent(multipart);

        // startSend fires only after the whole message has been built.
        if (mMailListener != null) mMailListener.startSend();
        try {
            Transport.send(message);
        } catch (MessagingException e) {
            KLog.e(debug, KLog.wrapKeyValue("send mail failed", e.getMessage()));
            if (mMailListener != null) {
                if (isTimeOut(e)) {
                    mMailListener.timeOut();
                } else {
                    mMailListener.failSend();
                }
            }
            // Returns without rethrowing, so the caller learns of a transport failure only through
            // the listener.
            return;
        }
        KLog.i(debug, "send mail succeed");
        if (mMailListener != null) mMailListener.succeedSend();
    }

    private static boolean isTimeOut(Throwable e) {
        // Walks the cause chain, because JavaMail wraps the socket error in one or more
        // MessagingExceptions.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof SocketTimeoutException) return true;
        }
        return false;
    }
}
