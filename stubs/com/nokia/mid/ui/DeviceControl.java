/*
 * Stand-in for the Nokia UI API's DeviceControl, which the phone supplies and no registry serves:
 * the phone's lights and vibrator. It has no device to drive, so it only keeps what was last asked.
 */
package com.nokia.mid.ui;

public class DeviceControl {

	private static long lightsDuration;
	private static int vibraFrequency;
	private static long vibraDuration;

	public static void flashLights(long duration) {
		lightsDuration = duration;
	}

	public static void startVibra(int frequency, long duration) {
		vibraFrequency = frequency;
		vibraDuration = duration;
	}

	public static void stopVibra() {
		vibraFrequency = 0;
		vibraDuration = 0;
	}
}
