/*
 * Holds one player's server-side blade master state. The constructor sends an init packet with the
 * sword count to the player and everyone tracking them. triggerAttack sends three attack packets
 * and applies three half-strength hits to one target, raising BladeMasterEffect's blade-damage
 * flag only while each hit is applied. remove sends a removal packet to the same audience.
 */
package talvevio.coreeffects.util.serverdata;

import talvevio.coreeffects.effects.beneficial.BladeMasterEffect;
import talvevio.coreeffects.network.ModNetwork;
import talvevio.coreeffects.network.packets.BladeMasterPackets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.PacketDistributor;

/**
 * 刀锋大师效果服务端数据
 * 管理漂浮剑的索引和攻击逻辑
 */
public class BladeMasterServerData {
    
    private final ServerPlayer player;
    private final int maxSwords;
    private final List<ServerBlade> blades = new ArrayList<>();
    
    /**
     * 构造函数
     * @param player 玩家
     * @param amplifier 效果等级
     */
    public BladeMasterServerData(ServerPlayer player, int amplifier) {
        this.player = player;
        // Sword count is 3 plus the amplifier, capped at 8: amplifier 0 gives 3 swords, and
        // amplifier 5 or more gives 8.
        this.maxSwords = Math.min(3 + amplifier, 8);
        
        // 初始化剑数据
        for (int i = 0; i < maxSwords; i++) {
            // Blades get indices 0 to maxSwords-1 in creation order.
            blades.add(new ServerBlade(i));
        }
        
        // 发送初始化包
        ModNetwork.CHANNEL.send(
            PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
            new BladeMasterPackets.InitPacket(player.m_20148_(), maxSwords));
    }
    
    public int getMaxSwords() {
        return maxSwords;
    }
    
    /**
     * 触发攻击 - 3把剑依次攻击同一目标，每把剑各造成一次伤害
     * @param target 目标实体
     * @param playerDamage 玩家对目标造成的伤害
     */
    public void triggerAttack(LivingEntity target, float playerDamage) {
        // When m_6084_ returns false, no packets, damage or particles are produced.
        if (!target.m_6084_()) {
            return;
        }
        
        // 飞剑伤害为玩家对该敌人造成伤害的一半
        float swordDamage = playerDamage * 0.5f;

        // 计算目标位置
        double targetX = target.m_20185_();
        // Aims at mid-height: a target at Y 64 with m_20206_ of 1.8 gives 64.9.
        double targetY = target.m_20186_() + target.m_20206_() * 0.5;
        double targetZ = target.m_20189_();
        
        // 3把剑轮流攻击同一目标
        for (int i = 0; i < 3; i++) {
            // 发送攻击包给客户端，触发剑飞向同一个目标位置
            ModNetwork.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new BladeMasterPackets.AttackPacket(player.m_20148_(), i, targetX, targetY, targetZ));
            
            // 在服务端标记飞剑伤害（伤害结算前标记，结算后取消标记）
            BladeMasterEffect.setBladeDamage(true);
            try {
                // 重置无敌时间，让每把剑都能造成伤害
                int oldInvulnerableTime = target.f_19802_;
                // Zeroing the field before each hit lets all three hits land in the same call. For
                // example, a playerDamage of 10 gives three hits of 5. Afterwards the field is set
                // to the larger of its old value and 10, so an old 0 becomes 10.
                target.f_19802_ = 0;
                
                // 以玩家作为攻击者造成伤害
                target.m_6469_(player.m_9236_().m_269111_().m_269075_(player), swordDamage);
                
                // 恢复无敌时间，至少为10
                target.f_19802_ = Math.max(oldInvulnerableTime, 10);
            } finally {
                // Clearing the flag in finally keeps it from staying raised if the damage call
                // throws.
                BladeMasterEffect.setBladeDamage(false);
            }
        }
        
        // 命中特效
        ((ServerLevel) player.m_9236_()).m_8767_(
            ParticleTypes.f_123766_,
            targetX, targetY, targetZ,
            5, 0.3, 0.3, 0.3, 0.0
        );
    }
    
    /**
     * 移除剑数据
     */
    public void remove() {
        // Only notifies clients; no server-side fields are changed here.
        ModNetwork.CHANNEL.send(
            PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
            new BladeMasterPackets.RemovePacket(player.m_20148_()));
    }
    
    /**
     * 服务端剑数据类
     */
    public static class ServerBlade {
        private final int index;
        
        public ServerBlade(int index) {
            // The index is fixed at construction and never changes.
            this.index = index;
        }
        
        public int getIndex() {
            return index;
        }
    }
}
