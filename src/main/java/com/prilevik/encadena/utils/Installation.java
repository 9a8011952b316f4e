/*
 * Gives a per-installation identifier: the first call writes a random UUID to a file in the app's
 * files directory, and later calls read the same text back.
 */
package com.prilevik.encadena.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {
	private static final String INSTALLATION = "INSTALLATION";

	// Identificador aleatorio creado en el primer uso y guardado en los ficheros de la aplicación
	public synchronized static String userID(Context context) {
		File installation = new File(context.getFilesDir(), INSTALLATION);
		try {
			if (!installation.exists()) {
				FileOutputStream out = new FileOutputStream(installation);
				out.write(UUID.randomUUID().toString().getBytes());
				out.close();
			}
			RandomAccessFile in = new RandomAccessFile(installation, "r");
			// The buffer matches the file's length, here the 36 characters of the UUID text.
			byte[] bytes = new byte[(int) in.length()];
			in.readFully(bytes);
			in.close();
			return new String(bytes);
		} catch (IOException e) {
			// I/O failure is rethrown unchecked, so callers get no fallback identifier.
			throw new RuntimeException(e);
		}
	}
}
