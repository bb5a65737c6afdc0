/*
 * A timer task that asks the given splash canvas to repaint each time the timer runs it.
 */
package Class;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private SplashCanvas owner;

    public RepaintTask(SplashCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.repaint();
    }
}
