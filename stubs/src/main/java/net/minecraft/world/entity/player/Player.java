// Stand-in for Minecraft 1.20.1: Player, a named living entity with abilities, food, a game mode and its actions.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class Player extends LivingEntity {
    // Host: the game modes a player can be in.
    public enum GameMode { SURVIVAL, CREATIVE, SPECTATOR }

    private final String name;
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private GameMode gameMode = GameMode.SURVIVAL;
    // Host: how many times the abilities were sent (m_6885_).
    public int abilityUpdates;

    public Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(uuid);
        m_21051_(Attributes.f_22281_).setBaseValue(1.0D);
        m_21051_(Attributes.f_22279_).setBaseValue(0.1D);
        m_21153_(m_21233_());
    }

    @Override
    public float getEyeHeight() { return 1.62F; }

    @Override
    public Component m_7755_() { return Component.literal(name); }
    // Host: the profile name.
    public String getPlayerName() { return name; }

    public Abilities m_150110_() { return abilities; }
    // onUpdateAbilities: the abilities are sent (counted).
    public void m_6885_() { abilityUpdates++; }
    public FoodData m_36324_() { return foodData; }

    // ---- game mode ----
    public GameMode getGameMode() { return gameMode; }

    // Host: sets the game mode and the abilities that go with it, then sends them.
    public void setGameMode(GameMode mode) {
        this.gameMode = mode;
        abilities.f_35936_ = mode != GameMode.SURVIVAL;
        abilities.instabuild = mode == GameMode.CREATIVE;
        abilities.invulnerable = mode != GameMode.SURVIVAL;
        abilities.f_35935_ = mode == GameMode.SPECTATOR || (mode == GameMode.CREATIVE && abilities.f_35935_);
        m_6885_();
    }

    public boolean m_7500_() { return gameMode == GameMode.CREATIVE; }
    @Override
    public boolean m_5833_() { return gameMode == GameMode.SPECTATOR; }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || abilities.invulnerable;
    }

    @Override
    public SoundSource m_5720_() { return SoundSource.PLAYERS; }

    // ---- actions ----
    // Host: AttackEntityEvent; unless cancelled, hurts the target with playerAttack for the ATTACK_DAMAGE value.
    public boolean attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return false;
        // Minecraft also applies attack cooldown, crits, enchantment damage, knockback and sweeps;
        // here only the ATTACK_DAMAGE value is dealt.
        float damage = (float) m_21133_(Attributes.f_22281_);
        return target.m_6469_(m_269291_().m_269075_(this), damage);
    }

    // Host: the speed at which the player breaks the block at pos: 1 by hand, a fifth of it off the ground;
    // PlayerEvent.BreakSpeed may change it (cancelled: the block cannot be broken, -1).
    public float breakSpeed(BlockPos pos) {
        // The held tool, Efficiency, Haste, Mining Fatigue and water, which Minecraft applies, are
        // ignored here.
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, m_9236_().m_8055_(pos), m_20096_() ? 1.0F : 0.2F, pos);
        return MinecraftForge.EVENT_BUS.post(event) ? -1.0F : event.getNewSpeed();
    }

    // Host: drinking a potion adds a copy of each of its effect instances.
    public void drink(Potion potion) {
        for (MobEffectInstance inst : potion.getEffects()) {
            m_7292_(new MobEffectInstance(inst));
        }
    }

    // Host: releases a drawn bow with power 0..1: an Arrow owned by the player, aimed with m_37251_, added to the level.
    // A bow must be in a hand (main hand first); below 0.1 power nothing is shot (null).
    public Arrow shootBow(float power) {
        ItemStack bow = m_21205_().m_41720_() instanceof BowItem ? m_21205_() : m_21206_();
        if (!(bow.m_41720_() instanceof BowItem)) throw new IllegalStateException("no bow in hand");
        power = Math.min(1.0F, power);
        if (power < 0.1F) return null;
        // Unlike BowItem, no arrow is used up, the bow takes no damage and no ArrowLooseEvent is
        // posted.
        Arrow arrow = new Arrow(m_9236_(), this);
        arrow.m_37251_(this, m_146909_(), m_146908_(), 0.0F, power * 3.0F, 1.0F);
        if (power == 1.0F) arrow.m_36762_(true);
        int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, bow);
        if (powerLevel > 0) arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5 + 0.5);
        int punch = EnchantmentHelper.m_44843_(Enchantments.f_44989_, bow);
        if (punch > 0) arrow.m_36735_(punch);
        if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, bow) > 0) arrow.m_20254_(100);
        arrow.f_36705_ = m_7500_() ? AbstractArrow.Pickup.CREATIVE_ONLY : AbstractArrow.Pickup.ALLOWED;
        m_9236_().m_7967_(arrow);
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS,
                1.0F, 1.0F / (m_9236_().m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);
        return arrow;
    }
}
