/*
 * Stand-in for the Nokia UI API's com.nokia.mid.sound.Sound (the phone's tone player), which
 * MicroEmulator does not ship. It makes no sound: every member the game calls does nothing.
 */
package com.nokia.mid.sound;

public class Sound {
	public static final int FORMAT_TONE = 1;

	public Sound(byte[] data, int type) {
	}

	public void init(byte[] data, int type) {
	}

	public void setGain(int gain) {
	}

	public void setSoundListener(SoundListener listener) {
	}

	public void play(int loop) {
	}

	public void stop() {
	}
}
