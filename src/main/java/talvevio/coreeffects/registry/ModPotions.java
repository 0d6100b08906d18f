/*
 * Declares the mod's brewable potion types as deferred registry entries under the coreeffects
 * namespace. Each entry wraps a single effect instance from ModEffects. Every field calls
 * potion(), which queues a supplier on the shared POTIONS register, so the Potion and its effect
 * lookup are built only later, when the register fires. Each effect comes in a base, strong and
 * powerful tier with amplifiers 0, 1 and 2. All tiers last 3600 ticks except the doomed ones,
 * which last 400. The seconds and minutes helpers turn human-readable durations into game ticks at
 * 20 ticks per second.
 */
package talvevio.coreeffects.registry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Static holder for registry handles. Nothing here reaches the game until POTIONS is attached to
 * an event bus, which this class does not do itself. Fields are initialised in textual order when
 * the class loads, so every potion() call below runs after POTIONS exists.
 */
public final class ModPotions {
    /**
     * Durations passed to MobEffectInstance are measured in ticks, so both helpers below scale by
     * this value.
     */
    private static final int TICKS_PER_SECOND = 20;
    /**
     * Used only by minutes(). Combined with TICKS_PER_SECOND it gives 1200 ticks per minute.
     */
    private static final int SECONDS_PER_MINUTE = 60;

    /**
     * Must stay declared above every potion field. Static initialisers run top to bottom, so
     * moving it lower would leave POTIONS null when potion() first calls register, and class
     * loading would fail. The second argument is the namespace, so an id such as pet_mastery
     * becomes coreeffects:pet_mastery.
     */
    public static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(ForgeRegistries.POTIONS, "coreeffects");

    /**
     * Private so the class is used only through its static members.
     */
    private ModPotions() {
    }

    /**
     * Converts seconds to ticks by multiplying by 20, so seconds(20) gives 400. Only the doomed
     * tiers use it. Nothing checks the input: a negative value yields a negative duration, and
     * values above 107,374,182 overflow int.
     */
    private static int seconds(int seconds) {
        return seconds * TICKS_PER_SECOND;
    }

    /**
     * Converts minutes to ticks as minutes times 60 times 20. For minutes(3): 3 * 60 = 180, then
     * 180 * 20 = 3600. The product overflows int once minutes exceeds 1,789,569, since 1200 times
     * that value is just under Integer.MAX_VALUE.
     */
    private static int minutes(int minutes) {
        return minutes * SECONDS_PER_MINUTE * TICKS_PER_SECOND;
    }

    /**
     * Queues one registry entry and returns its handle, which stays empty until the register
     * fires. The id must be unique within POTIONS, because DeferredRegister rejects a repeated
     * name. The resulting potion carries exactly one effect instance, with the given duration in
     * ticks and a zero-based amplifier.
     */
    private static RegistryObject<Potion> potion(String id, RegistryObject<MobEffect> effect, int durationTicks,
                                                 int amplifier) {
        // effect.get() sits inside the supplier so the effect is resolved when the potion registry
        // builds this entry, not at class load. Calling it eagerly would fail, because the
        // effect's RegistryObject holds no value at that point. A new Potion and MobEffectInstance
        // are built each time the supplier runs.
        return POTIONS.register(id,
                () -> new Potion(new MobEffectInstance(effect.get(), durationTicks, amplifier)));
    }

    /**
     * Base tier: amplifier 0, which the game shows as level I, lasting 3600 ticks (three minutes).
     * This field's get() returns a value only after registration; reading it earlier throws.
     */
    public static final RegistryObject<Potion> PET_MASTERY =
            potion("pet_mastery", ModEffects.PET_MASTERY, minutes(3), 0);
    /**
     * Same effect and duration as the base tier, but amplifier 1, shown as level II. Tiers differ
     * only in amplifier, so how strength scales is decided by the effect itself, not here.
     */
    public static final RegistryObject<Potion> STRONG_PET_MASTERY =
            potion("strong_pet_mastery", ModEffects.PET_MASTERY, minutes(3), 1);
    /**
     * Amplifier 2, shown as level III. Every powerful tier in this class stops at 2.
     */
    public static final RegistryObject<Potion> POWERFUL_PET_MASTERY =
            potion("powerful_pet_mastery", ModEffects.PET_MASTERY, minutes(3), 2);

