/*
 * Lets the user pick either a time interval (hours, minutes, seconds) or a distance interval
 * (kilometres plus hundreds of metres) on wheel views, and stores it in the default shared
 * preferences. The constructor picks the layout from the type. onCreate binds the wheels and
 * restores a saved value. The save button writes a mode flag (1 for time, 2 for distance) and the
 * amount in seconds or metres, so saving one kind replaces the other. It then tells the owning
 * pager adapter to refresh and closes the dialog.
 */
package net.drarinix.app.android.ui.screen.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import net.drarinix.app.android.brand.tanita.R;

public class DialogInterval extends Dialog implements View.OnClickListener {

	/**
	 * Preference key for the mode flag; it is read in onCreate, so onClick relies on onCreate
	 * having run first.
	 */
	private String pref_intervals_key;
	/**
	 * Preference key for the stored amount: seconds in time mode, metres in distance mode.
	 */
	private String pref_intervals_value;
	/**
	 * The US locale gives a decimal point in the distance text written into the caller's view.
	 */
	private Formatter formatter = new Formatter(Locale.US);
	private NumericWheelAdapter kmAdapter;
	private NumericWheelAdapter hourAdapter;
	private NumericWheelAdapter minAdapter;
	private NumericWheelAdapter secAdapter;
	private NumericWheelAdapter meterAdapter;
	private WheelVerticalView whvkm;
	private WheelVerticalView whvhours;
	private WheelVerticalView whvmins;
	private WheelVerticalView whvsec;
	private WheelVerticalView whvmeter;
	private Button btnSave;
	

	public enum Type {
		TIME, DISTANCE
	}

	private final Context context;
	private final TextView view;
	private final PagerAdapter parent;
	private final Type type;

	/**
	 * Every constructor inflates the layout for the type at once, so onCreate can find that
	 * layout's wheel views; this one also applies the given theme.
	 */
	public DialogInterval(Context context, PagerAdapter parent, int theme, TextView view, Type type) {
		super(context, theme);
		this.context = context;
		this.parent = parent;
		this.view = view;
		this.type = type;
		switch (this.type) {
		case TIME: {
			setContentView(R.layout.view_setting_dialog_time);
			break;
		}
		case DISTANCE: {
			setContentView(R.layout.view_setting_dialog_distance);
			break;
		}
		default:
			break;
		}
	}

	public DialogInterval(Context context, PagerAdapter parent, TextView view, Type type) {
		super(context, R.style.Theme_Dialog);
		this.context = context;
		this.parent = parent;
		this.view = view;
		this.type = type;
		switch (this.type) {
		case TIME: {
			setContentView(R.layout.view_setting_dialog_time);
			break;
		}
		case DISTANCE: {
			setContentView(R.layout.view_setting_dialog_distance);
			break;
		}
		default:
			break;
		}
	}

