/*
 * Drug-list card of type 305 whose getters read appeal, id and drugList from the data object on
 * each call.
 */
package com.netease.nim.uikit.im.extension;

import com.example.lib_network.bean.DrugBean;

import java.util.List;

/**
 * 药品清单: drugs put together for the patient, with the request text (appeal); id names the list.
 */
public class DrugAttachment extends JsonAttachment {

    DrugAttachment() {
        super(CustomAttachParser.DRUG);
    }

    public String getAppeal() {
        return data.getString("appeal");
    }

    public List<DrugBean> getDrugList() {
        // Each array element becomes a DrugBean by field name; with no drugList array the result
        // is null, not an empty list.
        return list("drugList", DrugBean.class);
    }

    public String getId() {
        return data.getString("id");
    }
}
