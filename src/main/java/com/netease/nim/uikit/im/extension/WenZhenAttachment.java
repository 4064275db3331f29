/*
 * A custom chat attachment carrying a consultation record: patient details, two account ids, an
 * appeal text, a store name, a card number, an id and a list of drugs. packData turns these fields
 * into a fastjson object, and parseData fills them from an object of that shape. For the drug
 * list, parseData builds a new DrugBean from each array element. The getters and setters give
 * access to the fields between those two steps.
 */
package com.netease.nim.uikit.im.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.lib_network.bean.DrugBean;

import java.util.ArrayList;

public class WenZhenAttachment extends CustomAttachment {

    String patientSex;
    String patientAge;
    String patientName;
    String id;
    String patientAccId;
    String appeal;
    String doctorAccId;
    String patientCardNo;

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    String commonName;

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public ArrayList<DrugBean> getDrugList() {
        return drugList;
    }

    public void setDrugList(ArrayList<DrugBean> drugList) {
        this.drugList = drugList;
    }

    String storeName;
    public String getPatientCardNo() {
        return patientCardNo;
    }

    public void setPatientCardNo(String patientCardNo) {
        this.patientCardNo = patientCardNo;
    }


    public String getDoctorAccId() {
        return doctorAccId;
    }

    public void setDoctorAccId(String doctorAccId) {
        this.doctorAccId = doctorAccId;
    }

    public String getPatientAccId() {
        return patientAccId;
    }

    public void setPatientAccId(String patientAccId) {
        this.patientAccId = patientAccId;
    }

    public String getAppeal() {
        return appeal;
    }

    public void setAppeal(String appeal) {
        this.appeal = appeal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    ArrayList<DrugBean> drugList;

    /**
     * The constructor is package-private, so only code in this package can create an instance. It
     * passes the WENZHEN constant from CustomAttachParser to the superclass constructor.
     */
    WenZhenAttachment() {
        super(CustomAttachParser.WENZHEN);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The drugList key is required here: fastjson's getJSONArray returns null for a missing
        // key, and the size() call below would then throw a NullPointerException.
        JSONArray jsonArray = data.getJSONArray("drugList");
        // Each parse replaces any earlier list with a fresh one rather than appending to it.
        drugList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            // Every array element must be a JSON object, or this cast throws a ClassCastException.
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            DrugBean drugBean = new DrugBean();
            // count must arrive as a whole JSON number such as 2. fastjson reads a decimal such as
            // 2.5 as a non-Integer, and this cast would then fail.
            drugBean.setCount((Integer) jsonObject.get("count"));
            drugBean.setCover((String) jsonObject.get("cover"));
            drugBean.setName((String) jsonObject.get("name"));
            drugBean.setCommonName((String) jsonObject.get("commonName"));
            drugBean.setSpecName((String) jsonObject.get("specName"));
            drugBean.setProducer((String) jsonObject.get("producer"));
            drugList.add(drugBean);
        }
        // getString turns a non-string value into its text and gives null for a missing key, so
        // absent patient fields become null instead of failing.
        patientSex = data.getString("patientSex");
        patientAge = data.getString("patientAge");
        patientName = data.getString("patientName");
        id = data.getString("id");
        patientAccId = data.getString("patientAccId");
        appeal = data.getString("appeal");
        doctorAccId = data.getString("doctorAccId");
        patientCardNo = data.getString("patientCardNo");
        storeName = data.getString("storeName");
    }

    @Override
    protected JSONObject packData() {
        // Each top-level field goes under the same key name that parseData reads.
        JSONObject data = new JSONObject();
        data.put("patientSex", patientSex);
        data.put("patientName", patientName);
        data.put("patientAge", patientAge);
        data.put("patientAccId", patientAccId);
        data.put("appeal", appeal);
        data.put("doctorAccId", doctorAccId);
        data.put("patientCardNo", patientCardNo);
        data.put("id", id);
        data.put("storeName", storeName);

        JSONArray list = new JSONArray();
        // drugList must be set before packing. On an instance that was neither parsed nor given
        // setDrugList, drugList is null and this loop throws.
        for (DrugBean drugBean : drugList) {
            JSONObject jo = new JSONObject();
            jo.put("name", drugBean.getName());
            jo.put("specName", drugBean.getSpecName());
            jo.put("cover", drugBean.getCover());
            jo.put("count", drugBean.getCount());
            jo.put("commonName", drugBean.getCommonName());
            jo.put("producer", drugBean.getProducer());
            // Each drug entry also carries the drug's id next to the display fields.
            jo.put("id", drugBean.getId());
            list.add(jo);
        }
        data.put("drugList", list);
        return data;
    }
}
