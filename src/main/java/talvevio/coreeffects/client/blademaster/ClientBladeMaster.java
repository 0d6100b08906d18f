/*
 * Animates up to three floating sword copies around one player on the client. Each tick, tick()
 * caches the player's held SwordItem and moves every BladeInstance through an IDLE, WINDUP,
 * ATTACK, RETURN state machine, which stores world positions and angles along with their
 * previous-tick values. render() blends those two snapshots by partialTick and draws the cached
 * sword at each blade, relative to the player's interpolated position. triggerAttack sends one
 * blade toward a hit point, and particles spawn during the swing.
 */
package talvevio.coreeffects.client.blademaster;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ClientBladeMaster {
    /**
     * Not final, because updatePlayerRef replaces it. BladeInstance code reads it through the
     * outer instance.
     */
    private Player player;
    private final List<BladeInstance> blades;
    /**
     * Holds f_41583_ until a tick sees a SwordItem in the main hand, and render returns early
     * while m_41619_ is true for it. After that, the last sword seen stays in place even when the
     * hand changes.
     */
    private ItemStack swordStack = ItemStack.f_41583_;

    // Offsets relative to player's Y + height + facing
    // x: right/left, y: up/down, z: forward/back
    private static final float[][] BLADE_OFFSETS = {
            {-1.2f, 1.3f, -1.0f}, // Left
            {0.0f, 1.4f, -1.3f},  // Center (higher/behind)
            {1.2f, 1.3f, -1.0f}   // Right
    };

    public ClientBladeMaster(Player player, int bladeCount) {
        this.player = player;
        this.blades = new ArrayList<>();

        // Counts above 3 are clamped to the rows of BLADE_OFFSETS. A zero or negative count
        // creates no blades, and render then returns early.
        int actualCount = Math.min(bladeCount, 3);
        for (int i = 0; i < actualCount; i++) {
            blades.add(new BladeInstance(i, BLADE_OFFSETS[i]));
        }
    }

    public void updatePlayerRef(Player p) {
        this.player = p;
    }

    public void triggerAttack(int bladeIndex, double hitX, double hitY, double hitZ) {
        // Any index outside the blade list is ignored, including indices the sender expected to
        // exist when fewer blades were created.
        if (bladeIndex >= 0 && bladeIndex < blades.size()) {
            blades.get(bladeIndex).startAttack(new Vec3(hitX, hitY, hitZ));
        }
    }

    public void tick() {
        // Cache the sword stack in case it disappears or changes
        ItemStack mainHand = player.m_21205_();
        // The cache is replaced only while a SwordItem is held, so switching away keeps the
        // previous sword drawn.
        if (mainHand.m_41720_() instanceof SwordItem) {
            swordStack = mainHand.m_41777_();
        }

        for (BladeInstance blade : blades) {
            blade.tick(player);
        }
    }

    // Client render call per frame
    public void render(PoseStack poseStack, MultiBufferSource buffer, float partialTick) {
        if (swordStack.m_41619_() || blades.isEmpty())
            return;

        // The push here and the pop at the end keep the blade transforms from leaking into the
        // rest of the player render.
        poseStack.m_85836_();

        // The pose stack is positioned at the player, so blades are drawn
        // relative to the interpolated player position.
        double px = Mth.m_14139_(partialTick, player.f_19790_, player.m_20185_());
        double py = Mth.m_14139_(partialTick, player.f_19791_, player.m_20186_());
        double pz = Mth.m_14139_(partialTick, player.f_19792_, player.m_20189_());

        for (BladeInstance blade : blades) {
            blade.render(poseStack, buffer, partialTick, px, py, pz, swordStack);
        }

        poseStack.m_85849_();
    }

    /**
     * A non-static inner class: it reads the outer player field for the tick count, facing and
     * level. In tick, the player parameter shadows that field.
     */
    private class BladeInstance {
        private final int index;
        private final float[] offset; // Base offset relative to the player

        // State (world coordinates)
        private double x, y, z;
        /**
         * Copies of x, y and z from the previous tick. tick saves them before moving the blade,
         * and render blends the two sets.
         */
        private double prevX, prevY, prevZ;
        private float rotY, prevRotY;
        private float tiltX, prevTiltX;
        private float swingProgress, prevSwingProgress;

        enum State {
            IDLE, WINDUP, ATTACK, RETURN
        }

        /**
         * startAttack is the only way out of IDLE. WINDUP lasts WINDUP_TICKS, ATTACK lasts
         * ATTACK_TICKS and RETURN lasts RETURN_TICKS, so a full attack spans 3 + 4 + 6 = 13 ticks.
         */
        private State state = State.IDLE;
        /**
         * Counts ticks within the current state and is reset to 0 on each transition.
         */
        private float attackTimer = 0;
        private Vec3 idlePos;
        private Vec3 attackStartPos;
        /**
         * Null while no attack is pending. ATTACK with a null target jumps straight to RETURN, and
         * RETURN clears the target on reaching IDLE.
         */
        private Vec3 attackTargetPos;

        private static final float WINDUP_TICKS = 3;
        private static final float ATTACK_TICKS = 4;
        private static final float RETURN_TICKS = 6;

        BladeInstance(int index, float[] offset) {
            this.index = index;
            this.offset = offset;
            // A new blade starts at the player's x and z, 1.0 above m_20186_, not at its offset
            // slot. It then drifts out to its slot during IDLE.
            this.x = this.prevX = player.m_20185_();
            this.y = this.prevY = player.m_20186_() + 1.0;
            this.z = this.prevZ = player.m_20189_();
        }

        void tick(Player player) {
            // Saving the previous values before any update is what render blends from. Without
            // this step, prev would equal the current values and frames would jump from tick to
            // tick.
            prevX = x;
            prevY = y;
            prevZ = z;
            prevRotY = rotY;
            prevTiltX = tiltX;
            prevSwingProgress = swingProgress;

            // idlePos is recomputed every tick, in every state, because IDLE, WINDUP and RETURN
            // all steer relative to it.
            calculateIdlePosition(player); // Calculate where it SHOULD be relative to player

            switch (state) {
                case IDLE -> updateIdle();
                case WINDUP -> updateWindup();
                case ATTACK -> updateAttack();
                case RETURN -> updateReturn();
            }
        }

        private void calculateIdlePosition(Player player) {
            // Rotate offset by player YAW
            // We rotate the X/Z offset, but keep Y offset static (relative to model)
            float yaw = player.m_146908_() * ((float) Math.PI / 180F);
            float cos = Mth.m_14089_(yaw);
            float sin = Mth.m_14031_(yaw);

            // Standard Y-axis rotation
            double dx = offset[0] * cos - offset[2] * sin;
            double dz = offset[0] * sin + offset[2] * cos;
            double dy = offset[1];

            // Add player position
            idlePos = new Vec3(
                    player.m_20185_() + dx,
                    player.m_20186_() + dy, // Height above the player's feet
                    player.m_20189_() + dz);
        }

        private void updateIdle() {
            // Adding the index to the phase keeps the blades bobbing out of step. bobY stays
            // within ±0.05.
            float time = player.f_19797_ * 0.05f + index;
            float bobY = Mth.m_14031_(time) * 0.05f;

            // Smoothly interpolate to idle position
            float lerpSpeed = 0.1f;
            x = Mth.m_14139_(lerpSpeed, x, idlePos.f_82479_);
            y = Mth.m_14139_(lerpSpeed, y, idlePos.f_82480_ + bobY);
            z = Mth.m_14139_(lerpSpeed, z, idlePos.f_82481_);

            // Rotate blades to face forward/travel
            rotY = player.m_146908_() + 180f + (index - 1) * 15f;

            // Idle Tilt sway
            tiltX = 15f + Mth.m_14031_(time * 0.5f) * 5f;
            swingProgress = 0;
        }

        private void updateWindup() {
            attackTimer++;

            // Pull back behind head
            Vec3 backPos = idlePos.m_82549_(player.m_20154_().m_82490_(-0.5).m_82520_(0, 0.3, 0));

            // Move towards backPos quickly
            float speed = 0.3f;
            x = Mth.m_14139_(speed, x, backPos.f_82479_);
            y = Mth.m_14139_(speed, y, backPos.f_82480_);
            z = Mth.m_14139_(speed, z, backPos.f_82481_);

            // Raise and tilt back
            rotY = Mth.m_14189_(0.2f, rotY, player.m_146908_() + 180f + 45f); // Point back
            tiltX = Mth.m_14179_(0.2f, tiltX, -30f); // Tilt up

            // After three windup ticks, the position actually reached becomes attackStartPos,
            // replacing the one saved in startAttack.
            if (attackTimer >= WINDUP_TICKS) {
                state = State.ATTACK;
                attackTimer = 0;
                attackStartPos = new Vec3(x, y, z); // Save current pos
            }
        }

        private void updateAttack() {
            attackTimer++;
            // progress runs 0.25, 0.5, 0.75 and 1.0 over the four attack ticks.
            float progress = attackTimer / ATTACK_TICKS;

            if (attackTargetPos == null) {
                state = State.RETURN;
                attackTimer = 0;
                return;
            }

            // Bezier Curve: Start -> Control -> Target
            // Control point arcs above the path
            float t = progress;
            // Smoothstep eases both ends: 0.25 gives 0.15625, 0.5 gives 0.5, 0.75 gives 0.84375
            // and 1.0 gives 1.0. So on the last tick the blade lands exactly on the target.
            t = t * t * (3 - 2 * t); // Smoothstep

            // Midpoint for arc
            Vec3 control = attackStartPos.m_165921_(attackTargetPos, 0.5).m_82520_(0, 0.8, 0);

            // Quadratic Bezier formula
            // B(t) = (1-t)^2 * P0 + 2(1-t)t * P1 + t^2 * P2
            Vec3 target = attackStartPos.m_82490_((1 - t) * (1 - t))
                    .m_82549_(control.m_82490_(2 * (1 - t) * t))
                    .m_82549_(attackTargetPos.m_82490_(t * t));

            x = target.f_82479_;
            y = target.f_82480_;
            z = target.f_82481_;

            // Rotate to point AT target
            Vec3 dir = attackTargetPos.m_82546_(attackStartPos).m_82541_();
            // The angle comes from the straight start-to-target direction, not from the curve's
            // tangent, so it stays fixed for the whole swing.
            rotY = (float) Math.toDegrees(Math.atan2(dir.f_82481_, dir.f_82479_)) - 90f;

            // Swing tilt (wind up -> stab)
            tiltX = Mth.m_14179_(t, -30f, 60f);

            // Spin!
            swingProgress = t;

            // Trail particles spawn once, on the second attack tick, when the blade sits at the t
            // 0.5 point of the curve.
            if (attackTimer == 2) {
                spawnTrailEffect();
            }

            // On the fourth tick the blade sits on the target, so the impact burst appears there.
            if (attackTimer >= ATTACK_TICKS) {
                spawnImpactEffect();
                state = State.RETURN;
                attackTimer = 0;
            }
        }

        private void updateReturn() {
            attackTimer++;

            float speed = 0.15f;
            x = Mth.m_14139_(speed, x, idlePos.f_82479_);
            y = Mth.m_14139_(speed, y, idlePos.f_82480_);
            z = Mth.m_14139_(speed, z, idlePos.f_82481_);

            // The same fan angle as updateIdle, so IDLE picks up where RETURN leaves the rotation.
            float targetRot = player.m_146908_() + 180f + (index - 1) * 15f;
            rotY = Mth.m_14189_(0.1f, rotY, targetRot);
            tiltX = Mth.m_14179_(0.1f, tiltX, 15f);
            swingProgress = Mth.m_14179_(0.1f, swingProgress, 0f);

            // RETURN ends after six ticks even if the blade has not reached idlePos. At 0.15 per
            // tick, about 0.38 of the starting gap is left (0.85^6), and IDLE closes it at the
            // slower rate.
            if (attackTimer >= RETURN_TICKS) {
                state = State.IDLE;
                attackTimer = 0;
                attackTargetPos = null;
            }
        }

        void startAttack(Vec3 targetPos) {
            // Requests during WINDUP or ATTACK are dropped. During RETURN, the blade restarts its
            // windup from wherever it is.
            if (state == State.IDLE || state == State.RETURN) {
                this.attackTargetPos = targetPos;
                this.attackTimer = 0;
                this.state = State.WINDUP;
                // Capture current VISUAL position as start
                this.attackStartPos = new Vec3(x, y, z);
            }
        }

        /**
         * Only reads state; all motion happens in tick. Frames between ticks blend the prev and
         * current values by partialTick.
         */
        void render(PoseStack poseStack, MultiBufferSource buffer, float partialTick, double px, double py, double pz,
                ItemStack stack) {
            // Interpolate for smooth animation
            double ix = Mth.m_14139_(partialTick, prevX, x);
            double iy = Mth.m_14139_(partialTick, prevY, y);
            double iz = Mth.m_14139_(partialTick, prevZ, z);

            float yaw = Mth.m_14189_(partialTick, prevRotY, rotY);
            float pitch = Mth.m_14179_(partialTick, prevTiltX, tiltX);
            float spin = Mth.m_14179_(partialTick, prevSwingProgress, swingProgress);

            poseStack.m_85836_();

            // Translate to relative position
            poseStack.m_85837_(ix - px, iy - py, iz - pz);

            // Yaw, then Pitch (Tilt), then Spin.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch)); // Pitch up/down

            // Spin logic for attack
            if (spin > 0) {
                // Spin around Z on top of the Yaw/Pitch.
                float spinAng = Mth.m_14031_(spin * (float) Math.PI) * 45f;
                poseStack.m_252781_(Axis.f_252403_.m_252977_(spinAng));

                // Thrust forward scale
                float scale = 1.0f + Mth.m_14031_(spin * (float) Math.PI) * 0.2f;
                poseStack.m_85841_(scale, scale, scale);
            }

            // Base size scale
            poseStack.m_85841_(0.8f, 0.8f, 0.8f);

            // Render item
            Minecraft.m_91087_().m_91291_().m_269128_(
                    stack,
                    ItemDisplayContext.FIXED,
                    15728880, // Always bright to be visible
                    OverlayTexture.f_118083_,
                    poseStack,
                    buffer,
                    null, // Level optional
                    0);

            poseStack.m_85849_();
        }

        private void spawnTrailEffect() {
            Level level = player.m_9236_();
            // The travel direction from attackStartPos to the current position. Scaled by 0.1, it
            // becomes every particle's velocity.
            Vec3 direction = new Vec3(x, y, z).m_82546_(attackStartPos).m_82541_();
            for (int i = 0; i < 8; i++) {
                // i / 8 places eight particles from the start up to 7/8 of the way, so none lands
                // on the current position itself.
                double t = i / 8.0;
                double px = Mth.m_14139_(t, attackStartPos.f_82479_, x);
                double py = Mth.m_14139_(t, attackStartPos.f_82480_, y);
                double pz = Mth.m_14139_(t, attackStartPos.f_82481_, z);
                level.m_7106_(ParticleTypes.f_123766_,
                        px, py, pz,
                        direction.f_82479_ * 0.1, direction.f_82480_ * 0.1, direction.f_82481_ * 0.1);
            }
        }

        private void spawnImpactEffect() {
            Level level = player.m_9236_();
            RandomSource random = level.f_46441_;
            // The fallback to the blade position never triggers from ATTACK, which returns early
            // when attackTargetPos is null before it can get here.
            double ix = attackTargetPos != null ? attackTargetPos.f_82479_ : x;
            double iy = attackTargetPos != null ? attackTargetPos.f_82480_ : y;
            double iz = attackTargetPos != null ? attackTargetPos.f_82481_ : z;

            for (int i = 0; i < 12; i++) {
                level.m_7106_(ParticleTypes.f_123766_,
                        ix + (random.m_188500_() - 0.5) * 0.8,
                        iy + (random.m_188500_() - 0.5) * 0.8,
                        iz + (random.m_188500_() - 0.5) * 0.8,
                        (random.m_188500_() - 0.5) * 0.3,
                        (random.m_188500_() - 0.5) * 0.3,
                        (random.m_188500_() - 0.5) * 0.3);
            }
            // Enchant particles for magic feel
            for (int i = 0; i < 6; i++) {
                level.m_7106_(ParticleTypes.f_123797_,
                        ix, iy, iz,
                        (random.m_188500_() - 0.5) * 0.5,
                        (random.m_188500_() - 0.5) * 0.5,
                        (random.m_188500_() - 0.5) * 0.5);
            }
        }
    }
}
