/*
 * Runs in one of two modes, chosen by whether an id extra arrived. Edit mode is keyed by store,
 * patient account and card number; read-only mode is keyed by the list id. Every change is posted
 * to the drugstore service, and its success reloads the list, so the adapter always shows the
 * server's data rather than local edits. Each request first resets NetworkForDrug, then builds it
 * from that call's parameter values in the order given.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lib_network.base.DataService;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.NetworkForDrug;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.DrugBean;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.dialog.ClearDialog;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.ToastUtil;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.adapter.DrugAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Observable;

/**
 * @describe 药品清单: the drugs added for the patient at the consultation's drugstore. Counts change
 * with the row buttons or by typing, a row is removed after a confirmation, and tvAdd opens
 * SearchDrugActivity to add more. Opened from a drug card, the card's list is only shown.
 */
public class AddDrugActivity extends BaseActivity implements DrugAdapter.OnClick {

    /**
     * Base path of the service; each call appends its operation name.
     */
    private static final String URL = "https://rx.drugstore.example/drugstore/storePatientMedicine/";
    private String storeId;
    private String patientAccId;
    private String patientCardNo;
    /**
     * Set only when opened from a drug card. When non-null, the screen is read-only.
     */
    private String id;
    private DrugAdapter drugAdapter;

    /**
     * From the doctor chat; the list is keyed by store and patient, so the session is not needed.
     */
    public static void goIntent(Context context, String drugstoreId, String accid, String idCard, String sessionId) {
        Intent intent = new Intent(context, AddDrugActivity.class);
        intent.putExtra("storeId", drugstoreId);
        intent.putExtra("patientAccId", accid);
        intent.putExtra("patientCardNo", idCard);
        context.startActivity(intent);
    }

    /**
     * From a drug card: the list with that id, read only.
     */
    public static void goIntent(Context context, String id) {
        context.startActivity(new Intent(context, AddDrugActivity.class).putExtra("id", id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_drug);
        storeId = getIntent().getStringExtra("storeId");
        patientAccId = getIntent().getStringExtra("patientAccId");
        patientCardNo = getIntent().getStringExtra("patientCardNo");
        id = getIntent().getStringExtra("id");
        RecyclerView rvDrug = findViewById(R.id.rvDrug);
        rvDrug.setLayoutManager(new LinearLayoutManager(this));
        drugAdapter = new DrugAdapter();
        // Row buttons exist only in edit mode.
        drugAdapter.setShowBtn(id == null);
        drugAdapter.setOnClick(this);
        rvDrug.setAdapter(drugAdapter);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        View tvAdd = findViewById(R.id.tvAdd);
        // The add button is gone in read-only mode, so its click only ever happens with the
        // edit-mode keys.
        tvAdd.setVisibility(id == null ? View.VISIBLE : View.GONE);
        tvAdd.setOnClickListener(v -> startActivity(new Intent(this, SearchDrugActivity.class)
                .putExtra("storeId", storeId)
                .putExtra("patientAccId", patientAccId)
                .putExtra("patientCardNo", patientCardNo)));
    }

    /**
     * Loads the list on every return, so drugs added in SearchDrugActivity show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        // params lists account, card and store, while the query string puts store first. The two
        // are built separately, so a new key must be added to both.
        List<String> params = id == null ? Arrays.asList(patientAccId, patientCardNo, storeId) : Collections.singletonList(id);
        // With storeId 5, account a1 and card c1, this gives
        // ?storeId=5&patientAccId=a1&patientCardNo=c1.
        String query = id == null ? "?storeId=" + storeId + "&patientAccId=" + patientAccId + "&patientCardNo=" + patientCardNo : "?id=" + id;
        NetworkForDrug.resetNetWork();
        // false: the returned list fills the adapter instead of triggering another load.
        subscribe(NetworkForDrug.getInstance(params).getPatientStoreMedicineList(URL + "getPatientStoreMedicineList" + query), false);
    }

    @Override
    public void modifyDrug(DrugBean drugBean, int count, int position) {
        // The row's position is not used, because the whole list reloads after the request.
        change(drugBean.getMedicineId(), String.valueOf(count));
    }

    @Override
    public void add(DrugBean drugBean) {
        // Sends the count plus one, so 3 becomes 4. The row only changes once the reload returns.
        change(drugBean.getMedicineId(), String.valueOf(drugBean.getCount() + 1));
    }

    /**
     * Counts down to 1; below that the drug is removed.
     */
    @Override
    public void delete(DrugBean drugBean) {
        // A count of 2 sends 1; a count of 1 asks to remove the drug instead of sending 0.
        if (drugBean.getCount() > 1) {
            change(drugBean.getMedicineId(), String.valueOf(drugBean.getCount() - 1));
        } else {
            removeDrug(drugBean);
        }
    }

    @Override
    public void removeDrug(DrugBean drugBean) {
        ClearDialog clearDialog = new ClearDialog(this, R.string.clear_drug);
        // The delete request is sent only from the dialog's listener, never directly.
        clearDialog.setOnClickListener(() -> change(drugBean.getMedicineId(), null));
        clearDialog.show();
    }

    /**
     * Sets a drug's count (addMedicine), or removes it when count is null (deleteMedicine), with the
     * body fields and the signed values in SearchDrugActivity's order; then loads the list again.
     */
    private void change(String medicineId, String count) {
        // Insertion order fixes the order of the values handed to NetworkForDrug.
        Map<String, String> map = new LinkedHashMap<>();
        // For a count of 4 and medicine m1, the values are 4, m1, account, card, store. A delete
        // leaves out the count, so the values start with m1.
        if (count != null) {
            map.put("count", count);
        }
        map.put("medicineId", medicineId);
        map.put("patientAccId", patientAccId);
        map.put("patientCardNo", patientCardNo);
        map.put("storeId", storeId);
        // The body is the map as a JSON object whose values are all strings.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(map).toString());
        NetworkForDrug.resetNetWork();
        DataService service = NetworkForDrug.getInstance(new ArrayList<>(map.values()));
        // true: on success the list is loaded again rather than using the change call's own data.
        subscribe(count == null ? service.deleteMedicine(URL + "deleteMedicine", body) : service.addMedicine(URL + "addMedicine", body), true);
    }

    private void subscribe(Observable<HttpResult<List<DrugBean>>> call, final boolean reload) {
        call.compose(RxSchedulersUtils.io_main()).subscribe(new HttpResultSubscriber<List<DrugBean>>() {
            @Override
            public void success(HttpResult<List<DrugBean>> result) {
                // Every change ends in a fresh load, and only a load's result reaches the adapter.
                if (reload) {
                    loadData();
                } else {
                    drugAdapter.setNewData(result.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // An error only shows the message. The list stays as it was, and nothing retries.
                ToastUtil.showCenterToast(msg);
            }
        });
    }
}
