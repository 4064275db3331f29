/*
 * Holds one device string, set only by the constructor; no getter.
 */
package com.example.lib_network.bean;

/**
 * 获取区域
 */
public class AreaReq {
        /** 设备类型 */
        private String device;
        public AreaReq(String device) {
                this.device = device;
        }
}
