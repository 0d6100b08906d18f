/*
 * Bootstraps the mod. The constructor attaches the effect, potion and entity registers to the mod
 * event bus and subscribes commonSetup, which registers the network channel once the loader fires
 * common setup.
 */
package talvevio.coreeffects;

import com.mojang.logging.LogUtils;

import talvevio.coreeffects.network.ModNetwork;
import talvevio.coreeffects.registry.ModEffects;
import talvevio.coreeffects.registry.ModEntities;
import talvevio.coreeffects.registry.ModPotions;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(CoreEffects.MODID)
public class CoreEffects {
    public static final String MODID = "coreeffects";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Runs once when the mod loader builds the mod. The registers must be attached to the bus
     * here, before registry events fire, or their entries are never registered.
     */
    public CoreEffects() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        // Register mob effects and potions
        ModEffects.EFFECTS.register(modEventBus);
        ModPotions.POTIONS.register(modEventBus);
        
        // Register entities
        ModEntities.ENTITIES.register(modEventBus);

        // Register setup events.
        modEventBus.addListener(this::commonSetup);

        LOGGER.info("CoreEffects initialized");
    }

    /**
     * Called by the mod event bus during common setup, after every registration the constructor
     * made.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        // Register network channel.
        ModNetwork.register();
    }
}
