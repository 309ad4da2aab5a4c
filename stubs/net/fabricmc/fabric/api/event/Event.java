package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Stand-in for Fabric API's event type, not the real API: listeners are called in order. */
public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    /** Called by the host to hand the event to every listener. */
    public void fire(Consumer<T> call) { listeners.forEach(call); }
}
