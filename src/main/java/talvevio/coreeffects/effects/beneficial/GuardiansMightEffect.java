package talvevio.coreeffects.effects.beneficial;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

public class GuardiansMightEffect extends MobEffect {

    private static final UUID MODIFIER_ID = UUID.fromString("a1b2c3d4-e5f6-7890-1234-56789abcdef0");

    public GuardiansMightEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFD700); // golden yellow
    }

    /**
     * Called every tick while the effect is active.
     * Apply +20% attack damage per level if the entity holds a shield.
     */
    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        AttributeInstance attribute = entity.m_21051_(Attributes.f_22281_);
        if (attribute == null) return;

        // Vérifie si le joueur a un bouclier sur la main principale ou secondaire
        ItemStack main = entity.m_21205_();
        ItemStack offhand = entity.m_21206_();
        boolean hasShield = main.m_41720_() instanceof ShieldItem || offhand.m_41720_() instanceof ShieldItem;

        // Supprime le modificateur existant avant de le ré-appliquer/retirer
        attribute.m_22120_(MODIFIER_ID);

        if (!hasShield) {
            return; // Pas de bouclier : pas de bonus
        }

        // Formule : 20 % × (amplifier + 1)
        double multiplier = 0.20 * (amplifier + 1);

        AttributeModifier modifier = new AttributeModifier(
                MODIFIER_ID,
                "guardians_might_damage",
                multiplier,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        attribute.m_22125_(modifier);
    }

    /**
     * Must tick every tick so the shield check stays current.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        super.m_6386_(entity, map, amplifier);

        // Supprime explicitement le modificateur lors de la fin de l'effet
        AttributeInstance attribute = entity.m_21051_(Attributes.f_22281_);
        if (attribute != null) {
            attribute.m_22120_(MODIFIER_ID);
        }
    }
}
