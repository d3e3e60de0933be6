package sunw.jdt.util.misc;

import java.util.EventListener;

/**
 * Told once when a timer started with Timer2.addTimer expires.
 */
public interface TimerListener extends EventListener {
    public void handleTimeExpired(TimerEvent e);
}
