/*
 * Enumerates the button kinds, from PLAY to LINK, as named constants.
 */
package com.prilevik.encadena.enums;

public enum TypeButton {
	PLAY, BACK, CONFIG, INFORMATION, EXIT, RETRY, PAUSE, RANKING, PREVIOUS, NEXT, SYNCRO, SHARE, CONTEXT, LINK
}
