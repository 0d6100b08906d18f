/*
 * A beneficial effect that adds three MULTIPLY_BASE modifiers, on attributes f_22281_, f_22284_
 * and f_22279_, sized by the effect level. m_6385_ clears this effect's modifiers and then adds
 * fresh ones, while m_6386_ only clears them. m_6742_ re-runs m_6385_ on the entity's own
 * attribute map, and m_6584_ returns true for every duration and amplifier. The three fixed UUIDs
 * tie each modifier to this effect, so later calls can find it and remove it.
 */
package talvevio.coreeffects.effects.beneficial;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PhoenixWingsEffect extends MobEffect {
    /**
     * The UUIDs stay the same across calls, so removeAllModifiers removes exactly the modifier
     * this effect put on each of the three attributes.
     */
    private static final UUID PHOENIX_DAMAGE_UUID = UUID.fromString("c3d4e5f6-a7b8-9012-cdef-345678901234");
    private static final UUID PHOENIX_ARMOR_UUID = UUID.fromString("d4e5f6a7-b8c9-0123-defa-456789012345");
    private static final UUID PHOENIX_SPEED_UUID = UUID.fromString("e5f6a7b8-c9d0-1234-efab-567890123456");
    
    public PhoenixWingsEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF4500); // Orange Red
    }
    
    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        // Amplifier 0 is level 1; for example, amplifier 2 gives level 3, a damage amount of 0.9,
        // an armor amount of 0.075 and a speed amount of 0.06.
        int level = amplifier + 1;
        // Clearing first leaves at most one modifier per UUID after each call, so a changed
        // amplifier replaces the old amounts instead of stacking beside them.
        removeAllModifiers(attributeMap);
        
        // +30% Damage, +2.5% Armor, +2% Speed per level
        double damageBonus = level * 0.3; // 30% per level
        double armorBonus = level * 0.025; // 2.5% per level
        double speedBonus = level * 0.02; // 2% per level
        
        // Each attribute is changed only if the map holds it. MULTIPLY_BASE scales from the base
        // value, so the amount 0.6 at level 2 adds 60% of the base.
        if (attributeMap.m_22171_(Attributes.f_22281_)) {
            AttributeModifier damageMod = new AttributeModifier(
                PHOENIX_DAMAGE_UUID,
                "phoenix_damage",
                damageBonus,
                AttributeModifier.Operation.MULTIPLY_BASE
            );
            attributeMap.m_22146_(Attributes.f_22281_).m_22125_(damageMod);
        }
        
        if (attributeMap.m_22171_(Attributes.f_22284_)) {
            AttributeModifier armorMod = new AttributeModifier(
                PHOENIX_ARMOR_UUID,
                "phoenix_armor",
                armorBonus,
                AttributeModifier.Operation.MULTIPLY_BASE
            );
            attributeMap.m_22146_(Attributes.f_22284_).m_22125_(armorMod);
        }
        
        if (attributeMap.m_22171_(Attributes.f_22279_)) {
            AttributeModifier speedMod = new AttributeModifier(
                PHOENIX_SPEED_UUID,
                "phoenix_speed",
                speedBonus,
                AttributeModifier.Operation.MULTIPLY_BASE
            );
            attributeMap.m_22146_(Attributes.f_22279_).m_22125_(speedMod);
        }
        super.m_6385_(entity, attributeMap, amplifier);
    }
    
    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        // Removal uses the same fixed UUIDs, so it undoes whatever m_6385_ added, whatever the
        // amplifier was.
        removeAllModifiers(attributeMap);
        super.m_6386_(entity, attributeMap, amplifier);
    }
    
    private void removeAllModifiers(AttributeMap attributeMap) {
        if (attributeMap.m_22171_(Attributes.f_22281_)) {
            attributeMap.m_22146_(Attributes.f_22281_).m_22120_(PHOENIX_DAMAGE_UUID);
        }
        if (attributeMap.m_22171_(Attributes.f_22284_)) {
            attributeMap.m_22146_(Attributes.f_22284_).m_22120_(PHOENIX_ARMOR_UUID);
        }
        if (attributeMap.m_22171_(Attributes.f_22279_)) {
            attributeMap.m_22146_(Attributes.f_22279_).m_22120_(PHOENIX_SPEED_UUID);
        }
    }
    
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
    
    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Rebuilds all three modifiers from the entity's current attribute map, so the amounts
        // follow the amplifier passed in on each call.
        this.m_6385_(entity, entity.m_21204_(), amplifier);
    }
}
