// Stand-in for Forge's FMLClientSetupEvent: posted on each mod bus on the client; queued work runs at once (one thread).
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    public void enqueueWork(Runnable work) { work.run(); }
}
