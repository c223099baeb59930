/*
 * Collects a subject and description from the user and hands them, together with a device
 * signature, to an email app through the system chooser. The subject goes both into the mail
 * subject and into the body, and the support address comes from a string resource. The screen
 * finishes as soon as the chooser is started, whether or not a mail is actually sent.
 */
package net.drarinix.app.android.ui.screen;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import net.drarinix.app.android.brand.tanita.R;

import roboguice.activity.RoboActivity;

public class Activity_Feedback extends RoboActivity {

	/**
	 * The platform line separator splits the body into its title, description and signature parts.
	 */
	private static final String lineSeparator = System.getProperty("line.separator");

	private EditText etSubject;
	private EditText etDescription;
	private String supportAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		etSubject = (EditText) findViewById(R.id.et_summary);
		etDescription = (EditText) findViewById(R.id.et_description);
		supportAddress = getString(R.string.brand_email_support);
	}

	public void onSend(View v) {
		String message = buildMessage(etSubject.getText().toString(), etDescription.getText().toString());

		// Setup Mail Client
		String subject = etSubject.getText().toString();
		// EXTRA_EMAIL expects a String array, even for a single recipient.
		String[] receiver = { supportAddress };

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, receiver);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);

		// Send Mail
		startActivity(Intent.createChooser(emailIntent, getString(R.string.title_feedbackscreen) + " ..."));

		// goodbye
		finish();
	}

	public void onClose(View v) {
		finish();
	}

	/**
	 * Builds, for subject "Bug" and description "Crash", the line "Titel=Bug", then
	 * "Beschreibung:Crash" and a blank line, then "Device Signatur: " followed by four app fields
	 * joined with "/" and, after "@", manufacturer, model, "ANDROID" and SDK level joined with
	 * "@".
	 */
	private String buildMessage(String subject, String description) {
		String agent = getString(R.string.internal_application_name);
		String version = getString(R.string.app_version);
		String principal = getString(R.string.principal);
		String brandversion = getString(R.string.app_version);

		String producer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String os = "ANDROID";
		// SDK_INT is the numeric API level of the running device.
		String sdk = String.valueOf(Build.VERSION.SDK_INT);

		StringBuilder sb = new StringBuilder();

		sb.append("Titel=").append(subject).append(lineSeparator);
		sb.append("Beschreibung:").append(description).append(lineSeparator).append(lineSeparator);
		sb.append("Device Signatur: ").append(agent).append("/").append(version).append("/").append(principal).append("/").append(brandversion).append("@").append(producer)
				.append("@").append(model).append("@").append(os).append("@").append(sdk);

		return sb.toString();
	}
}