	public DialogInterval(Context context, PagerAdapter parent,boolean cancelable, TextView view, Type type,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		this.parent = parent;
		this.view = view;
		this.type = type;
		switch (this.type) {
		case TIME: {
			setContentView(R.layout.view_setting_dialog_time);
			break;
		}
		case DISTANCE: {
			setContentView(R.layout.view_setting_dialog_distance);
			break;
		}
		default:
			break;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stretches the dialog window to the full screen width.
		getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		pref_intervals_key = context.getString(R.string.pref_intervals);
		pref_intervals_value = context.getString(R.string.pref_intervals_value);
		
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		// pos is the saved mode flag and val the saved amount; both default to 0 when nothing was
		// saved, and 0 restores no wheel position.
		int pos = getSharePreference().getInt(pref_intervals_key, 0);
		int val = getSharePreference().getInt(pref_intervals_value, 0);
		switch (type) {
		case TIME: {
			whvhours = (WheelVerticalView) findViewById(R.id.wheelHour);
			whvmins = (WheelVerticalView) findViewById(R.id.wheelmin);
			whvsec = (WheelVerticalView) findViewById(R.id.wheelsec);
			// Hours run 0-23 and minutes and seconds 0-59, so this dialog never saves a time above
			// 23:59:59.
			hourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
			minAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
			secAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");

			whvhours.setViewAdapter(hourAdapter);
			whvmins.setViewAdapter(minAdapter);
			whvsec.setViewAdapter(secAdapter);

			whvhours.setCyclic(true);
			whvmins.setCyclic(true);
			whvsec.setCyclic(true);
			
			
			Log.e("Position", " time " + pos);
			// Restores the wheels only when the saved interval is a time; e.g. val 3723 splits
			// into 1 h, 2 min, 3 s.
			if (pos == 1){
				Formatter.TimeObject obj = formatter.SecondsToTimeObject(val);
				whvhours.setCurrentItem(obj.getHour(), false);
				whvmins.setCurrentItem(obj.getMin(), false);
				whvsec.setCurrentItem(obj.getSec(), false);
			}
			break;
		}
		case DISTANCE: {

			whvkm = (WheelVerticalView) findViewById(R.id.wheelKm);
			whvmeter = (WheelVerticalView) findViewById(R.id.wheelmeter);
			kmAdapter = new NumericWheelAdapter(context, 0, 999, "%03d");
			// Meter-wheel item i is shown as i followed by 00 and stands for i*100 metres, so
			// distances have a 100 m step.
			meterAdapter = new NumericWheelAdapter(context, 0, 9, "%d00");

			whvkm.setViewAdapter(kmAdapter);
			whvmeter.setViewAdapter(meterAdapter);

			whvkm.setCyclic(true);
			whvmeter.setCyclic(true);
			
			Log.e("Position", " Distance " + pos);
			// e.g. val 5300 gives km 5 and meter item 3; any remainder below 100 m is dropped.
			if (pos == 2){
				Formatter.DistanceObject obj = formatter.meterToDistanceObject(val);
				whvmeter.setCurrentItem(obj.getMeter(), false);
				whvkm.setCurrentItem(obj.getKm(), false);				
			}
			break;
		}
		default:
			break;
		}
	}
	
	@Override
    public void onStart() {
        super.onStart();
       
    }

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = getSharePreference().edit();
		switch (v.getId()) {
		case R.id.btnSave: {
			switch (type) {
			case TIME: {
				int hour = whvhours.getCurrentItem();
				int min = whvmins.getCurrentItem();
				int sec = whvsec.getCurrentItem();
				Formatter.TimeObject timeObject = new Formatter.TimeObject(hour, min, sec);
				// e.g. 1 h 2 min 3 s becomes 3723 seconds, which is stored and shown as 01:02:03.
				int timeVal = formatter.TimeObjectToSeconds(timeObject);
				editor.putInt(pref_intervals_value, timeVal);
				editor.putInt(pref_intervals_key, 1);
				view.setText(formatter.doubleToDuration(timeVal));
				break;
			}
			case DISTANCE: {
				int km = whvkm.getCurrentItem();
				int meter = whvmeter.getCurrentItem();
				Formatter.DistanceObject distObject = new Formatter.DistanceObject(km, meter);
				// km 5 with meter item 3 becomes 5300 metres, shown as 5.30 km.
				int distVal = formatter.DistanceObjectToMeter(distObject);
				editor.putInt(pref_intervals_value, distVal);
				editor.putInt(pref_intervals_key, 2);
				view.setText(formatter.doubleToDistance(distVal));
				break;
			}
			default:
				break;
			}

			// commit writes synchronously, so the refresh that follows reads the new values; the
			// adapter rebuilds its pages, and the other interval's summary returns to its
			// placeholder.
			editor.commit();
			parent.notifyDataSetChanged();
			cancel();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The context's default preferences, the same store SettingIntervalAdapter reads.
	 */
	private SharedPreferences getSharePreference() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
