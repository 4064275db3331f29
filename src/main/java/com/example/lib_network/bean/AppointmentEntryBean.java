/*
 * Read-only tree of page areas, each holding content items; all three classes implement
 * Serializable so the whole tree can be passed along.
 */
package com.example.lib_network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The content of an operation page: its areas. Serializable, as it travels as a fragment
 * argument.
 */
public class AppointmentEntryBean implements Serializable {
    /**
     * A nested class without Serializable would make writing this bean throw
     * NotSerializableException.
     */
    private List<AreaBean> area_list;

    public List<AreaBean> getArea_list() {
        return area_list;
    }

    /**
     * One area of the page, with its pictures or links.
     */
    public static class AreaBean implements Serializable {
        /**
         * An int defaulting to 0 when unset; this class gives its values no meaning.
         */
        private int module_type;
        private String area_code;
        private List<ContentBean> area_content_list;

        public int getModule_type() {
            return module_type;
        }

        public String getArea_code() {
            return area_code;
        }

        public List<ContentBean> getArea_content_list() {
            return area_content_list;
        }

        /**
         * One item of an area: an image or page URL.
         */
        public static class ContentBean implements Serializable {
            /**
             * Read as a plain string; no URL check happens here.
             */
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
