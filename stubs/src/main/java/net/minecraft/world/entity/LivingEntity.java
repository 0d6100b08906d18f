// Stand-in for Minecraft 1.20.1: LivingEntity, an entity with health, attributes, effects, equipment and a brain.
package net.minecraft.world.entity;

import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

/**
 * A living entity whose tick, effects, damage, healing, falls and equipment changes post Forge
 * events before they change state. Health is kept within zero and max health by m_21153_, and
 * tickEffects, addEffect and m_21195_ keep the effect map in step with the attribute map.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Brain<?> brain = new Brain<>();
    private float health;
    private float lastHurt;
    private boolean blocking;
    @Nullable private LivingEntity lastHurtByMob;
    public int deathTime;
    public int f_20916_;
    public int f_20917_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = m_21233_();
    }

    @Override
    protected void m_8097_() {}
    @Override
    protected void m_7378_(CompoundTag tag) { health = tag.m_128457_("Health"); }
    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    // ---- tick ----
    // tick: posts LivingTickEvent (cancelled: no tick), then the base tick, timers, effects and death.
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ > 0) f_19802_--;
        if (!m_9236_().f_46443_) tickEffects();
        if (health <= 0.0F) tickDeath();
    }

    // Host: runs each effect's tick, counts its duration down and removes it at zero.
    protected void tickEffects() {
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(inst.m_19544_()) != inst) continue;
            if (inst.m_19557_() > 0) {
                if (inst.m_19544_().m_6584_(inst.m_19557_(), inst.m_19564_())) {
                    inst.m_19544_().m_6742_(this, inst.m_19564_());
                }
                inst.tickDown();
            }
            if (inst.m_19557_() <= 0 && activeEffects.get(inst.m_19544_()) == inst) {
                MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, inst));
                activeEffects.remove(inst.m_19544_());
                onEffectRemoved(inst);
            }
        }
        if (m_21023_(MobEffects.f_19609_)) m_6842_(true);
    }

    // Host: a dead entity is removed 20 ticks after dying (players stay for respawn).
    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !(this instanceof net.minecraft.world.entity.player.Player)) m_146870_();
    }

    // ---- effects ----
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    // addEffect: Applicable (DENY refuses); new -> stored, Added, m_6385_; stronger/longer -> m_6386_ then m_6385_.
    public boolean m_7292_(MobEffectInstance inst) { return addEffect(inst, null); }

    // Host: addEffect with the entity that caused it.
    public boolean addEffect(MobEffectInstance inst, @Nullable Entity source) {
        MobEffectEvent.Applicable applicable = new MobEffectEvent.Applicable(this, inst);
        MinecraftForge.EVENT_BUS.post(applicable);
        if (applicable.getResult() == Event.Result.DENY) return false;
        MobEffectInstance old = activeEffects.get(inst.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, inst, source));
        if (old == null) {
            activeEffects.put(inst.m_19544_(), inst);
            inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
            if (inst.m_19544_() == MobEffects.f_19609_) m_6842_(true);
            return true;
        }
        if (old.update(inst)) {
            old.m_19544_().m_6386_(this, attributes, old.m_19564_());
            old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            return true;
        }
        return false;
    }

    // removeEffect: Remove (cancelable), then m_6386_.
    public boolean m_21195_(MobEffect effect) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) return false;
        MobEffectInstance inst = activeEffects.remove(effect);
        if (inst == null) return false;
        onEffectRemoved(inst);
        return true;
    }

    private void onEffectRemoved(MobEffectInstance inst) {
        inst.m_19544_().m_6386_(this, attributes, inst.m_19564_());
        if (inst.m_19544_() == MobEffects.f_19609_) m_6842_(false);
    }

    // ---- attributes and health ----
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.getValue(attribute); }
    public AttributeMap m_21204_() { return attributes; }

    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    // heal: LivingHealEvent (cancelled: none), capped at max health.
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (event.getAmount() <= 0.0F || health <= 0.0F) return;
        m_21153_(health + event.getAmount());
    }

    // Host: may this source hurt the entity at all.
    public boolean isInvulnerableTo(DamageSource source) { return m_213877_(); }

    // hurt: LivingAttackEvent; invulnerability window; LivingHurtEvent; health drops; death at 0.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike the game, this stub never lets a raised shield stop the damage.
        if (m_9236_().f_46443_ || isDeadOrDying() || m_213877_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // Here isInvulnerableTo only checks removal, while the game also honours the invulnerable
        // flag and fire and fall immunities.
        if (isInvulnerableTo(source)) return false;
        boolean fresh = true;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            actuallyHurt(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        if (fresh) f_19864_ = true;
        return true;
    }

    // Host: LivingHurtEvent may change or cancel the amount; then LivingDamageEvent, with what health is
    // to lose, may too; then health drops.
    protected void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (event.getAmount() <= 0.0F) return;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, event.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        float dealt = damage.getAmount();
        if (dealt <= 0.0F) return;
        // No armour, Resistance, enchantment or absorption reduction is applied here, unlike the
        // game.
        m_21153_(health - dealt);
    }

    // Host: a fall: LivingFallEvent (cancelled: none), else distance - 3 damage (times the multiplier).
    public void fall(float distance) {
        LivingFallEvent event = new LivingFallEvent(this, distance, 1.0F);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        // The game also subtracts Jump Boost levels from the distance, which this stub does not.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage > 0) m_6469_(m_269291_().fall(), damage);
    }

    public void m_6703_(@Nullable LivingEntity attacker) { this.lastHurtByMob = attacker; }
    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    // ---- equipment ----
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    // Host: puts a stack in a slot: LivingEquipmentChangeEvent, then the items' attribute modifiers swap.
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        // In the game this method is abstract and the change event comes from the per-tick
        // equipment check, while here it fires at once.
        ItemStack from = m_6844_(slot);
        equipment.put(slot, stack);
        if (from == stack) return;
        MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, from, stack));
        if (!from.m_41619_()) {
            for (Map.Entry<Attribute, AttributeModifier> e : from.m_41638_(slot).entries()) {
                AttributeInstance inst = attributes.m_22146_(e.getKey());
                if (inst != null) inst.m_22130_(e.getValue());
            }
        }
        if (!stack.m_41619_()) {
            Multimap<Attribute, AttributeModifier> mods = stack.m_41638_(slot);
            for (Map.Entry<Attribute, AttributeModifier> e : mods.entries()) {
                AttributeInstance inst = attributes.m_22146_(e.getKey());
                if (inst != null) inst.m_22125_(e.getValue());
            }
        }
    }

    // Host: what a client copy receives from the server: a slot's stack, with no event and no modifiers.
    public void setItemSlotQuietly(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    // Host: what a client copy receives from the server: copies of the effects, with no events and no modifiers.
    public void replaceEffectsQuietly(Collection<MobEffectInstance> effects) {
        activeEffects.clear();
        for (MobEffectInstance inst : effects) activeEffects.put(inst.m_19544_(), new MobEffectInstance(inst));
    }

    // isBlocking: raising a shield held in either hand.
    public boolean m_21254_() {
        // The game instead tests for an item in use with the block animation held for at least 5
        // ticks, while here the flag set by setBlocking decides.
        return blocking && (m_21205_().m_41720_() instanceof ShieldItem || m_21206_().m_41720_() instanceof ShieldItem);
    }
    // Host: raises or lowers the held shield.
    public void setBlocking(boolean blocking) { this.blocking = blocking; }

    public Brain<?> m_6274_() { return brain; }

    @Override
    public boolean m_6087_() { return !m_213877_(); }
    @Override
    public boolean m_6094_() { return m_6084_() && !m_5833_(); }
}
