/*
 * Ad handler bound to type code 6 for a placement; it overrides nothing.
 */
package com.telrirel.safeassistant;

/**
 * 类型为6的广告分发处理器
 */
public class DispatchHandler6 extends AdHandler {


    public DispatchHandler6(AdPlacement spaceInfo) {
        super(6, spaceInfo);
    }

}
