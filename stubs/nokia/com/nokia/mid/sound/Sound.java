/*
 * Stand-in for the Nokia UI API's com.nokia.mid.sound.Sound (the phone's tone player), which
 * MicroEmulator does not ship. It makes no sound: play and stop only report the state change to
 * the listener.
 */
package com.nokia.mid.sound;

public class Sound {
	public static final int FORMAT_TONE = 1;
	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	private SoundListener listener;

	public Sound(byte[] data, int type) {
	}

	public void init(byte[] data, int type) {
	}

	public void setGain(int gain) {
	}

	public void setSoundListener(SoundListener listener) {
		this.listener = listener;
	}

	public void play(int loop) {
		if (listener != null) {
			listener.soundStateChanged(this, SOUND_PLAYING);
		}
	}

	public void stop() {
		if (listener != null) {
			listener.soundStateChanged(this, SOUND_STOPPED);
		}
	}
}
