/*
 * Wraps a MIDP media Player for one MIDI resource: loadSound must run before play or stop, and
 * play restarts the track looping without end when GameCanvas2.soundOn is set. Media errors are
 * swallowed.
 */
package Class;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class MusicPlayer {

	Player player;
	private VolumeControl volumeControl;
	private int loopMode = 1; // loop forever

	public MusicPlayer() {
	}

	public final void play(final int repetitions) {
		volumeControl = (VolumeControl) player.getControl("VolumeControl");
		volumeControl.setLevel(100);

		if (this.loopMode == 1
				&& GameCanvas2.soundOn) {
			try {

				player.stop();
				// A loop count of -1 repeats until stopped.
				player.setLoopCount(-1);
				player.start();
			} catch (Exception e) {
			}
		}
	}

	// creates the player for a MIDI resource
	public final void loadSound(String path) {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
			player.realize();
		} catch (Exception e) {
		}
	}

	public final void stop() {
		try {
			player.stop();
		} catch (Exception e) {
		}
	}

    
}
