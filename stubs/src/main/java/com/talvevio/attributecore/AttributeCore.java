// Stand-in for the attribute mod: its @Mod class, which registers the attributes it holds. The real mod also applies them to damage and healing; that is not rebuilt here.
package com.talvevio.attributecore;

import com.talvevio.attributecore.init.AttributeInit;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(AttributeCore.MODID)
public class AttributeCore {
    public static final String MODID = "attributecore";

    public AttributeCore() {
        AttributeInit.ATTRIBUTES.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
