/*
 * Stand-in for the Nokia UI API's Sound, the phone's tone player, which the phone supplies and no
 * registry serves. It makes no sound and does not decode its data: it keeps the data, the gain and
 * whether it is playing.
 */
package com.nokia.mid.sound;

public class Sound {

	public static final int FORMAT_TONE = 1;
	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	private byte[] data;
	private int gain;
	private boolean playing = false;

	public Sound(byte[] data, int type) {
		this.data = data;
	}

	public void setGain(int gain) {
		this.gain = gain;
	}

	public void play(int loop) {
		playing = true;
	}

	public void stop() {
		playing = false;
	}

	public int getState() {
		return playing ? SOUND_PLAYING : SOUND_STOPPED;
	}
}
