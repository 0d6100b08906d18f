/*
 * Declares the mod's custom status effects as entries in one DeferredRegister for the coreeffects
 * namespace. Each field pairs a registry path with a constructor reference. The constructor runs
 * when Forge fires the mob-effect registration event, not when this class loads, and after that
 * the RegistryObject resolves to the instance. EFFECTS must be attached to the mod event bus for
 * the entries to be created. Calling get() on a field before registration completes throws.
 */
package talvevio.coreeffects.registry;

import talvevio.coreeffects.effects.beneficial.ArrowFanEffect;
import talvevio.coreeffects.effects.beneficial.ArrowRainEffect;
import talvevio.coreeffects.effects.beneficial.BladeMasterEffect;
import talvevio.coreeffects.effects.beneficial.BladeSlashEffect;
import talvevio.coreeffects.effects.beneficial.BlessingOfTheGoddessEffect;
import talvevio.coreeffects.effects.beneficial.BloodRageEffect;
import talvevio.coreeffects.effects.beneficial.BuildersFlightEffect;
import talvevio.coreeffects.effects.beneficial.BulwarkOfSolitudeEffect;
import talvevio.coreeffects.effects.beneficial.ComboStrikeEffect;
import talvevio.coreeffects.effects.beneficial.EchoImpactEffect;
import talvevio.coreeffects.effects.beneficial.EternalSatietyEffect;
import talvevio.coreeffects.effects.beneficial.FeatherStepEffect;
import talvevio.coreeffects.effects.beneficial.FrostWalkerEffect;
import talvevio.coreeffects.effects.beneficial.GuardianAngelEffect;
import talvevio.coreeffects.effects.beneficial.GuardiansMightEffect;
import talvevio.coreeffects.effects.beneficial.HexdrinkerEffect;
import talvevio.coreeffects.effects.beneficial.InfernoEffect;
import talvevio.coreeffects.effects.beneficial.MagmaWalkerEffect;
import talvevio.coreeffects.effects.beneficial.PetMasteryEffect;
import talvevio.coreeffects.effects.beneficial.PhoenixWingsEffect;
import talvevio.coreeffects.effects.beneficial.PiercingGazeEffect;
import talvevio.coreeffects.effects.beneficial.PoisonResistanceEffect;
import talvevio.coreeffects.effects.beneficial.RampageEffect;
import talvevio.coreeffects.effects.beneficial.RelentlessAssaultEffect;
import talvevio.coreeffects.effects.beneficial.ShadowAmbushEffect;
import talvevio.coreeffects.effects.beneficial.ShadowMarkEffect;
import talvevio.coreeffects.effects.beneficial.ShieldHealingAuraEffect;
import talvevio.coreeffects.effects.beneficial.TauntAuraEffect;
import talvevio.coreeffects.effects.beneficial.ThornsPowerEffect;
import talvevio.coreeffects.effects.beneficial.TimeRuptureEffect;
import talvevio.coreeffects.effects.beneficial.WitherResistanceEffect;
import talvevio.coreeffects.effects.harmful.AbyssalGraspEffect;
import talvevio.coreeffects.effects.harmful.ArmorBreakEffect;
import talvevio.coreeffects.effects.harmful.BleedingEffect;
import talvevio.coreeffects.effects.harmful.CursedEffect;
import talvevio.coreeffects.effects.harmful.DamnationMarkEffect;
import talvevio.coreeffects.effects.harmful.DoomedEffect;
import talvevio.coreeffects.effects.harmful.FrozenEffect;
import talvevio.coreeffects.effects.harmful.GazeMarkedEffect;
import talvevio.coreeffects.effects.harmful.PoisonEffect;
import talvevio.coreeffects.effects.harmful.RavenousHungerEffect;
import talvevio.coreeffects.effects.harmful.VoidstepEffect;
import talvevio.coreeffects.effects.harmful.vulnerability.ExplosiveVulnerabilityEffect;
import talvevio.coreeffects.effects.offensive.BleedingTouchEffect;
import talvevio.coreeffects.effects.offensive.CursingEffect;
import talvevio.coreeffects.effects.offensive.DoombringerEffect;
import talvevio.coreeffects.effects.offensive.IncendiaryEffect;
import talvevio.coreeffects.effects.offensive.StarvingEffect;
import talvevio.coreeffects.effects.offensive.ToxicEffect;
import talvevio.coreeffects.effects.offensive.WitheringEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static fields; EFFECTS is declared first because static initializers run top to
 * bottom and every later field calls EFFECTS.register during class loading.
 */
public class ModEffects {

