/*
 * Client-side tests that drive a started game's client. Each test ticks the client, renders a
 * frame, and checks the recorded GUI draws, vertices, block or item drawings, or the packets sent
 * on the mod channel. The four overlay data classes keep static state, so freshClient clears them
 * before every test. The overlay helper turns each GUI draw into a short string, so expected
 * overlays read as plain lists. The geometry helpers compare quads and poses with positions worked
 * out from a camera at the player's eyes, 0, 1.62, 0.
 */
package talvevio.coreeffects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.Launcher;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import talvevio.coreeffects.client.overlays.bloodrage.BloodRageClientData;
import talvevio.coreeffects.client.overlays.combostrike.ComboStrikeClientData;
import talvevio.coreeffects.client.overlays.guardianangel.GuardianAngelClientData;
import talvevio.coreeffects.client.overlays.timerupture.TimeRuptureClientData;
import talvevio.coreeffects.entity.BladeSlashEntity;
import talvevio.coreeffects.entity.RainArrowEntity;
import talvevio.coreeffects.entity.ShadowAttackEntity;
import talvevio.coreeffects.network.ModNetwork;
import talvevio.coreeffects.network.packets.BladeSlashPacket;
import talvevio.coreeffects.registry.ModEffects;

/** J53-J56 and the client ends of J19, J30, J32, J41, J47: what the local client draws and sends. */
class ClientTest {
    /**
     * Colour and depth suffix that overlay appends to every shade fill; the expected strings add
     * it after each shade box.
     */
    private static final String SHADE = " 88000000 z150";

    /** The overlay data lives in statics of the client; a freshly started client has none. */
    @BeforeEach
    void freshClient() {
        BloodRageClientData.clear();
        TimeRuptureClientData.clear();
        ComboStrikeClientData.clear();
        GuardianAngelClientData.clear();
    }

    @Test
    void j53_centerOverlayDrawsTheFourIconsInOneRowUnderTheCrosshair() {
        Launcher.Game game = Host.start();
        ServerPlayer p = game.player();
        LivingEntity zombie = Host.spawn(EntityType.ZOMBIE, p.m_284548_(), 2, 0, 0);
        // All four overlay effects at amplifier 0; the attack below starts the blood rage, time
        // rupture and combo counts, and the 1000 damage hit starts the guardian angel cooldown.
        give(p, ModEffects.GUARDIAN_ANGEL.get(), ModEffects.COMBO_STRIKE.get(), ModEffects.TIME_RUPTURE.get(), ModEffects.BLOOD_RAGE.get());
        game.server().tick(5);
        p.attack(zombie);
        p.m_6469_(p.m_269291_().m_269264_(), 1000.0F);
        // Icons are 18 pixels wide with 4 between, so they start 22 apart: 171, 193, 215, 237. The
        // row order is set by the overlay, not by the order the effects were given, and the
        // guardian angel shade covers all 18 pixels because its cooldown has just begun.
        game.server().tick(10);

        // 427x240 GUI: row of 4 is 84 wide from x 171, at y 120 + 14; 90 of 100 ticks left shade 16 of 18 pixels.
        assertEquals(List.of(
                "blood_rage@171,134-189,152", "shade 171,136-189,152" + SHADE, "'1'@184,144 ffff5555 z200",
                "time_rupture@193,134-211,152", "shade 193,136-211,152" + SHADE, "'1'@206,144 ffffaa00 z200",
                "combo_strike@215,134-233,152", "'1'@228,144 ffff6a00 z200",
                "guardian_angel@237,134-255,152", "shade 237,134-255,152" + SHADE), overlay(game));
    }

    @Test
    void j53_overlayDrawsNothingWithHiddenGuiOrForASpectator() {
        Launcher.Game game = Host.start();
        ServerPlayer p = game.player();
        give(p, ModEffects.COMBO_STRIKE.get());
        p.attack(Host.spawn(EntityType.ZOMBIE, p.m_284548_(), 2, 0, 0));
        // A lone icon is centred: (427 - 18) / 2 rounds down to 204. Its count text sits 13 right
        // and 10 down from the icon's corner.
        assertEquals(List.of("combo_strike@204,134-222,152", "'1'@217,144 ffff6a00 z200"), overlay(game));

        // With this flag set the overlay must draw nothing; it is reset before the spectator check
        // so each case tests one condition.
        game.client().f_91066_.f_92062_ = true;
        assertEquals(List.of(), overlay(game));
        game.client().f_91066_.f_92062_ = false;
        p.setGameMode(Player.GameMode.SPECTATOR);
        assertEquals(List.of(), overlay(game));
    }

