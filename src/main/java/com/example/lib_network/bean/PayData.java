/*
 * Holds a payment request in two levels: the caller reads the channel and callback here, then the
 * channel's own fields from getData(), which is null when no data was set.
 */
package com.example.lib_network.bean;

/**
 * A payment a web page asks for: the channel, the JS callback and the channel's order data.
 */
public class PayData {
    private String callBack;
    private String payChannel;
    private Data data;

    public String getCallBack() {
        return callBack;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public Data getData() {
        return data;
    }

    /**
     * WeChat Pay request fields, or the Alipay order string.
     */
    public static class Data {
        private String appId;
        private String partnerId;
        private String prepayId;
        /**
         * Named with a leading underscore because package is a reserved word in Java; the getter
         * keeps the underscore.
         */
        private String _package;
        private String nonceStr;
        /**
         * The timestamp is held as text, not a number.
         */
        private String timestamp;
        private String sign;
        private String orderInfo;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String get_package() {
            return _package;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOrderInfo() {
            return orderInfo;
        }
    }
}
