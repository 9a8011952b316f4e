/*
 * Resolves a country code to a display name and a flag drawable from app resources. Names come
 * from two parallel string arrays matched by position. Flags are looked up as a drawable named
 * "flag_" plus the code.
 */
package com.prilevik.encadena.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.prilevik.fruit.R;

public class CountryUtils {

	@SuppressLint("DefaultLocale")
	public static String getCountryName(Context context, String countryCode) {
		String name = "";
		try {

			boolean found = false;
			String[] names = context.getResources().getStringArray(
					R.array.listNames);
			String[] values = context.getResources().getStringArray(
					R.array.listValues);
			int index = -1;
			for (String value : values) {
				index++;
				// Compares against the upper-cased code, so "es" matches an "ES" entry. The
				// assignment inside the condition leaves found true when the loop breaks.
				if (found = value.equals(countryCode.toUpperCase()))
					break;
			}

			// Depends on listNames and listValues being in the same order; an unknown code returns
			// "".
			if (found)
				name = names[index];

		} catch (Exception e) {
			name = "";
		}

		return name;
	}

	public static int getCountryFlag(Context context,String countryCode) {
		int resourceId = -1;
		try {

			// The code is used as given, without case change. getIdentifier returns 0 when no such
			// drawable exists; -1 remains only if the call throws.
			resourceId = context.getResources().getIdentifier("drawable/"
					+ "flag_" + countryCode, null, context.getPackageName());

		} catch (Exception e) {

		}

		return resourceId;
	}
}
