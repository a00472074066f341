/*
 * Holds images, music and sound effects in static fields, so any screen can reach them by class
 * name without passing references. Every field starts null, and the two arrays start with null
 * slots, until something assigns them.
 */
package com.zalvato.mahjongint;

import com.zalvato.mahjongint.framework.Music;
import com.zalvato.mahjongint.framework.Pixmap;
import com.zalvato.mahjongint.framework.Sound;

// static asset storage
public class Assets {
	/**
	 * Has 42 slots for tile pictures, and each one is null until set.
	 */
	public static Pixmap[] tileImage = new Pixmap[42]; 
	public static Pixmap background;
	public static Pixmap tileblank;
	public static Pixmap tileback;
	public static Pixmap[] tileblanklarge = new Pixmap[7];
	public static Pixmap button;
	public static Pixmap button1;
	public static Pixmap button2;
	public static Pixmap callout;
	public static Pixmap box;
	public static Pixmap banner;
	public static Pixmap help;
	public static Pixmap logo;
	public static Pixmap facebookBtn;
	public static Pixmap chicken;

	public static Music gamemusic;
	/**
	 * HelpScreen plays this once for each button tap, but only when Settings.soundEnabled is true.
	 */
	public static Sound deal;
	public static Sound pong;
	public static Sound chow;
	public static Sound kong;
	public static Sound win;
}
