// Stand-in for Forge 47: FakePlayer, a server player no person controls (machines); it takes no damage and does not tick.
package net.minecraftforge.common.util;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

public class FakePlayer extends ServerPlayer {
    /**
     * Forge's takes a GameProfile.
     */
    public FakePlayer(ServerLevel level, UUID uuid, String name) {
        super(level.m_7654_(), level, uuid, name);
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) { return true; }

    @Override
    public void m_8119_() {}
}
