/*
 * Exposes the saved login name and password to the Cordova web layer. The "preference" action with
 * the argument "credentials" reads both values from the app's default SharedPreferences and
 * returns them to the JavaScript callback as one JSON object.
 */
package net.drarinix.app.android.cordova;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.drarinix.app.android.MSTApp;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePreferencePlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException{
	  boolean ret = false;
	  // Only "preference" is claimed as handled. Returning false for any other action lets Cordova
	  // report it as not found.
	  if (action.equals("preference")) {
	    getValue(args.getString(0), callbackContext);
	    ret = true;
	  }
	  return ret;
	}

	private void getValue(String message, CallbackContext callbackContext) {

		if (message != null && message.length() > 0) {

		    if(message.equalsIgnoreCase("credentials")) {
		    	Context ctx = MSTApp.getInstance().getApplicationContext();
		    	JSONObject obj = new JSONObject();
		    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		    	// Unset keys come back as empty strings, so the callback always receives both
		    	// fields.
		    	String username = pref.getString("login", "");
	    		String password = pref.getString("password", "");

		    	try {
		    		obj.put("username", username);
		    		obj.put("password", password);
		    		callbackContext.success(obj);
		    	} catch (JSONException e) {
		    		e.printStackTrace();
		    	}
		    }

		}
	}
}
