/*
 * Receives the ticks of a GameTimer: onTick is called once for each tick, on the timer thread.
 */
package app.store;

public interface ScreenListener {

	void onTick();
}
