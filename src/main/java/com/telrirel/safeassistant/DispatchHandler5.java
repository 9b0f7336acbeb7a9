/*
 * Ad handler bound to type code 5 for a placement; it overrides nothing.
 */
package com.telrirel.safeassistant;

/**
 * 类型为5的广告分发处理器
 */
public class DispatchHandler5 extends AdHandler {


    public DispatchHandler5(AdPlacement spaceInfo) {
        super(5, spaceInfo);
    }

}
