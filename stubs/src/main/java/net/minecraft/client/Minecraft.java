// Stand-in for Minecraft 1.20.1: Minecraft, the one client: its player and level copied from the server, options, ticks and frames.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class Minecraft {
    /** Host: light value for full brightness (block and sky light 15). */
    public static final int FULL_BRIGHT = 15728880;

    private static Minecraft instance;

    public Player f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public Screen f_91080_;
    public final Font f_91062_;

    /** Host: the GUI's size in scaled pixels (a 1280x720 window at GUI scale 3). */
    public int guiWidth = 427;
    public int guiHeight = 240;

    private final MinecraftServer server;
    private final UUID playerId;
    private final ForgeGui gui = new ForgeGui(this);
    private final EntityRenderDispatcher entityRenderDispatcher = EntityRenderDispatcher.get();
    /** Server entity UUID -> its client copy, for the current client level. */
    private final Map<UUID, Entity> copies = new HashMap<>();
    private ClientPacketListener connection;

    /** Host: the client of the player on this integrated server; becomes the instance. */
    public Minecraft(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.playerId = player.m_20148_();
        this.f_91062_ = entityRenderDispatcher.font();
        instance = this;
        syncWithServer();
    }

    public static Minecraft m_91087_() { return instance; }

    public BlockRenderDispatcher m_91289_() { return entityRenderDispatcher.blockRenderer(); }

    public ItemRenderer m_91291_() { return entityRenderDispatcher.itemRenderer(); }

    /** Host: the entity renderers. */
    public EntityRenderDispatcher entityRenderDispatcher() { return entityRenderDispatcher; }

    /** Host: the in-game GUI with its overlays. */
    public ForgeGui gui() { return gui; }

    /** Host: the server player this client plays as (it changes on respawn), or null once it left. */
    public ServerPlayer serverPlayer() { return server.m_6846_().m_11259_(playerId); }

    /** Host: the client copy of a server entity, or null. */
    public Entity clientCopy(Entity serverEntity) { return copies.get(serverEntity.m_20148_()); }

    /**
     * Host: posts the client registration events once, on each mod's bus by mod id: RegisterGuiOverlaysEvent,
     * then EntityRenderersEvent.RegisterRenderers, then (renderers built) EntityRenderersEvent.AddLayers.
     */
    public static void postClientRegistration(Map<String, IEventBus> modBuses) {
        modBuses.forEach((modId, bus) -> bus.post(new RegisterGuiOverlaysEvent(modId)));
        modBuses.values().forEach(bus -> bus.post(new EntityRenderersEvent.RegisterRenderers()));
        EntityRenderDispatcher.get().buildRenderers();
        modBuses.values().forEach(bus -> bus.post(new EntityRenderersEvent.AddLayers()));
    }

    // ---- client tick ----

    /** Host: ClientTickEvent START, the client level ticks, the copies catch up with the server, ClientTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) f_91073_.tick();
        syncWithServer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Host: mirrors the local player's server level into the client level (what the server's packets do). */
    public void syncWithServer() {
        ServerPlayer sp = serverPlayer();
        if (sp == null) {
            f_91074_ = null;
            f_91073_ = null;
            copies.clear();
            return;
        }
        ServerLevel serverLevel = sp.m_284548_();
        if (f_91073_ == null || !f_91073_.m_46472_().equals(serverLevel.m_46472_())) {
            f_91073_ = new ClientLevel(serverLevel.m_46472_());
            connection = new ClientPacketListener(f_91073_);
            copies.clear();
        }
        f_91073_.setGameTime(serverLevel.m_46467_());
        Set<UUID> present = new HashSet<>();
        for (Entity e : serverLevel.entityList()) {
            if (e.m_213877_()) continue;
            present.add(e.m_20148_());
            Entity copy = copies.get(e.m_20148_());
            if (copy == null || copy.m_213877_()) {
                e.m_5654_().handle(connection);
                copy = connection.lastAdded();
                if (copy == null) continue;
                copies.put(e.m_20148_(), copy);
            }
            mirror(e, copy);
        }
        for (Map.Entry<UUID, Entity> c : new ArrayList<>(copies.entrySet())) {
            if (!present.contains(c.getKey())) {
                c.getValue().m_146870_();
                f_91073_.removeEntity(c.getValue());
                copies.remove(c.getKey());
            }
        }
        Entity me = copies.get(playerId);
        f_91074_ = me instanceof Player p ? p : null;
    }

    /** Keeps a copy in step with its server entity. */
    private static void mirror(Entity from, Entity to) {
        // Positions are set outright each tick, unlike Minecraft, where a living entity's client
        // copy eases toward the server's position over several ticks.
        to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        to.f_19790_ = from.f_19790_;
        to.f_19791_ = from.f_19791_;
        to.f_19792_ = from.f_19792_;
        to.m_146922_(from.m_146908_());
        to.m_146926_(from.m_146909_());
        to.f_19859_ = from.f_19859_;
        to.f_19860_ = from.f_19860_;
        to.m_20256_(from.m_20184_());
        to.f_19797_ = from.f_19797_;
        to.m_6842_(from.m_20145_());
        to.setOnGround(from.m_20096_());
        to.setSprinting(from.m_20142_());
        to.setRemainingFireTicks(from.m_20094_());
        if (from instanceof LivingEntity lf && to instanceof LivingEntity lt) {
            lt.m_21153_(lf.m_21223_());
            lt.f_20916_ = lf.f_20916_;
            lt.f_20917_ = lf.f_20917_;
        }
        to.entityData().copyFrom(from.entityData());
        if (from instanceof LivingEntity lf && to instanceof LivingEntity lt) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack have = lt.m_6844_(slot), want = lf.m_6844_(slot);
                if (have.m_41720_() != want.m_41720_() || have.getCount() != want.getCount()) lt.setItemSlotQuietly(slot, want.m_41777_());
            }
            lt.replaceEffectsQuietly(lf.m_21220_());
        }
        if (from instanceof Player pf && to instanceof Player pt && pf.getGameMode() != pt.getGameMode()) {
            pt.setGameMode(pf.getGameMode());
        }
    }

    // ---- frame ----

    /** Host: what one frame drew: world vertices, items, blocks, the entities drawn and the GUI. */
    public record Frame(MultiBufferSource.BufferSource buffers, List<ItemRenderer.Drawn> items,
                        List<BlockRenderDispatcher.Drawn> blocks, List<Entity> drawn, GuiGraphics gui) {}

    /**
     * Host: draws a frame: each client entity by its renderer, relative to the camera at the local player's eyes
     * (the local player itself only in third person), then every GUI overlay into a GuiGraphics of the GUI's size.
     */
    public Frame renderFrame(float partialTick) {
        entityRenderDispatcher.buildRenderers();
        m_91291_().clear();
        m_91289_().clear();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        List<Entity> drawn = new ArrayList<>();
        if (f_91073_ != null && f_91074_ != null) {
            Player cam = f_91074_;
            double cx = Mth.m_14139_(partialTick, cam.f_19790_, cam.m_20185_());
            double cy = Mth.m_14139_(partialTick, cam.f_19791_, cam.m_20186_()) + cam.getEyeHeight();
            double cz = Mth.m_14139_(partialTick, cam.f_19792_, cam.m_20189_());
            entityRenderDispatcher.setCamera(Mth.m_14189_(partialTick, cam.f_19859_, cam.m_146908_()),
                    Mth.m_14179_(partialTick, cam.f_19860_, cam.m_146909_()));
            PoseStack poseStack = new PoseStack();
            // Every client entity is offered for drawing, unlike Minecraft, which first leaves out
            // those outside the view or render distance.
            for (Entity e : new ArrayList<>(f_91073_.entityList())) {
                if (e.m_213877_() || (e == cam && !f_91066_.thirdPersonView)) continue;
                // Every entity is lit at full brightness, unlike Minecraft, which passes the light
                // at the entity's position.
                if (entityRenderDispatcher.render(e, cx, cy, cz, partialTick, poseStack, buffers, FULL_BRIGHT)) drawn.add(e);
                if (!poseStack.isBalanced()) throw new IllegalStateException("Pose stack not popped after drawing " + e);
            }
        }
        GuiGraphics graphics = new GuiGraphics(guiWidth, guiHeight);
        gui.renderOverlays(graphics, partialTick);
        if (!graphics.m_280168_().isBalanced()) throw new IllegalStateException("GUI pose stack not popped");
        return new Frame(buffers, new ArrayList<>(m_91291_().drawn()), new ArrayList<>(m_91289_().drawn()), drawn, graphics);
    }
}