    @Test
    void j41_bloodRageStacksReachTheOverlayAndLeave100TicksAfterTheLastAttack() {
        Launcher.Game game = Host.start();
        ServerPlayer p = game.player();
        LivingEntity zombie = Host.spawn(EntityType.ZOMBIE, p.m_284548_(), 2, 0, 0);
        // The effect lasts 100 ticks from tick 0, yet the stacks below outlive it: they leave 100
        // ticks after the second attack at tick 15, which is tick 115.
        p.m_7292_(new MobEffectInstance(ModEffects.BLOOD_RAGE.get(), 100, 0));
        game.server().tick(5);
        p.attack(zombie);
        game.server().tick(10);
        p.attack(zombie);
        // The second attack was at tick 15 and it is now tick 75; the 7 pixels sit at the bottom
        // of the icon, from 145 to 152.
        game.server().tick(60);
        // 40 of 100 ticks left: a 7 pixel shade.
        assertEquals(List.of("blood_rage@204,134-222,152", "shade 204,145-222,152" + SHADE, "'2'@217,144 ffff5555 z200"),
                overlay(game));
        // At tick 114 one tick is left, and 18 x 0.01 rounds to no shade; at 115 the stacks are
        // gone.
        game.server().tick(39);
        assertEquals(List.of("blood_rage@204,134-222,152", "'2'@217,144 ffff5555 z200"), overlay(game));
        game.server().tick(1);
        assertEquals(List.of(), overlay(game));
    }

    @Test
    void j32_timeRuptureOverlayCountsHitsThenShowsTheReadyBurstUntilItIsSpent() {
        Launcher.Game game = Host.start();
        ServerPlayer p = game.player();
        LivingEntity zombie = Host.spawn(EntityType.ZOMBIE, p.m_284548_(), 2, 0, 0);
        give(p, ModEffects.TIME_RUPTURE.get());
        game.server().tick(5);
        p.attack(zombie);
        game.server().tick(11);
        p.attack(zombie);
        // Window from tick 5 to 105, now 16: 89 ticks left shade 16 pixels.
        assertEquals(List.of("time_rupture@204,134-222,152", "shade 204,136-222,152" + SHADE, "'2'@217,144 ffffaa00 z200"),
                overlay(game));
        // 89 more ticks reach tick 105, the end of the window: the count gives way to the ready
        // mark.
        game.server().tick(89);
        assertEquals(List.of("time_rupture@204,134-222,152", "'!'@217,144 ffffff55 z200"), overlay(game));
        // This attack releases the stored burst, which empties the overlay at once.
        p.attack(zombie);
        assertEquals(List.of(), overlay(game));
    }

    @Test
    void j30_comboStrikeCountReachesTheOverlayAndResetsOnTheThirdHit() {
        Launcher.Game game = Host.start();
        ServerPlayer p = game.player();
        LivingEntity zombie = Host.spawn(EntityType.ZOMBIE, p.m_284548_(), 2, 0, 0);
        give(p, ModEffects.COMBO_STRIKE.get());
        List<List<String>> seen = new ArrayList<>();
        // Hits are 11 ticks apart. The third hit resets the count, so the third overlay is empty
        // instead of showing 3.
        for (int hit = 0; hit < 3; hit++) {
            p.attack(zombie);
            seen.add(overlay(game));
            game.server().tick(11);
        }
        assertEquals(List.of(
                List.of("combo_strike@204,134-222,152", "'1'@217,144 ffff6a00 z200"),
                List.of("combo_strike@204,134-222,152", "'2'@217,144 ffff6a00 z200"),
                List.of()), seen);
    }

    @Test
    void j19_guardianAngelCooldownShadeShrinksAndLeavesOnExpiryOrEffectEnd() {
        Launcher.Game game = Host.start();
        ServerPlayer p = game.player();
        give(p, ModEffects.GUARDIAN_ANGEL.get());
        game.server().tick(5);
        // The 1000 damage hit starts the cooldown, shown first as a full 18 pixel shade.
        p.m_6469_(p.m_269291_().m_269264_(), 1000.0F);
        List<String> full = List.of("guardian_angel@204,134-222,152", "shade 204,134-222,152" + SHADE);
        assertEquals(full, overlay(game));
        game.server().tick(300);
        // After 300 ticks the shade is 9 of 18 pixels, from 143 to 152, which is half. After 300
        // more it is gone, so the cooldown is 600 ticks.
        assertEquals(List.of("guardian_angel@204,134-222,152", "shade 204,143-222,152" + SHADE), overlay(game));
        game.server().tick(300);
        assertEquals(List.of(), overlay(game));

        // A second trigger after expiry brings back the full shade, and removing the effect clears
        // it at once without waiting out the cooldown.
        p.m_6469_(p.m_269291_().m_269264_(), 1000.0F);
        assertEquals(full, overlay(game));
        p.m_21195_(ModEffects.GUARDIAN_ANGEL.get());
        assertEquals(List.of(), overlay(game));
    }

