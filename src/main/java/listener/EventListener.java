package listener;

/** Told of an event by its number. */
public interface EventListener {
    void onEvent(int event);
}