    /**
     * Each effect block repeats the three-tier pattern: the base id, a strong_ prefix with
     * amplifier 1, and a powerful_ prefix with amplifier 2. A new effect needs its own three ids,
     * because reusing one would clash in the register.
     */
    public static final RegistryObject<Potion> INFERNO =
            potion("inferno", ModEffects.INFERNO, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_INFERNO =
            potion("strong_inferno", ModEffects.INFERNO, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_INFERNO =
            potion("powerful_inferno", ModEffects.INFERNO, minutes(3), 2);

    /**
     * Under vanilla delivery rules, the 3600 ticks here become 900 ticks in a lingering cloud
     * (divided by 4) and 450 ticks on a tipped arrow (divided by 8).
     */
    public static final RegistryObject<Potion> ARMOR_BREAK =
            potion("armor_break", ModEffects.ARMOR_BREAK, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_ARMOR_BREAK =
            potion("strong_armor_break", ModEffects.ARMOR_BREAK, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_ARMOR_BREAK =
            potion("powerful_armor_break", ModEffects.ARMOR_BREAK, minutes(3), 2);

    public static final RegistryObject<Potion> BLOOD_RAGE =
            potion("blood_rage", ModEffects.BLOOD_RAGE, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_BLOOD_RAGE =
            potion("strong_blood_rage", ModEffects.BLOOD_RAGE, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_BLOOD_RAGE =
            potion("powerful_blood_rage", ModEffects.BLOOD_RAGE, minutes(3), 2);

    /**
     * Potion receives no name argument, so vanilla builds its translation key from the id path.
     * This entry therefore needs lang keys such as
     * item.minecraft.potion.effect.shield_healing_aura.
     */
    public static final RegistryObject<Potion> SHIELD_HEALING_AURA =
            potion("shield_healing_aura", ModEffects.SHIELD_HEALING_AURA, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_SHIELD_HEALING_AURA =
            potion("strong_shield_healing_aura", ModEffects.SHIELD_HEALING_AURA, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_SHIELD_HEALING_AURA =
            potion("powerful_shield_healing_aura", ModEffects.SHIELD_HEALING_AURA, minutes(3), 2);

    public static final RegistryObject<Potion> RELENTLESS_ASSAULT =
            potion("relentless_assault", ModEffects.RELENTLESS_ASSAULT, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_RELENTLESS_ASSAULT =
            potion("strong_relentless_assault", ModEffects.RELENTLESS_ASSAULT, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_RELENTLESS_ASSAULT =
            potion("powerful_relentless_assault", ModEffects.RELENTLESS_ASSAULT, minutes(3), 2);

    public static final RegistryObject<Potion> BULWARK_OF_SOLITUDE =
            potion("bulwark_of_solitude", ModEffects.BULWARK_OF_SOLITUDE, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_BULWARK_OF_SOLITUDE =
            potion("strong_bulwark_of_solitude", ModEffects.BULWARK_OF_SOLITUDE, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_BULWARK_OF_SOLITUDE =
            potion("powerful_bulwark_of_solitude", ModEffects.BULWARK_OF_SOLITUDE, minutes(3), 2);

    public static final RegistryObject<Potion> SHADOW_AMBUSH =
            potion("shadow_ambush", ModEffects.SHADOW_AMBUSH, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_SHADOW_AMBUSH =
            potion("strong_shadow_ambush", ModEffects.SHADOW_AMBUSH, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_SHADOW_AMBUSH =
            potion("powerful_shadow_ambush", ModEffects.SHADOW_AMBUSH, minutes(3), 2);

    public static final RegistryObject<Potion> ARROW_RAIN =
            potion("arrow_rain", ModEffects.ARROW_RAIN, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_ARROW_RAIN =
            potion("strong_arrow_rain", ModEffects.ARROW_RAIN, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_ARROW_RAIN =
            potion("powerful_arrow_rain", ModEffects.ARROW_RAIN, minutes(3), 2);

    public static final RegistryObject<Potion> ARROW_FAN =
            potion("arrow_fan", ModEffects.ARROW_FAN, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_ARROW_FAN =
            potion("strong_arrow_fan", ModEffects.ARROW_FAN, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_ARROW_FAN =
            potion("powerful_arrow_fan", ModEffects.ARROW_FAN, minutes(3), 2);

    public static final RegistryObject<Potion> TAUNT_AURA =
            potion("taunt_aura", ModEffects.TAUNT_AURA, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_TAUNT_AURA =
            potion("strong_taunt_aura", ModEffects.TAUNT_AURA, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_TAUNT_AURA =
            potion("powerful_taunt_aura", ModEffects.TAUNT_AURA, minutes(3), 2);

    public static final RegistryObject<Potion> TIME_RUPTURE =
            potion("time_rupture", ModEffects.TIME_RUPTURE, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_TIME_RUPTURE =
            potion("strong_time_rupture", ModEffects.TIME_RUPTURE, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_TIME_RUPTURE =
            potion("powerful_time_rupture", ModEffects.TIME_RUPTURE, minutes(3), 2);

    /**
     * To the registry the three tiers are unrelated entries. This class declares no brewing
     * recipes linking frozen to strong_frozen or powerful_frozen.
     */
    public static final RegistryObject<Potion> FROZEN =
            potion("frozen", ModEffects.FROZEN, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_FROZEN =
            potion("strong_frozen", ModEffects.FROZEN, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_FROZEN =
            potion("powerful_frozen", ModEffects.FROZEN, minutes(3), 2);

    /**
     * Registered as coreeffects:poison, so it does not collide with the vanilla minecraft:poison
     * potion despite sharing the path. It applies ModEffects.POISON, not the vanilla poison
     * effect.
     */
    public static final RegistryObject<Potion> POISON =
            potion("poison", ModEffects.POISON, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_POISON =
            potion("strong_poison", ModEffects.POISON, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_POISON =
            potion("powerful_poison", ModEffects.POISON, minutes(3), 2);

    public static final RegistryObject<Potion> EXPLOSIVE_VULNERABILITY =
            potion("explosive_vulnerability", ModEffects.EXPLOSIVE_VULNERABILITY, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_EXPLOSIVE_VULNERABILITY =
            potion("strong_explosive_vulnerability", ModEffects.EXPLOSIVE_VULNERABILITY, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_EXPLOSIVE_VULNERABILITY =
            potion("powerful_explosive_vulnerability", ModEffects.EXPLOSIVE_VULNERABILITY, minutes(3), 2);

    public static final RegistryObject<Potion> WITHER_RESISTANCE =
            potion("wither_resistance", ModEffects.WITHER_RESISTANCE, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_WITHER_RESISTANCE =
            potion("strong_wither_resistance", ModEffects.WITHER_RESISTANCE, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_WITHER_RESISTANCE =
            potion("powerful_wither_resistance", ModEffects.WITHER_RESISTANCE, minutes(3), 2);

    public static final RegistryObject<Potion> POISON_RESISTANCE =
            potion("poison_resistance", ModEffects.POISON_RESISTANCE, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_POISON_RESISTANCE =
            potion("strong_poison_resistance", ModEffects.POISON_RESISTANCE, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_POISON_RESISTANCE =
            potion("powerful_poison_resistance", ModEffects.POISON_RESISTANCE, minutes(3), 2);

    public static final RegistryObject<Potion> TOXIC =
            potion("toxic", ModEffects.TOXIC, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_TOXIC =
            potion("strong_toxic", ModEffects.TOXIC, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_TOXIC =
            potion("powerful_toxic", ModEffects.TOXIC, minutes(3), 2);

    /**
     * withering and wither_resistance are independent ids with independent effects; nothing here
     * ties an effect to its counter-effect.
     */
    public static final RegistryObject<Potion> WITHERING =
            potion("withering", ModEffects.WITHERING, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_WITHERING =
            potion("strong_withering", ModEffects.WITHERING, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_WITHERING =
            potion("powerful_withering", ModEffects.WITHERING, minutes(3), 2);

    public static final RegistryObject<Potion> INCENDIARY =
            potion("incendiary", ModEffects.INCENDIARY, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_INCENDIARY =
            potion("strong_incendiary", ModEffects.INCENDIARY, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_INCENDIARY =
            potion("powerful_incendiary", ModEffects.INCENDIARY, minutes(3), 2);

    /**
     * The strong_ and powerful_ prefixes are typed out in every call rather than derived, so
     * renaming an effect means editing all three id strings by hand.
     */
    public static final RegistryObject<Potion> BLESSING_OF_THE_GODDESS =
            potion("blessing_of_the_goddess", ModEffects.BLESSING_OF_THE_GODDESS, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_BLESSING_OF_THE_GODDESS =
            potion("strong_blessing_of_the_goddess", ModEffects.BLESSING_OF_THE_GODDESS, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_BLESSING_OF_THE_GODDESS =
            potion("powerful_blessing_of_the_goddess", ModEffects.BLESSING_OF_THE_GODDESS, minutes(3), 2);

    public static final RegistryObject<Potion> COMBO_STRIKE =
            potion("combo_strike", ModEffects.COMBO_STRIKE, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_COMBO_STRIKE =
            potion("strong_combo_strike", ModEffects.COMBO_STRIKE, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_COMBO_STRIKE =
            potion("powerful_combo_strike", ModEffects.COMBO_STRIKE, minutes(3), 2);

    public static final RegistryObject<Potion> GUARDIANS_MIGHT =
            potion("guardians_might", ModEffects.GUARDIANS_MIGHT, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_GUARDIANS_MIGHT =
            potion("strong_guardians_might", ModEffects.GUARDIANS_MIGHT, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_GUARDIANS_MIGHT =
            potion("powerful_guardians_might", ModEffects.GUARDIANS_MIGHT, minutes(3), 2);

    public static final RegistryObject<Potion> FROST_WALKER =
            potion("frost_walker", ModEffects.FROST_WALKER, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_FROST_WALKER =
            potion("strong_frost_walker", ModEffects.FROST_WALKER, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_FROST_WALKER =
            potion("powerful_frost_walker", ModEffects.FROST_WALKER, minutes(3), 2);

    public static final RegistryObject<Potion> MAGMA_WALKER =
            potion("magma_walker", ModEffects.MAGMA_WALKER, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_MAGMA_WALKER =
            potion("strong_magma_walker", ModEffects.MAGMA_WALKER, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_MAGMA_WALKER =
            potion("powerful_magma_walker", ModEffects.MAGMA_WALKER, minutes(3), 2);

    public static final RegistryObject<Potion> THORNS_POWER =
            potion("thorns_power", ModEffects.THORNS_POWER, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_THORNS_POWER =
            potion("strong_thorns_power", ModEffects.THORNS_POWER, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_THORNS_POWER =
            potion("powerful_thorns_power", ModEffects.THORNS_POWER, minutes(3), 2);

    public static final RegistryObject<Potion> RAMPAGE =
            potion("rampage", ModEffects.RAMPAGE, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_RAMPAGE =
            potion("strong_rampage", ModEffects.RAMPAGE, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_RAMPAGE =
            potion("powerful_rampage", ModEffects.RAMPAGE, minutes(3), 2);

    /**
     * The three-argument MobEffectInstance constructor leaves ambient off and shows both particles
     * and the icon. The same holds for every potion in this class.
     */
    public static final RegistryObject<Potion> GUARDIAN_ANGEL =
            potion("guardian_angel", ModEffects.GUARDIAN_ANGEL, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_GUARDIAN_ANGEL =
            potion("strong_guardian_angel", ModEffects.GUARDIAN_ANGEL, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_GUARDIAN_ANGEL =
            potion("powerful_guardian_angel", ModEffects.GUARDIAN_ANGEL, minutes(3), 2);

    public static final RegistryObject<Potion> PHOENIX_WINGS =
            potion("phoenix_wings", ModEffects.PHOENIX_WINGS, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_PHOENIX_WINGS =
            potion("strong_phoenix_wings", ModEffects.PHOENIX_WINGS, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_PHOENIX_WINGS =
            potion("powerful_phoenix_wings", ModEffects.PHOENIX_WINGS, minutes(3), 2);

    public static final RegistryObject<Potion> PIERCING_GAZE =
            potion("piercing_gaze", ModEffects.PIERCING_GAZE, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_PIERCING_GAZE =
            potion("strong_piercing_gaze", ModEffects.PIERCING_GAZE, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_PIERCING_GAZE =
            potion("powerful_piercing_gaze", ModEffects.PIERCING_GAZE, minutes(3), 2);

    public static final RegistryObject<Potion> BLADE_SLASH =
            potion("blade_slash", ModEffects.BLADE_SLASH, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_BLADE_SLASH =
            potion("strong_blade_slash", ModEffects.BLADE_SLASH, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_BLADE_SLASH =
            potion("powerful_blade_slash", ModEffects.BLADE_SLASH, minutes(3), 2);

    public static final RegistryObject<Potion> ETERNAL_SATIETY =
            potion("eternal_satiety", ModEffects.ETERNAL_SATIETY, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_ETERNAL_SATIETY =
            potion("strong_eternal_satiety", ModEffects.ETERNAL_SATIETY, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_ETERNAL_SATIETY =
            potion("powerful_eternal_satiety", ModEffects.ETERNAL_SATIETY, minutes(3), 2);

    public static final RegistryObject<Potion> RAVENOUS_HUNGER =
            potion("ravenous_hunger", ModEffects.RAVENOUS_HUNGER, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_RAVENOUS_HUNGER =
            potion("strong_ravenous_hunger", ModEffects.RAVENOUS_HUNGER, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_RAVENOUS_HUNGER =
            potion("powerful_ravenous_hunger", ModEffects.RAVENOUS_HUNGER, minutes(3), 2);

    public static final RegistryObject<Potion> CURSED =
            potion("cursed", ModEffects.CURSED, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_CURSED =
            potion("strong_cursed", ModEffects.CURSED, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_CURSED =
            potion("powerful_cursed", ModEffects.CURSED, minutes(3), 2);

    /**
     * coreeffects:bleeding here and coreeffects:bleeding_touch further down are separate potions
     * backed by separate effects, ModEffects.BLEEDING and ModEffects.BLEEDING_TOUCH.
     */
    public static final RegistryObject<Potion> BLEEDING =
            potion("bleeding", ModEffects.BLEEDING, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_BLEEDING =
            potion("strong_bleeding", ModEffects.BLEEDING, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_BLEEDING =
            potion("powerful_bleeding", ModEffects.BLEEDING, minutes(3), 2);

    /**
     * The only effect with a shorter duration: seconds(20) gives 20 * 20 = 400 ticks, one ninth of
     * the 3600 ticks used by every other potion here.
     */
    public static final RegistryObject<Potion> DOOMED =
            potion("doomed", ModEffects.DOOMED, seconds(20), 0);
    /**
     * Keeps the 400-tick duration and raises only the amplifier, to 1. On a tipped arrow vanilla
     * divides this by 8, leaving 50 ticks.
     */
    public static final RegistryObject<Potion> STRONG_DOOMED =
            potion("strong_doomed", ModEffects.DOOMED, seconds(20), 1);
    /**
     * Amplifier 2 for 400 ticks. The doomed duration is written separately in all three calls, so
     * changing it means editing each one.
     */
    public static final RegistryObject<Potion> POWERFUL_DOOMED =
            potion("powerful_doomed", ModEffects.DOOMED, seconds(20), 2);

    /**
     * Returns to minutes(3), giving 3600 ticks, for this and every later block.
     */
    public static final RegistryObject<Potion> STARVING =
            potion("starving", ModEffects.STARVING, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_STARVING =
            potion("strong_starving", ModEffects.STARVING, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_STARVING =
            potion("powerful_starving", ModEffects.STARVING, minutes(3), 2);

    public static final RegistryObject<Potion> CURSING =
            potion("cursing", ModEffects.CURSING, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_CURSING =
            potion("strong_cursing", ModEffects.CURSING, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_CURSING =
            potion("powerful_cursing", ModEffects.CURSING, minutes(3), 2);

    public static final RegistryObject<Potion> BLEEDING_TOUCH =
            potion("bleeding_touch", ModEffects.BLEEDING_TOUCH, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_BLEEDING_TOUCH =
            potion("strong_bleeding_touch", ModEffects.BLEEDING_TOUCH, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_BLEEDING_TOUCH =
            potion("powerful_bleeding_touch", ModEffects.BLEEDING_TOUCH, minutes(3), 2);

    // Doombringer
    public static final RegistryObject<Potion> DOOMBRINGER =
            potion("doombringer", ModEffects.DOOMBRINGER, minutes(3), 0);
    /**
     * A separate registry id and effect from strong_doomed. ModEffects.DOOMBRINGER keeps the
     * three-minute duration rather than the 400 ticks of the doomed tiers.
     */
    public static final RegistryObject<Potion> STRONG_DOOMBRINGER =
            potion("strong_doombringer", ModEffects.DOOMBRINGER, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_DOOMBRINGER =
            potion("powerful_doombringer", ModEffects.DOOMBRINGER, minutes(3), 2);

    // Hexdrinker
    public static final RegistryObject<Potion> HEXDRINKER =
            potion("hexdrinker", ModEffects.HEXDRINKER, minutes(3), 0);
    /**
     * Amplifier 1 on ModEffects.HEXDRINKER for 3600 ticks, registered as
     * coreeffects:strong_hexdrinker.
     */
    public static final RegistryObject<Potion> STRONG_HEXDRINKER =
            potion("strong_hexdrinker", ModEffects.HEXDRINKER, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_HEXDRINKER =
            potion("powerful_hexdrinker", ModEffects.HEXDRINKER, minutes(3), 2);
    // Builder's Flight
    public static final RegistryObject<Potion> BUILDERS_FLIGHT =
            potion("builders_flight", ModEffects.BUILDERS_FLIGHT, minutes(3), 0);
    /**
     * Ids contain only lowercase letters and underscores, as resource location paths require,
     * which is why builders_flight drops the apostrophe.
     */
    public static final RegistryObject<Potion> STRONG_BUILDERS_FLIGHT =
            potion("strong_builders_flight", ModEffects.BUILDERS_FLIGHT, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_BUILDERS_FLIGHT =
            potion("powerful_builders_flight", ModEffects.BUILDERS_FLIGHT, minutes(3), 2);
    // Damnation Mark
    public static final RegistryObject<Potion> DAMNATION_MARK =
            potion("damnation_mark", ModEffects.DAMNATION_MARK, minutes(3), 0);

    public static final RegistryObject<Potion> STRONG_DAMNATION_MARK =
            potion("strong_damnation_mark", ModEffects.DAMNATION_MARK, minutes(3), 1);

    public static final RegistryObject<Potion> POWERFUL_DAMNATION_MARK =
            potion("powerful_damnation_mark", ModEffects.DAMNATION_MARK, minutes(3), 2);

    // Abyssal Grasp
    public static final RegistryObject<Potion> ABYSSAL_GRASP =
            potion("abyssal_grasp", ModEffects.ABYSSAL_GRASP, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_ABYSSAL_GRASP =
            potion("strong_abyssal_grasp", ModEffects.ABYSSAL_GRASP, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_ABYSSAL_GRASP =
            potion("powerful_abyssal_grasp", ModEffects.ABYSSAL_GRASP, minutes(3), 2);

    // Voidstep
    public static final RegistryObject<Potion> VOIDSTEP =
            potion("voidstep", ModEffects.VOIDSTEP, minutes(3), 0);
    /**
     * Ticks and amplifier are plain ints passed straight through; potion() applies no clamping, so
     * any value added later reaches MobEffectInstance unchanged.
     */
    public static final RegistryObject<Potion> STRONG_VOIDSTEP =
            potion("strong_voidstep", ModEffects.VOIDSTEP, minutes(3), 1);
    public static final RegistryObject<Potion> POWERFUL_VOIDSTEP =
            potion("powerful_voidstep", ModEffects.VOIDSTEP, minutes(3), 2);

    // Feather Step
    public static final RegistryObject<Potion> FEATHER_STEP =
            potion("feather_step", ModEffects.FEATHER_STEP, minutes(3), 0);
    public static final RegistryObject<Potion> STRONG_FEATHER_STEP =
            potion("strong_feather_step", ModEffects.FEATHER_STEP, minutes(3), 1);
    /**
     * Last entry. Any effect added below must still sit under POTIONS in the file and, like every
     * block here, supply three ids not used elsewhere in the register.
     */
    public static final RegistryObject<Potion> POWERFUL_FEATHER_STEP =
            potion("powerful_feather_step", ModEffects.FEATHER_STEP, minutes(3), 2);

}
