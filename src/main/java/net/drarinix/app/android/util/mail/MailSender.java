/*
 * Sends plain-text mail over authenticated SMTP, with the instance itself acting as the session's
 * authenticator so that the stored login and password answer the server's credential request. The
 * constructor builds the session once. sendMail then wraps the caller's subject and body with an
 * app and device signature from buildMessage, addresses the message to one or several recipients,
 * and hands it to Transport. Sending is synchronized per instance and reports success as a boolean
 * instead of throwing.
 */
package net.drarinix.app.android.util.mail;

import android.content.Context;
import android.os.Build;

import java.security.Security;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import net.drarinix.app.android.brand.tanita.R;

public class MailSender extends Authenticator {
    public static final String TAG = MailSender.class.getName();

    // registering SSL provider
    static {
        Security.addProvider(new JSSEProvider());
    }

    private static final String lineSeparator = System.getProperty("line.separator");

    private String mailhost;
    private String password;
    private String login;
    private Session session;
    private final Context context;

    public MailSender(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        Properties props = new Properties();
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.host", mailhost);
        props.put("mail.smtp.auth", "true");

        // Because this object is the authenticator, the SMTP auth enabled above calls back into
        // getPasswordAuthentication for credentials.
        session = Session.getDefaultInstance(props, this);
        session.setDebug(false);
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(login, password);
    }

    /**
     * Returns true only if Transport.send completes; any exception along the way, such as a
     * malformed address, is swallowed and yields false.
     */
    public final synchronized boolean sendMail(String recipients, String subject, String body) throws Exception {
        boolean result = false;
        try {
            String mailBody = buildMessage(subject, body);
            MimeMessage message = new MimeMessage(session);
            message.setSender(new InternetAddress(login));
            message.setSubject(subject);
            message.setText(mailBody);

            if (recipients.indexOf(',') > 0)
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
            else
                message.setRecipient(Message.RecipientType.TO, new InternetAddress(recipients));
            Transport.send(message);

            result = true;
        } catch (Exception e) {
			// Don't need to do anything, the method will return whether or not
            // the email was sent successfully
        }
        return result;
    }

    /**
     * With subject "Hi" and desc "Crash", yields "Titel=Hi", "Beschreibung:Crash", a blank line,
     * then "Device Signatur: name/version/principal/version@maker@model@ANDROID@sdk", built from
     * string resources and Build fields.
     */
    private String buildMessage(String subject, String desc) {
        String iAppName = context.getString(R.string.internal_application_name);
        String appVers = context.getString(R.string.app_version);
        String pids = context.getString(R.string.principal);
        String dbasNr = context.getString(R.string.app_version);

        String bvendor = Build.MANUFACTURER;
        String bmodel = Build.MODEL;
        String bos = "ANDROID";
        String bsdk = String.valueOf(Build.VERSION.SDK_INT);

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("Titel=").append(subject).append(lineSeparator)
                .append("Beschreibung:").append(desc).append(lineSeparator)
                .append(lineSeparator)
                .append("Device Signatur: ").append(iAppName).append("/").append(appVers).append("/").append(pids)
                .append("/").append(dbasNr).append("@").append(bvendor).append("@")
                .append(bmodel).append("@").append(bos).append("@").append(bsdk);
        return stringBuilder.toString();
    }
}
