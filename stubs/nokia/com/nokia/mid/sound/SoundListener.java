/*
 * Stand-in for the Nokia UI API's com.nokia.mid.sound.SoundListener, which MicroEmulator does not
 * ship.
 */
package com.nokia.mid.sound;

public interface SoundListener {
	void soundStateChanged(Sound sound, int event);
}
