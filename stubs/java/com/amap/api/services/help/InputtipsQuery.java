// Stand-in for AMap's InputtipsQuery (com.amap.api.services, not served): keyword and city of a tips request; no server reads them here.
package com.amap.api.services.help;

public class InputtipsQuery {
    public InputtipsQuery(String keyword, String city) {
    }

    public void setCityLimit(boolean limit) {
    }
}