    @Test
    void j54_renderersDrawSlashQuadCrossedArrowPlanesAndShadowCoreWithFlare() {
        Launcher.Game game = Host.start();
        ServerPlayer p = game.player();
        ServerLevel level = p.m_284548_();
        LivingEntity zombie = Host.spawn(EntityType.ZOMBIE, level, 0, 0, 8);
        // The slash is owned by the player, the arrow stands at 3, 2, 0, and the shadow attack at
        // -3, 1, 2 has the zombie as its target.
        level.m_7967_(new BladeSlashEntity(level, p, new Vec3(0, 0, 1), 6.0F));
        level.m_7967_(new RainArrowEntity(level, 3, 2, 0));
        level.m_7967_(new ShadowAttackEntity(level, p, zombie, new Vec3(-3, 1, 2)));
        // One client tick brings the new entities to the client before the frame at partial tick 1
        // is rendered.
        game.client().tick();
        MultiBufferSource.BufferSource buffers = game.client().renderFrame(1.0F).buffers();

        // Camera at the player's eyes (0, 1.62, 0). Slash: a 2 x 0.6 quad centred 1.4 above the owner's feet.
        List<MultiBufferSource.Vertex> slash = vertices(buffers, "coreeffects:textures/entity/blade_slash.png");
        assertEquals(4, slash.size());
        // Vertices are relative to the camera, so every expected y subtracts the eye height of
        // 1.62.
        assertQuad(slash, new Vector3f(0, 1.4F - 1.62F, 0), 2.0F, 0.6F);
        // Every slash vertex must carry the same fixed light value and full alpha.
        assertTrue(slash.stream().allMatch(v -> v.light() == 0xF000F0 && v.a() == 255));

        // Rain arrow: two 1.68 x 0.216 planes crossed at a right angle.
        List<MultiBufferSource.Vertex> arrow = vertices(buffers, "minecraft:textures/entity/projectiles/arrow.png");
        assertEquals(8, arrow.size());
        assertQuad(arrow.subList(0, 4), new Vector3f(3, 2 - 1.62F, 0), 1.68F, 0.216F);
        assertQuad(arrow.subList(4, 8), new Vector3f(3, 2 - 1.62F, 0), 1.68F, 0.216F);
        // A zero dot product between the second edges of the two planes shows they are
        // perpendicular.
        assertEquals(0.0F, edge(arrow.subList(0, 4), 1, 2).dot(edge(arrow.subList(4, 8), 1, 2)), 1e-5F);
        assertTrue(arrow.stream().allMatch(v -> v.type().name().equals("m_110458_"))); // no culling: seen from both sides

        // Shadow attack at age 0, partial tick 1: a cube of half size 0.8 x (0.4 + sin(0.5) x 0.05), then a
        // 2 x (0.3 + sin(0.8) x 0.1) flare facing the camera (all at one depth), drawn at alpha 200.
        Vector3f at = new Vector3f(-3, 1 - 1.62F, 2);
        List<MultiBufferSource.Vertex> core = vertices(buffers, "coreeffects:textures/entity/shadow/shadow_missile.png");
        assertEquals(24, core.size());
        assertTrue(core.stream().allMatch(v -> v.r() == 0x11 && v.g() == 0x11 && v.b() == 0x11 && v.a() == 255));
        // Each face side is twice the half size: 1.6 x (0.4 + sin 0.5 x 0.05), about 0.678.
        float coreSide = (float) (1.6 * (0.4 + Math.sin(0.5) * 0.05));
        for (int face = 0; face < 24; face += 4) {
            assertEquals(coreSide, edge(core.subList(face, face + 4), 0, 1).length(), 1e-4F);
            assertEquals(coreSide, edge(core.subList(face, face + 4), 1, 2).length(), 1e-4F);
        }
        // The mean of all 24 cube vertices is the cube's centre, which must be the entity's
        // camera-relative position.
        Vector3f mean = new Vector3f();
        core.forEach(v -> mean.add(v.x() / 24, v.y() / 24, v.z() / 24));
        assertEquals(0.0F, mean.distance(at), 1e-4F);
        List<MultiBufferSource.Vertex> flare = vertices(buffers, "coreeffects:textures/entity/shadow/shadow_flare.png");
        assertEquals(4, flare.size());
        // 2 x (0.3 + sin 0.8 x 0.1), about 0.743.
        float flareSide = (float) (2 * (0.3 + Math.sin(0.8) * 0.1));
        assertQuad(flare, at, flareSide, flareSide);
        // All four flare vertices share z 2, the entity's depth; green is not checked.
        assertTrue(flare.stream().allMatch(v -> Math.abs(v.z() - 2) < 1e-5 && v.r() == 0x22 && v.b() == 0x33 && v.a() == 200));
    }

