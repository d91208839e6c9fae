/*
 * Plays the game's tone clips through the Nokia Sound API, one at a time, at the volume last set.
 * Sound starts on as GameCanvas.SOUND_ENABLED says; while it is off, or for a clip that did not
 * load, play does nothing.
 */
package app.ui;

import app.store.SoundBase;

import com.nokia.mid.sound.Sound;

public class SoundPlayer implements SoundBase {

	private byte[][] clips;
	private Sound sound;	// the clip played last
	private boolean soundOn = GameCanvas.SOUND_ENABLED;
	private int volume;

	public SoundPlayer(byte[][] clips) {
		this.clips = clips;
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	public void setSoundOn(boolean on) {
		soundOn = on;
		// Turning sound off silences a clip that is still playing.
		if (!on) {
			stop();
		}
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public boolean isEnabled() {
		return GameCanvas.SOUND_ENABLED && soundOn;
	}

	public void play(int index) {
		if (!isEnabled() || clips[index] == null) {
			return;
		}
		// One clip at a time: a clip still playing is stopped first.
		stop();
		sound = new Sound(clips[index], Sound.FORMAT_TONE);
		sound.setGain(volume);
		sound.play(1);
	}

	private void stop() {
		if (sound != null && sound.getState() == Sound.SOUND_PLAYING) {
			sound.stop();
		}
	}
}
