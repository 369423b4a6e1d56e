// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    /** Registers the static @SubscribeEvent methods of a class. */
    void register(Object target);

    /** Posts to the listeners in registration order; true when the event ends cancelled. */
    boolean post(Event event);
}