    @Test
    void j54_doomedEntityGetsASpinningTntBlockOverItsHead() {
        Launcher.Game game = Host.start();
        ServerLevel level = game.player().m_284548_();
        LivingEntity doomed = Host.spawn(EntityType.ZOMBIE, level, 0, 0, 4);
        // A second zombie without the effect shows that only the doomed one gets a block.
        Host.spawn(EntityType.ZOMBIE, level, 4, 0, 4);
        doomed.m_7292_(new MobEffectInstance(ModEffects.DOOMED.get(), 1000, 0));
        // One server tick applies the effect and one client tick carries it over before rendering.
        game.server().tick(1);
        game.client().tick();

        List<BlockRenderDispatcher.Drawn> at0 = game.client().renderFrame(0.0F).blocks();
        List<BlockRenderDispatcher.Drawn> at1 = game.client().renderFrame(1.0F).blocks();
        assertEquals(1, at0.size());
        assertEquals(Blocks.f_50077_, at0.get(0).state().m_60734_());
        assertEquals(15728880, at0.get(0).light());
        // Half-size block centred (height + 0.801) above the feet, seen from the eyes at 1.62.
        Vector3f centre = at0.get(0).pose().transformPosition(new Vector3f(0.5F, 0.5F, 0.5F));
        assertEquals(0.0F, centre.distance(0, doomed.m_20206_() + 0.801F - 1.62F, 4), 1e-4F);
        // 4 degrees of spin per tick: partial ticks 0 and 1 differ by 4 degrees around the vertical.
        Vector3f c0 = at0.get(0).pose().transformPosition(new Vector3f()).sub(centre);
        Vector3f c1 = at1.get(0).pose().transformPosition(new Vector3f()).sub(centre);
        assertEquals(4.0, Math.toDegrees(Math.abs(Math.atan2(c0.z, c0.x) - Math.atan2(c1.z, c1.x))), 1e-3);
        assertEquals(c0.y, c1.y, 1e-5F);
    }

