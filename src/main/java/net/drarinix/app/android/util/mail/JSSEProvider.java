package net.drarinix.app.android.util.mail;

import java.security.Provider;

/**
 * The security provider that MailSender registers for its SMTP connection. The SSL services
 * themselves come from the platform's own providers.
 */
public final class JSSEProvider extends Provider {

	private static final long serialVersionUID = 1L;

	public JSSEProvider() {
		super("HarmonyJSSE", 1.0, "Harmony JSSE Provider");
	}
}
