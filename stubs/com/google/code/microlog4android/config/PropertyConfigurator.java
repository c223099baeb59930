/*
 * Stand-in for microlog4android, which no package registry serves: only the members this app
 * calls. Reads the level from the asset microlog.properties (key microlog.level); without the
 * asset the level stays DEBUG.
 */
package com.google.code.microlog4android.config;

import android.content.Context;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.repository.DefaultLoggerRepository;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyConfigurator {

	private final Context context;

	private PropertyConfigurator(Context context) {
		this.context = context;
	}

	public static PropertyConfigurator getConfigurator(Context context) {
		return new PropertyConfigurator(context);
	}

	public void configure() {
		Properties props = new Properties();
		try {
			InputStream in = context.getAssets().open("microlog.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			return;
		}
		String level = props.getProperty("microlog.level");
		if (level != null) {
			DefaultLoggerRepository.INSTANCE.setLevel(Level.valueOf(level.trim().toUpperCase()));
		}
	}
}
