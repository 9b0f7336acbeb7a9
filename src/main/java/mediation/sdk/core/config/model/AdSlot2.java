/*
 * Holds an ad slot's id, name and type, type defaulting to 0.
 */
package mediation.sdk.core.config.model;

public class AdSlot2 {
    public String slotId; // 广告位Id
    public String slotName; // 广告位名称
    public int slotType = 0; // 广告类型
}
