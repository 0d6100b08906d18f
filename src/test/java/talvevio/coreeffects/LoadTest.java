/*
 * Starts the game once and checks, by exact count and by namespace, the ids the launcher reads
 * back: effects, potions and entity types, the messages on one network channel, and the client
 * overlay, renderers and render layer.
 */
package talvevio.coreeffects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

import talvevio.coreeffects.client.render.DoomedTntLayer;
import talvevio.coreeffects.registry.ModEntities;

/** J01: the launcher loads the mod and reads back what it registered. */
class LoadTest {
    @Test
    void launcherRegistersEffectsPotionsEntitiesChannelAndClientParts() {
        Launcher.Game game = Launcher.start();

        assertAllCoreEffects(game.effectIds(), 50);
        assertAllCoreEffects(game.potionIds(), 138);
        assertAllCoreEffects(game.entityIds(), 3);
        assertEquals(8, game.channelMessageCount(new ResourceLocation("coreeffects", "main")));

        assertEquals(List.of(new ResourceLocation("coreeffects", "center_effects")), game.overlayIds());
        assertTrue(game.rendererTypes().containsAll(List.of(
                ModEntities.BLADE_SLASH.get(), ModEntities.RAIN_ARROW.get(), ModEntities.SHADOW_ATTACK.get())));
        // Together with the containsAll above, a size of 3 means the renderer types are exactly
        // these three.
        assertEquals(3, game.rendererTypes().size());
        // Passes if any layer entry starts with "player skin" and ends with the DoomedTntLayer
        // class name.
        assertTrue(game.layers().stream().anyMatch(l -> l.startsWith("player skin") && l.endsWith(DoomedTntLayer.class.getName())));
    }

    /**
     * The id list goes into the failure message, so a stray namespace shows at once.
     */
    private static void assertAllCoreEffects(List<ResourceLocation> ids, int count) {
        assertEquals(count, ids.size());
        assertTrue(ids.stream().allMatch(id -> id.getNamespace().equals("coreeffects")), ids.toString());
    }
}