    @Test
    void j47_anInvisibleOtherPlayerIsNotDrawnButTheLocalPlayerIs() {
        Launcher.Game game = Host.start();
        ServerPlayer other = Host.join(game, 0, 0, 4);
        // Third person view draws the local player from outside, so it can appear in the drawn
        // list.
        game.client().f_91066_.thirdPersonView = true;
        game.player().m_7292_(new MobEffectInstance(MobEffects.f_19609_, 200, 0));
        other.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 200, 0));
        game.client().tick();
        List<Entity> drawn = game.client().renderFrame(1.0F).drawn();
        assertFalse(drawn.contains(game.client().clientCopy(other)));
        assertTrue(drawn.contains(game.client().f_91074_));

        // Once the effect is removed and the client ticks, the other player is drawn again.
        other.m_21195_(MobEffects.f_19609_);
        game.client().tick();
        assertTrue(game.client().renderFrame(1.0F).drawn().contains(game.client().clientCopy(other)));
    }

    @Test
    void j55_anotherPlayersSwordsIdleAroundThemStrikeWhereToldAndGoOnRemove() {
        Launcher.Game game = Host.start();
        Minecraft client = game.client();
        ServerPlayer other = Host.join(game, 0, 0, 4);
        LivingEntity zombie = Host.spawn(EntityType.ZOMBIE, other.m_284548_(), 2, 0, 7);
        other.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        other.m_7292_(new MobEffectInstance(ModEffects.BLADE_MASTER.get(), 6000, 0));
        client.tick();
        game.server().tick(1);
        // The client ticks 100 times after the server tick, so the swords have time to glide to
        // their idle spots.
        for (int i = 0; i < 100; i++) client.tick();

        // Idle: at yaw 0 the three swords glide to the player plus (-1.2, 1.3, -1), (0, 1.4, -1.3), (1.2, 1.3, -1), bobbing.
        List<ItemRenderer.Drawn> idle = client.renderFrame(1.0F).items();
        assertEquals(3, idle.size());
        float[][] offsets = {{-1.2F, 1.3F, -1.0F}, {0.0F, 1.4F, -1.3F}, {1.2F, 1.3F, -1.0F}};
        // The bob is sin(age x 0.05 + i) x 0.05, so each sword's phase depends on its index.
        int age = client.clientCopy(other).f_19797_;
        for (int i = 0; i < 3; i++) {
            ItemRenderer.Drawn d = idle.get(i);
            assertEquals(Items.IRON_SWORD, d.stack().m_41720_());
            assertEquals(ItemDisplayContext.FIXED, d.context());
            assertEquals(15728880, d.light());
            float bob = (float) Math.sin(age * 0.05F + i) * 0.05F;
            assertEquals(0.0F, world(d.pose()).distance(offsets[i][0], offsets[i][1] + bob, 4 + offsets[i][2]), 1e-3F);
        }

        // A hit sends three Attack messages: each sword winds up 3 ticks and reaches the target's middle after 4 more.
        other.attack(zombie);
        // After the 7 ticks every sword is at the zombie's middle: x 2, half its height, z 7.
        for (int i = 0; i < 7; i++) client.tick();
        Vector3f target = new Vector3f(2, zombie.m_20206_() * 0.5F, 7);
        for (ItemRenderer.Drawn d : client.renderFrame(1.0F).items()) {
            assertEquals(0.0F, world(d.pose()).distance(target), 1e-4F);
        }

        // Emptying the main hand must remove every sword after one server tick and one client
        // tick.
        other.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        game.server().tick(1);
        client.tick();
        assertEquals(List.of(), client.renderFrame(1.0F).items());
    }

    @Test
    void j55_theLocalPlayersOwnSwordsStrikeWhereToldAndGoOnRemove() {
        Launcher.Game game = Host.start();
        Minecraft client = game.client();
        ServerPlayer p = game.player();
        client.f_91066_.thirdPersonView = true;
        LivingEntity zombie = Host.spawn(EntityType.ZOMBIE, p.m_284548_(), 2, 0, 3);
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        p.m_7292_(new MobEffectInstance(ModEffects.BLADE_MASTER.get(), 6000, 0));
        client.tick();
        game.server().tick(1);
        // Only the count of three swords is checked here, not their idle positions, so 20 client
        // ticks are enough.
        for (int i = 0; i < 20; i++) client.tick();
        assertEquals(3, client.renderFrame(1.0F).items().size());

        p.attack(zombie);
        for (int i = 0; i < 7; i++) client.tick();
        for (ItemRenderer.Drawn d : client.renderFrame(1.0F).items()) {
            assertEquals(0.0F, world(d.pose()).distance(new Vector3f(2, zombie.m_20206_() * 0.5F, 3)), 1e-4F);
        }

        p.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        game.server().tick(1);
        client.tick();
        assertEquals(List.of(), client.renderFrame(1.0F).items());
    }

    @Test
    void j56_attackKeyWithSwordAndBladeSlashMakesTheServerLaunchOneSlashPerPress() {
        Launcher.Game game = Host.start();
        ServerPlayer p = game.player();
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        p.m_7292_(new MobEffectInstance(ModEffects.BLADE_SLASH.get(), 6000, 0));
        game.client().tick();
        // Packets are counted from this point, so anything sent on earlier ticks is left out.
        int before = slashPackets();
        game.client().f_91066_.f_92096_.setDown(true);
        // Two ticks with the key held send exactly one packet, so holding the key counts as one
        // press, not one per tick.
        game.client().tick();
        game.client().tick();

        assertEquals(1, slashPackets() - before);
        // The server handles the packet by spawning one slash within 9 blocks, owned by the
        // sender.
        List<BladeSlashEntity> slashes = p.m_284548_().m_45976_(BladeSlashEntity.class, new AABB(-9, -9, -9, 9, 9, 9));
        assertEquals(1, slashes.size());
        assertEquals(p, slashes.get(0).m_19749_());
    }

    @Test
    void j56_noSlashMessageWithAScreenOpenOrWithoutSwordOrEffect() {
        Launcher.Game game = Host.start();
        Minecraft client = game.client();
        ServerPlayer p = game.player();
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        p.m_7292_(new MobEffectInstance(ModEffects.BLADE_SLASH.get(), 6000, 0));
        int before = slashPackets();

        // Three presses, each missing one condition: a screen is open, a bow replaces the sword,
        // or the effect is removed. None may send a packet or spawn a slash.
        client.f_91080_ = new Screen("inventory");
        press(client);
        client.f_91080_ = null;
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        press(client);
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        p.m_21195_(ModEffects.BLADE_SLASH.get());
        press(client);

        assertEquals(0, slashPackets() - before);
        assertEquals(List.of(), p.m_284548_().m_45976_(BladeSlashEntity.class, new AABB(-9, -9, -9, 9, 9, 9)));
    }

    // ---- helpers ----

    private static void give(LivingEntity entity, MobEffect... effects) {
        // 6000 ticks is longer than any test here runs, so no given effect ends during a test.
        for (MobEffect effect : effects) entity.m_7292_(new MobEffectInstance(effect, 6000, 0));
    }

    /** One client tick (the client catches up with the server), then the GUI of one frame, each drawing in short. */
    private static List<String> overlay(Launcher.Game game) {
        game.client().tick();
        List<String> out = new ArrayList<>();
        // Only the GUI draws of a frame at partial tick 1 are read.
        for (GuiGraphics.Drawn d : game.client().renderFrame(1.0F).gui().drawn()) {
            String box = d.x1() + "," + d.y1() + "-" + d.x2() + "," + d.y2();
            out.add(switch (d.kind()) {
                // Blits keep only the texture's file name, such as blood_rage, so the expected
                // strings need no path.
                case BLIT -> d.texture().getPath().replace("textures/mob_effect/", "").replace(".png", "") + "@" + box;
                case FILL -> "shade " + box + " " + Integer.toHexString(d.color()) + " z" + (int) d.z();
                // A text drawn without shadow gets " flat" added; none of the expected texts have
                // it.
                case TEXT -> "'" + d.text() + "'@" + d.x1() + "," + d.y1() + " " + Integer.toHexString(d.color())
                        + (d.shadow() ? "" : " flat") + " z" + (int) d.z();
            });
        }
        return out;
    }

    /**
     * The key is pressed on one tick and released on the next, so each call is a separate press.
     */
    private static void press(Minecraft client) {
        client.f_91066_.f_92096_.setDown(true);
        client.tick();
        client.f_91066_.f_92096_.setDown(false);
        client.tick();
    }

    private static int slashPackets() {
        // Counts every BladeSlashPacket the channel has recorded as sent to the server.
        return (int) ModNetwork.CHANNEL.sent().stream()
                .filter(s -> s.target().equals("SERVER") && s.message() instanceof BladeSlashPacket).count();
    }

    private static List<MultiBufferSource.Vertex> vertices(MultiBufferSource.BufferSource buffers, String texture) {
        // Picks vertices by their render type's texture and keeps buffer order, so quads stay in
        // groups of four.
        return buffers.vertices().stream().filter(v -> v.type().texture().toString().equals(texture)).toList();
    }

    private static Vector3f edge(List<MultiBufferSource.Vertex> quad, int from, int to) {
        MultiBufferSource.Vertex a = quad.get(from), b = quad.get(to);
        return new Vector3f(b.x() - a.x(), b.y() - a.y(), b.z() - a.z());
    }

    /** A quad of four vertices: centred at centre, sides long (0 to 1) and wide (1 to 2). */
    private static void assertQuad(List<MultiBufferSource.Vertex> quad, Vector3f centre, float length, float width) {
        // The mean of the four corners is the centre of any parallelogram, whatever order the
        // corners are in.
        Vector3f mean = new Vector3f();
        quad.forEach(v -> mean.add(v.x() / 4, v.y() / 4, v.z() / 4));
        assertEquals(0.0F, mean.distance(centre), 1e-4F, "centre " + mean);
        assertEquals(length, edge(quad, 0, 1).length(), 1e-4F);
        assertEquals(width, edge(quad, 1, 2).length(), 1e-4F);
    }

    /** Where a drawing's pose puts its origin in the world: camera-relative plus the camera at the eyes (0, 1.62, 0). */
    private static Vector3f world(Matrix4f pose) {
        // Adds back the eye height; x and z need no change because the camera stands at 0, 0.
        return pose.transformPosition(new Vector3f()).add(0, 1.62F, 0);
    }
}
