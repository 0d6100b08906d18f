// Stand-in for Forge 47: RegisterGuiOverlaysEvent, the mod-bus event where a mod adds its GUI overlays.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final String modId;
    private final List<ResourceLocation> registered = new ArrayList<>();

    /** Host: posted on the bus of mod modId; the ids it registers are modId:id. */
    public RegisterGuiOverlaysEvent(String modId) {
        this.modId = modId;
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(modId, id);
        ForgeGui.addAboveAll(key, overlay);
        registered.add(key);
    }

    /** Host: the ids registered through this event, in order. */
    public List<ResourceLocation> registered() { return Collections.unmodifiableList(registered); }
}
