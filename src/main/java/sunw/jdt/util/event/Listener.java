package sunw.jdt.util.event;

/**
 * A receiver of BaseEvents that it does not listen for otherwise.
 */
public interface Listener {
    public boolean postEvent(BaseEvent e);
}
