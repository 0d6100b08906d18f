// Stand-in for Forge 47: FMLJavaModLoadingContext, gives the mod being loaded its own mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final ThreadLocal<FMLJavaModLoadingContext> CURRENT = new ThreadLocal<>();

    private final String modId;
    private final IEventBus modEventBus = new EventBus();

    /** Host-only: a context for one mod; the launcher makes it current while the mod loads. */
    public FMLJavaModLoadingContext(String modId) {
        this.modId = modId;
    }

    public static FMLJavaModLoadingContext get() {
        FMLJavaModLoadingContext ctx = CURRENT.get();
        if (ctx == null) {
            throw new IllegalStateException("No mod is being loaded on this thread");
        }
        return ctx;
    }

    /** Host-only: sets (or with null clears) the context returned by get() on this thread. */
    public static void setCurrent(FMLJavaModLoadingContext ctx) {
        if (ctx == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(ctx);
        }
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** Host-only: the mod id this context belongs to. */
    public String modId() {
        return modId;
    }
}
