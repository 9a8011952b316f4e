package com.prilevik.encadena.ranking;

/**
 * Entry of the ranking of a mode
 *
 */
public class UserRank {

	public int mode;
	/**
	 * Not part of the parsed entry; stays 0 unless set elsewhere.
	 */
	public int position;
	public String userAlias;
	public String countryISOCode;
	public int items;
	public int score;

	// Texto de la columna de puntuación: elementos conseguidos y puntos
	public String getScore() {
		return items + " - " + score;
	}
}
