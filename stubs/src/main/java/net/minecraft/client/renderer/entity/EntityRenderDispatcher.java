// Stand-in for Minecraft 1.20.1: EntityRenderDispatcher, the entity renderers by type, the player skins and the camera.
package net.minecraft.client.renderer.entity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    // One per JVM: renderers are registered once, as the mod's registries are.
    private static final EntityRenderDispatcher INSTANCE = new EntityRenderDispatcher();

    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final Font font = new Font();
    private final EntityRendererProvider.Context context;
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final Map<String, PlayerRenderer> skins = new LinkedHashMap<>();
    private final Quaternionf cameraOrientation = new Quaternionf();
    private boolean built;

    private EntityRenderDispatcher() {
        this.context = new EntityRendererProvider.Context(this, itemRenderer, blockRenderer, font);
    }

    /** Host: the one dispatcher. */
    public static EntityRenderDispatcher get() { return INSTANCE; }

    /** cameraOrientation: turns local +Z to the camera's view direction. */
    public Quaternionf m_253208_() { return cameraOrientation; }

    /** Host: points the camera by yaw (0 = +Z, 90 = -X) and pitch (positive = down), in degrees. */
    public void setCamera(float yRot, float xRot) {
        cameraOrientation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0.0F);
    }

    public ItemRenderer itemRenderer() { return itemRenderer; }
    public BlockRenderDispatcher blockRenderer() { return blockRenderer; }
    public Font font() { return font; }
    public EntityRendererProvider.Context context() { return context; }

    /** Host: keeps a provider for a type; a second one for the same type replaces the first, as in Forge. */
    public <T extends Entity> void registerProvider(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        if (built) throw new IllegalStateException("Renderers already built");
        providers.put(type, provider);
    }

    /** Host: the registered providers by type. */
    public Map<EntityType<?>, EntityRendererProvider<?>> providers() { return Collections.unmodifiableMap(providers); }

    /**
     * Host: makes every renderer once: the registered ones, a plain living renderer for each vanilla living type
     * (category other than MISC) with none registered, and the "default" and "slim" player skins.
     */
    public void buildRenderers() {
        if (built) return;
        built = true;
        for (Field f : EntityType.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != EntityType.class) continue;
            try {
                EntityType<?> type = (EntityType<?>) f.get(null);
                if (type.getCategory() != MobCategory.MISC && !providers.containsKey(type)) {
                    renderers.put(type, new PlainLivingRenderer(context, type));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> e : providers.entrySet()) {
            renderers.put(e.getKey(), e.getValue().create(context));
        }
        skins.put("default", new PlayerRenderer(context, false));
        skins.put("slim", new PlayerRenderer(context, true));
    }

    public boolean built() { return built; }

    /** Host: the renderers by type (players excepted: see skins()). */
    public Map<EntityType<?>, EntityRenderer<?>> renderers() { return Collections.unmodifiableMap(renderers); }

    /** Host: the player renderers by skin name. */
    public Map<String, PlayerRenderer> skins() { return Collections.unmodifiableMap(skins); }

    /** Host: the renderer that draws this entity, or null when its type has none. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> rendererFor(T entity) {
        buildRenderers();
        // Every player gets the default skin's renderer, unlike Minecraft, which picks slim or
        // default by the player's skin.
        if (entity instanceof Player) return (EntityRenderer<? super T>) (EntityRenderer<?>) skins.get("default");
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /**
     * Host: draws one entity at its position between the last tick and this one, relative to the camera.
     * Returns false when its type has no renderer or the drawing was cancelled.
     */
    public <T extends Entity> boolean render(T entity, double camX, double camY, double camZ, float partialTick,
                                             PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super T> renderer = rendererFor(entity);
        if (renderer == null) return false;
        double x = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()) - camX;
        double y = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()) - camY;
        double z = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()) - camZ;
        float yaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        // Only the renderer draws here; Minecraft's dispatcher also applies the render offset and
        // draws the shadow and fire flames.
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();
        return !(renderer instanceof PlayerRenderer pr && pr.skippedLast());
    }

    /** A living renderer for a vanilla type: no model geometry, only its layers. */
    private static final class PlainLivingRenderer extends LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> {
        private final ResourceLocation texture;

        PlainLivingRenderer(EntityRendererProvider.Context context, EntityType<?> type) {
            super(context, new EntityModel<LivingEntity>() {}, 0.5F);
            ResourceLocation id = new ResourceLocation(type.getId());
            this.texture = new ResourceLocation(id.getNamespace(), "textures/entity/" + id.getPath() + "/" + id.getPath() + ".png");
        }

        @Override
        public ResourceLocation m_5478_(LivingEntity entity) { return texture; }
    }
}
