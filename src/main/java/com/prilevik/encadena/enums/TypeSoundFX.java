package com.prilevik.encadena.enums;

/** Efectos de sonido, en el orden en que AudioUtils.Init los carga */
public enum TypeSoundFX {
	MENU_TOUCH, GAME_INTRO, SHAPE_TOUCH, SHAPE_TWIST, SHAPE_HIT, SHAPE_FAIL, LEVEL_COMPLETED, HIPPO_EAT
}
