// Stand-in for the Siemens phone's game sound API: the speaker is a device, so playTone makes no sound.
package com.siemens.mp.game;

public class Sound {

	public static void playTone(int frequency, int milliseconds) {
	}
}
