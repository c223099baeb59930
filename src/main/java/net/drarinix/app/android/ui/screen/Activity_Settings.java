/*
 * Lets the user edit account, weight, online-sport and interval settings, all persisted in the
 * default SharedPreferences. onResume fills the fields from preferences and starts a
 * ValidationTask that writes its result into tvValidation and the online-sport view. Changes flow
 * back through saveToCache on pause, stop, checkbox clicks and editor actions. The interval pager
 * is driven by the arrow buttons, and updateButton keeps the arrows and stored interval consistent
 * with the current page.
 */
package net.drarinix.app.android.ui.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.dni.EndpointException;
import net.drarinix.app.android.ui.screen.utils.NonSwipeableViewPager;
import net.drarinix.app.android.ui.screen.utils.SettingIntervalAdapter;
import net.drarinix.app.android.ui.screen.utils.threads.ValidationTask;

import roboguice.activity.RoboActivity;

public class Activity_Settings extends RoboActivity implements
		TextView.OnEditorActionListener {

	private EditText etUsername;
	private EditText etPassword;
	private EditText etWeight;
	private TextView tvValidation;
	private TextView tvMotivation;
	private NonSwipeableViewPager vpInterval;

	private CheckBox chkOnlineSport;

	private View onlineSport;
	private ImageButton btnLeft;
	private ImageButton btnRight;

	private ValidationTask validationTask;

	/**
	 * Only finds the views and attaches listeners and the pager adapter; values are loaded later
	 * in onResume, so they are refreshed each time the screen returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		etUsername = (EditText) findViewById(R.id.etUsername);
		etUsername.setOnEditorActionListener(this);

		etPassword = (EditText) findViewById(R.id.etUserpassword);
		etPassword.setOnEditorActionListener(this);

		etWeight = (EditText) findViewById(R.id.etWeight);

		tvValidation = (TextView) findViewById(R.id.tvValidation);

		tvMotivation = (TextView) findViewById(R.id.tvMotivation);

		vpInterval = (NonSwipeableViewPager) findViewById(R.id.vpInterval);
		SettingIntervalAdapter adapter = new SettingIntervalAdapter(this,
				vpInterval);
		vpInterval.setAdapter(adapter);
		
		chkOnlineSport = (CheckBox) findViewById(R.id.chkOnlinesport);
		onlineSport = findViewById(R.id.viewOnlineSport);
		
		btnLeft = (ImageButton) findViewById(R.id.ibtnSwipeLeft);
		btnRight = (ImageButton) findViewById(R.id.ibtnSwipeRight);
	}

	/**
	 * Loads stored values first, so validation runs with the saved credentials rather than an
	 * empty form.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		loadFromCache();

		String username = etUsername.getText().toString();
		String password = etPassword.getText().toString();
		try {
			new ValidationTask(this, tvValidation, onlineSport).execute(
					username, password);
		} catch (EndpointException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		saveToCache();
	}

	@Override
	protected void onStop() {
		super.onStop();

		saveToCache();
	}

	/**
	 * Registered only on the username and password fields. Either the IME Done action or an Enter
	 * key-down closes the keyboard, saves and revalidates; other actions return false so the
	 * system handles them.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionID, KeyEvent event) {
		boolean handled = false;

		// IME actions deliver no key event
		if (actionID == EditorInfo.IME_ACTION_DONE
				|| (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN))) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// Committing first makes getLoginString and getPasswordString below return the text
			// just typed.
			saveToCache();

			try {
				new ValidationTask(this, tvValidation, onlineSport).execute(
						getLoginString(), getPasswordString());
			} catch (EndpointException e) {
			}

			handled = true;
		}

		return handled;
	}

	/**
	 * Page 0 hides the left arrow, page 2 hides the right arrow, and any other page shows both.
	 * E.g. position 2 leaves only the left arrow visible.
	 */
	private void updateButton(int position) {
		int maxcount = 2;
		
		if (position <= 0) {
			// first page means no interval, so reset the stored interval
			if (vpInterval.getCurrentItem() == 0){
				SharedPreferences.Editor editor = getSharedPreferences().edit();
				editor.putInt(getString(R.string.pref_intervals), 0);
				editor.putInt(getString(R.string.pref_intervals_value), 0);
				editor.commit();
			}
			
			btnLeft.setVisibility(View.INVISIBLE);
			btnRight.setVisibility(View.VISIBLE);
		} else if (position == maxcount) {
			btnLeft.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.INVISIBLE);
		} else {
			btnLeft.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.VISIBLE);
		}
	}

	public void onRegister(View v) {
		String registerUrlString = getString(R.string.brand_url_register);
		Uri siteUrl = Uri.parse(registerUrlString);
		Intent showBrowser = new Intent(Intent.ACTION_VIEW, siteUrl);
		startActivity(showBrowser);
	}

	public void onRefresh(View v) throws EndpointException {
		String username = etUsername.getText().toString();
		String password = etPassword.getText().toString();
		new ValidationTask(this, tvValidation, onlineSport).execute(username,
				password);
	}

	/**
	 * Order matters: checkedClicked calls saveToCache, so the text fields must already hold the
	 * stored values or they would be overwritten.
	 */
	private void loadFromCache() {
		etUsername.setText(getLoginString());
		etPassword.setText(getPasswordString());
		etWeight.setText(getWeightValue());
		chkOnlineSport.setChecked(isOnlineSport());
		checkedClicked(chkOnlineSport);

		String[] array = getResources().getStringArray(R.array.motivation_option);
		// The stored motivation index (default 0) must lie within the motivation_option array, or
		// this lookup throws.
		String motivationValue = array[getMotivation()];
		tvMotivation.setText(motivationValue);

		// The pager is moved only when a positive interval value is stored; with value 0 it keeps
		// its current page. E.g. position 2 and value 5 jump to page 2 without animation and show
		// only the left arrow.
		int position = getvpPosition();
		int value = getvpValue();
		if (value > 0) {
			vpInterval.setCurrentItem(position, false);
		}
		vpInterval.getAdapter().notifyDataSetChanged();

		updateButton(position);
	}

	/**
	 * Writes the fields and checkbox but not motivation or interval, which are committed where
	 * they change.
	 */
	private void saveToCache() {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString(getString(R.string.pref_login), etUsername.getText()
				.toString());
		editor.putString(getString(R.string.pref_password), etPassword
				.getText().toString());
		editor.putString(getString(R.string.pref_weight), etWeight.getText()
				.toString());
		editor.putBoolean(getString(R.string.pref_onlinesport_enable), chkOnlineSport.isChecked());
		editor.commit();
	}

	/**
	 * Serves both as the checkbox click handler and as a call from loadFromCache. The motivation
	 * row is shown only when the box is checked and the tailor_realtime flag is true; otherwise it
	 * is removed from layout with GONE.
	 */
	public void checkedClicked(View view) {
		switch (view.getId()) {
		case R.id.chkOnlinesport:
			CheckBox chk = (CheckBox) view;
			
			View motivationView = findViewById(R.id.rlMotivation);
			if (chk.isChecked() && getResources().getBoolean(R.bool.tailor_realtime)) {
				motivationView.setVisibility(View.VISIBLE);
			} else {
				motivationView.setVisibility(View.GONE);
			}
			
			saveToCache();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The dialog preselects the stored index; choosing an item updates the label, commits the
	 * index and closes the dialog.
	 */
	public void onChangeMotivation(View v) {
		final String[] array = getResources().getStringArray(R.array.motivation_option);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.settingsscreen_telemetry_cell_motivation_label);
		builder.setSingleChoiceItems(array, getMotivation(), new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String value = array[which];			
				tvMotivation.setText(value);
				getSharedPreferences().edit().putInt(getString(R.string.pref_onlinesport_motivation), which).commit();				
				dialog.dismiss();				
			}
			
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	public void onChangeVisibility(View v) {
		
	}

	/**
	 * The pager's new page is read back after moving so the arrows follow where it lands. Moving
	 * from page 1 to 0 also clears the stored interval through updateButton.
	 */
	public void onScrollLeft(View v) {
		vpInterval.setCurrentItem(vpInterval.getCurrentItem() - 1, true);
		int currentItem = vpInterval.getCurrentItem();
		updateButton(currentItem);
	}

	public void onScrollRight(View v) {
		vpInterval.setCurrentItem(vpInterval.getCurrentItem() + 1, true);
		int currentItem = vpInterval.getCurrentItem();
		updateButton(currentItem);
	}

	public void onFeedback(View v) {
		Intent feedback = new Intent(this, Activity_Feedback.class);
		startActivity(feedback);
	}

	/**
	 * Each getter below reads the default preferences; missing strings give null, missing numbers
	 * 0 and the online-sport flag false.
	 */
	private SharedPreferences getSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	private String getLoginString() {
		SharedPreferences prefs = getSharedPreferences();
		return prefs.getString(getString(R.string.pref_login), null);
	}

	private String getPasswordString() {
		SharedPreferences prefs = getSharedPreferences();
		return prefs.getString(getString(R.string.pref_password), null);
	}

	private String getWeightValue() {
		SharedPreferences prefs = getSharedPreferences();
		return prefs.getString(getString(R.string.pref_weight), null);
	}

	private int getvpPosition() {
		SharedPreferences prefs = getSharedPreferences();
		return prefs.getInt(getString(R.string.pref_intervals), 0);
	}

	private int getvpValue() {
		SharedPreferences prefs = getSharedPreferences();
		return prefs.getInt(getString(R.string.pref_intervals_value), 0);
	}

	private boolean isOnlineSport() {
		SharedPreferences prefs = getSharedPreferences();
		return prefs.getBoolean(getString(R.string.pref_onlinesport_enable), false);
	}
	
	private int getMotivation() {
		SharedPreferences prefs = getSharedPreferences();
		return prefs.getInt(getString(R.string.pref_onlinesport_motivation), 0);
	}
}
