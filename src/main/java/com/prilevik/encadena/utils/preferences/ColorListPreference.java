package com.prilevik.encadena.utils.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/** List of colours that keeps the chosen colour as an int (Preferences.getBackgoundColor reads it with getInt) */
public class ColorListPreference extends ListPreference {

	public ColorListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean persistString(String value) {
		// Entry values must be integer strings; parseInt throws on anything else.
		return persistInt(Integer.parseInt(value));
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		// The given default is ignored. With nothing stored this returns "-1", which as a colour
		// int is opaque white.
		return String.valueOf(getPersistedInt(-1));
	}
}