    // Instancia del DeferredRegister para los Potion Effects del mod
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "coreeffects");

    /**
     * Registered as coreeffects:pet_mastery; the string is the path of the registry id, so it must
     * be lowercase and unique within EFFECTS, and renaming it changes the id that commands and
     * saved effect data use to find the effect.
     */
    public static final RegistryObject<MobEffect> PET_MASTERY =
            EFFECTS.register("pet_mastery", PetMasteryEffect::new);

    // Efecto personalizado: Inferno
    public static final RegistryObject<MobEffect> INFERNO =
            EFFECTS.register("inferno", InfernoEffect::new);

    // Efecto personalizado: Armor Break
    public static final RegistryObject<MobEffect> ARMOR_BREAK =
            EFFECTS.register("armor_break", ArmorBreakEffect::new);

    // Efecto personalizado: Blood Rage
    public static final RegistryObject<MobEffect> BLOOD_RAGE =
            EFFECTS.register("blood_rage", BloodRageEffect::new);

    // Efecto personalizado: Shield Healing Aura
    public static final RegistryObject<MobEffect> SHIELD_HEALING_AURA =
            EFFECTS.register("shield_healing_aura", ShieldHealingAuraEffect::new);

    // Efecto personalizado: Relentless Assault
    public static final RegistryObject<MobEffect> RELENTLESS_ASSAULT =
            EFFECTS.register("relentless_assault", RelentlessAssaultEffect::new);

    // Efecto personalizado: Bulwark of Solitude
    public static final RegistryObject<MobEffect> BULWARK_OF_SOLITUDE =
            EFFECTS.register("bulwark_of_solitude", BulwarkOfSolitudeEffect::new);

    // Efecto personalizado: Shadow Ambush
    public static final RegistryObject<MobEffect> SHADOW_AMBUSH =
            EFFECTS.register("shadow_ambush", ShadowAmbushEffect::new);

    // Efecto personalizado: Arrow Rain
    public static final RegistryObject<MobEffect> ARROW_RAIN =
            EFFECTS.register("arrow_rain", ArrowRainEffect::new);

    // Efecto personalizado: Arrow Fan
    public static final RegistryObject<MobEffect> ARROW_FAN =
            EFFECTS.register("arrow_fan", ArrowFanEffect::new);

    // Efecto personalizado: Taunt Aura
    public static final RegistryObject<MobEffect> TAUNT_AURA =
            EFFECTS.register("taunt_aura", TauntAuraEffect::new);

    // Efecto personalizado: Echo Impact
    public static final RegistryObject<MobEffect> ECHO_IMPACT =
            EFFECTS.register("echo_impact", EchoImpactEffect::new);

    // Efecto personalizado: Shadow Mark
    public static final RegistryObject<MobEffect> SHADOW_MARK =
            EFFECTS.register("shadow_mark", ShadowMarkEffect::new);

    // Efecto personalizado: Time Rupture
    public static final RegistryObject<MobEffect> TIME_RUPTURE =
            EFFECTS.register("time_rupture", TimeRuptureEffect::new);

    // Efecto personalizado Frozen
    public static final RegistryObject<MobEffect> FROZEN =
            EFFECTS.register("frozen", FrozenEffect::new);

    /**
     * The namespace keeps this entry, coreeffects:poison, apart from the vanilla minecraft:poison
     * effect, so both ids exist side by side even though the field name alone does not tell them
     * apart.
     */
    public static final RegistryObject<MobEffect> POISON =
            EFFECTS.register("poison", PoisonEffect::new);



    /**
     * The class sits in a vulnerability subpackage of harmful, but the id stays flat as
     * coreeffects:explosive_vulnerability; package layout plays no part in the registry id.
     */
    public static final RegistryObject<MobEffect> EXPLOSIVE_VULNERABILITY =
            EFFECTS.register("explosive_vulnerability", ExplosiveVulnerabilityEffect::new);


    /**
     * The package an effect class comes from does not decide its category here; whether it counts
     * as beneficial or harmful in game is set by the effect class's own MobEffect constructor.
     */
    public static final RegistryObject<MobEffect> WITHER_RESISTANCE =
            EFFECTS.register("wither_resistance", WitherResistanceEffect::new);


    public static final RegistryObject<MobEffect> POISON_RESISTANCE =
            EFFECTS.register("poison_resistance", PoisonResistanceEffect::new);


    /**
     * TOXIC, WITHERING, INCENDIARY and the later STARVING, CURSING, BLEEDING_TOUCH and DOOMBRINGER
     * come from the offensive package and sit beside similarly named harmful entries, so each must
     * keep its own distinct path string.
     */
    public static final RegistryObject<MobEffect> TOXIC =
            EFFECTS.register("toxic", ToxicEffect::new);


    public static final RegistryObject<MobEffect> WITHERING =
            EFFECTS.register("withering", WitheringEffect::new);


    public static final RegistryObject<MobEffect> INCENDIARY =
            EFFECTS.register("incendiary", IncendiaryEffect::new);


    public static final RegistryObject<MobEffect> BLESSING_OF_THE_GODDESS =
            EFFECTS.register("blessing_of_the_goddess", BlessingOfTheGoddessEffect::new);


    public static final RegistryObject<MobEffect> COMBO_STRIKE =
            EFFECTS.register("combo_strike", ComboStrikeEffect::new);


    public static final RegistryObject<MobEffect> GUARDIANS_MIGHT =
            EFFECTS.register("guardians_might", GuardiansMightEffect::new);


    /**
     * coreeffects:frost_walker is a status effect id and does not clash with the vanilla frost
     * walker enchantment, which lives in a separate registry; the same holds for magma_walker
     * below.
     */
    public static final RegistryObject<MobEffect> FROST_WALKER =
            EFFECTS.register("frost_walker", FrostWalkerEffect::new);


    public static final RegistryObject<MobEffect> MAGMA_WALKER =
            EFFECTS.register("magma_walker", MagmaWalkerEffect::new);


    public static final RegistryObject<MobEffect> THORNS_POWER =
            EFFECTS.register("thorns_power", ThornsPowerEffect::new);

    public static final RegistryObject<MobEffect> RAMPAGE =
            EFFECTS.register("rampage", RampageEffect::new);


    public static final RegistryObject<MobEffect> GUARDIAN_ANGEL =
            EFFECTS.register("guardian_angel", GuardianAngelEffect::new);

    public static final RegistryObject<MobEffect> PHOENIX_WINGS =
            EFFECTS.register("phoenix_wings", PhoenixWingsEffect::new);


    /**
     * PIERCING_GAZE and GAZE_MARKED are separate entries with separate classes, so each resolves
     * to its own MobEffect instance and they are told apart by identity, not by name.
     */
    public static final RegistryObject<MobEffect> PIERCING_GAZE =
            EFFECTS.register("piercing_gaze", PiercingGazeEffect::new);

    // Efecto harmful: Gaze Marked
    public static final RegistryObject<MobEffect> GAZE_MARKED =
            EFFECTS.register("gaze_marked", GazeMarkedEffect::new);


    public static final RegistryObject<MobEffect> BLADE_MASTER =
            EFFECTS.register("blade_master", BladeMasterEffect::new);


    public static final RegistryObject<MobEffect> BLADE_SLASH =
            EFFECTS.register("blade_slash", BladeSlashEffect::new);


    public static final RegistryObject<MobEffect> ETERNAL_SATIETY =
            EFFECTS.register("eternal_satiety", EternalSatietyEffect::new);


    public static final RegistryObject<MobEffect> RAVENOUS_HUNGER =
            EFFECTS.register("ravenous_hunger", RavenousHungerEffect::new);

    /**
     * cursed here and cursing further down are different ids; they must stay different strings,
     * because registering the same path twice in one DeferredRegister throws during startup.
     */
    public static final RegistryObject<MobEffect> CURSED =
            EFFECTS.register("cursed", CursedEffect::new);

    /**
     * bleeding and bleeding_touch are likewise two ids with two classes, so applying or testing
     * one through its RegistryObject never matches the other.
     */
    public static final RegistryObject<MobEffect> BLEEDING =
            EFFECTS.register("bleeding", BleedingEffect::new);

    /**
     * doomed and doombringer follow the same pattern as the pairs above: one entry from the
     * harmful package, one from the offensive package, each under its own path.
     */
    public static final RegistryObject<MobEffect> DOOMED =
            EFFECTS.register("doomed", DoomedEffect::new);


    public static final RegistryObject<MobEffect> STARVING =
            EFFECTS.register("starving", StarvingEffect::new);


    public static final RegistryObject<MobEffect> CURSING =
            EFFECTS.register("cursing", CursingEffect::new);


    public static final RegistryObject<MobEffect> BLEEDING_TOUCH =
            EFFECTS.register("bleeding_touch", BleedingTouchEffect::new);


    public static final RegistryObject<MobEffect> DOOMBRINGER =
            EFFECTS.register("doombringer", DoombringerEffect::new);


    public static final RegistryObject<MobEffect> HEXDRINKER =
            EFFECTS.register("hexdrinker", HexdrinkerEffect::new);


    public static final RegistryObject<MobEffect> BUILDERS_FLIGHT =
            EFFECTS.register("builders_flight", BuildersFlightEffect::new);


    public static final RegistryObject<MobEffect> DAMNATION_MARK =
            EFFECTS.register("damnation_mark", DamnationMarkEffect::new);

    public static final RegistryObject<MobEffect> ABYSSAL_GRASP =
            EFFECTS.register("abyssal_grasp", AbyssalGraspEffect::new);
    /**
     * Each field is static and final, so an entry cannot be swapped at runtime. A new effect needs
     * a new field with its own register call placed after EFFECTS, and its supplier must build a
     * fresh instance, because the registry keeps the one object it receives.
     */
    public static final RegistryObject<MobEffect> VOIDSTEP =
            EFFECTS.register("voidstep", VoidstepEffect::new);

    // Efecto beneficial: Feather Step
    public static final RegistryObject<MobEffect> FEATHER_STEP =
            EFFECTS.register("feather_step", FeatherStepEffect::new);
}
