/*
 * Counts ticks of a single repeating TimerTask and passes each one to a ScreenListener on the
 * timer thread. Pausing only sets a flag that the task checks, so the task keeps its schedule and
 * ticks are skipped, not delayed.
 */
package app.store;

import java.util.Timer;
import java.util.TimerTask;

public class GameTimer extends Timer{

	private long period = 1000L;

	// ticks passed since start
	private long elapsed = 0;

	private boolean paused = true;
	private TickTask task;
	private ScreenListener listener;
	
	public GameTimer(long period) {
		super();
		this.period = period;
	}
	
	public long getTicks() {
		return elapsed;
	}
	
	public void pause() {
		paused = true;
	}
	
	public void resume() {
		if(task != null){
			paused = false;
		}
	}
	
	public void setListener(ScreenListener listener){
		this.listener = listener;
	}
	
	public void start() {
		elapsed = 0;
		paused = false;
		if(task == null){
			//schedule only once
			task = new TickTask(this);
			schedule(task, period, period);
		}
	}

	public void stop() {
		if(task != null){
			task.cancel();
		}
	  // Clearing the task lets the next start schedule a fresh one and makes resume do nothing
	  // until then.
	  task = null;
		paused = true;
	}
	
	private static class TickTask extends TimerTask{
		private final GameTimer timer;
		private TickTask(GameTimer timer) {
			this.timer = timer;
		}
		
		public void run() {
			if(timer.paused){
				return;
			}
			
			timer.elapsed++;
			
			if(timer.listener != null){
				timer.listener.onTick();
			}
		}
	}
}
