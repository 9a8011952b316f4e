package com.prilevik.encadena.enums;

/** Frutas del juego: el nombre en minúsculas es el fichero svg/<nombre>.svg */
public enum TypeShape {
	/**
	 * GameTest builds a non-matching fruit from the next constant, wrapping around, so at least
	 * two are needed.
	 */
	APPLE, CHERRY, COCO, KIWI, LEMON, STRAWBERRY, TOMATO
}
