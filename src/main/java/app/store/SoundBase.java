/*
 * Declares what the game asks of its sound player: the sound switch, the volume, and playing one
 * of its clips by index. isEnabled tells whether a clip can be played at all.
 */
package app.store;

public interface SoundBase {

	boolean isSoundOn();

	void setSoundOn(boolean on);

	void setVolume(int volume);

	void play(int index);

	boolean isEnabled();
}
