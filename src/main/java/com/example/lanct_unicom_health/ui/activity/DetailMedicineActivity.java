/*
 * Shows one medicine from one store next to the user's cart for that store, and lets the user
 * change cart quantities, open the cart popup, start a consultation or enter the store. onCreate
 * asks the presenter for data. onGetDrugYuGouSuccess stores the cart and only then requests the
 * medicine detail, which onGetMedicineDetailSubSuccess turns into description rows and store info.
 * Every quantity change ends in addOnlineMedicine with the new total count, or in
 * deleteOnlineMedicine. onAddSuccess and onSubSuccess replace the cart, refresh the bottom bar and
 * any open popup, and repost the cart on EventBus. The shared fields drugYuGouBean and
 * medicineBean stay null until loaded, and the click handlers check them first.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.ShopCarAdapter;
import com.example.lanct_unicom_health.bean.ChangeDrugCarEvent;
import com.example.lanct_unicom_health.bean.DrugDescBean;
import com.example.lanct_unicom_health.ui.activity.interfaces.IDetailMedicineView;
import com.example.lanct_unicom_health.ui.activity.presenter.DetailMedicineCarPresenter;
import com.example.lanct_unicom_health.ui.dialog.OperateDialog;
import com.example.lanct_unicom_health.widget.DetailMedicineShopCarPopWindow;
import com.example.lib_network.bean.BaseResponse;
import com.example.lib_network.bean.DrugYuGouBean;
import com.example.lib_network.bean.MedicineBean;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * Acts as the presenter's view through IDetailMedicineView, and as the click listener for the main
 * screen and for the popup's clear, clear-all and consult buttons.
 */
public class DetailMedicineActivity extends BaseActivity implements IDetailMedicineView, View.OnClickListener {
    private RecyclerView rvList;
    private DrugDescAdapter drugDescAdapter;
    /**
     * Label/value rows for the description list; the detail callback clears and refills this one
     * list each time.
     */
    private List<DrugDescBean> drugDescBeanList = new ArrayList<>();
    //门店id
    private String storeId;
    private ConstraintLayout clBottom;
    private ImageView imgStore;
    /**
     * tvDrugName is filled with the store name and tvMedicineName with the medicine's common name;
     * the names do not match their contents.
     */
    private TextView tvAddress, tvDrugName, tvDistance, tvTotal, tvInfo, tvMedicineName, tvMedicineCount, tvPrice;
    private ImageView avatar;
    private DetailMedicineCarPresenter detailMedicineCarPresenter;
    /**
     * Null until the detail callback runs; tvAdd and tvEnterStore do nothing while it is null.
     */
    private MedicineBean medicineBean;
    /**
     * Taken from the intent; used to look up this drug's count in the cart and to request its
     * detail.
     */
    private String medicineId;
    /**
     * Latest cart snapshot, replaced whole by the cart, add and subtract callbacks; null before
     * the first cart load.
     */
    private DrugYuGouBean drugYuGouBean;
    /**
     * Built anew on each showShopCar, so it always belongs to the most recent popup.
     */
    private ShopCarAdapter shopCarAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_shop_car);
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
        detailMedicineCarPresenter = new DetailMedicineCarPresenter();
        detailMedicineCarPresenter.setView(this);
        // Both extras may be absent, in which case they are null and are passed on to the
        // presenter as null.
        medicineId = getIntent().getStringExtra("medicineId");
        storeId = getIntent().getStringExtra("storeId");
        clBottom = findViewById(R.id.clBottom);
        tvAddress = findViewById(R.id.tvAddress);
        avatar = findViewById(R.id.avatar);
        tvTotal = findViewById(R.id.tvTotal);
        tvDrugName = findViewById(R.id.tvDrugName);
        tvDistance = findViewById(R.id.tvDistance);
        tvInfo = findViewById(R.id.tvInfo);
        tvMedicineName = findViewById(R.id.tvMedicineName);
        tvMedicineCount = findViewById(R.id.tvMedicineCount);
        tvPrice = findViewById(R.id.tvPrice);
        imgStore = findViewById(R.id.imgStore);
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        drugDescAdapter = new DrugDescAdapter();
        rvList.setAdapter(drugDescAdapter);
        findViewById(R.id.tvEnterStore).setOnClickListener(this::onClick);
        findViewById(R.id.imgBack).setOnClickListener(this::onClick);
        findViewById(R.id.tvZiXun).setOnClickListener(this::onClick);
        findViewById(R.id.clShopCar).setOnClickListener(this::onClick);
        findViewById(R.id.tvAdd).setOnClickListener(this::onClick);
        // The progress dialog stays up until a success callback or onFailure hides it.
        showProgressDialog();
        detailMedicineCarPresenter.getPatientStoreMedicineInfo(SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
        // The consult button starts disabled; only a cart callback with a non-zero total count
        // turns it on.
        findViewById(R.id.tvZiXun).setSelected(false);
        findViewById(R.id.tvZiXun).setEnabled(false);
    }

    /**
     * Null until the cart is first opened; each opening replaces it with a new window.
     */
    private DetailMedicineShopCarPopWindow shopCarPopWindow;

    /**
     * Builds a fresh popup on every call rather than reusing the old one, so its list, totals and
     * buttons always reflect the current drugYuGouBean.
     */
    private void showShopCar() {
        shopCarPopWindow = new DetailMedicineShopCarPopWindow(this);
        shopCarPopWindow.setPopupGravityMode(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
        shopCarPopWindow.setPopupGravity(Gravity.TOP);
        shopCarPopWindow.setKeyboardAdaptionMode(131072);
        shopCarPopWindow.setKeyboardAdaptive(true);
        RecyclerView popRvList = shopCarPopWindow.findViewById(R.id.rvList);
        // These two buttons live inside the popup but are routed to this activity's onClick, which
        // dismisses the popup or asks to clear the cart.
        shopCarPopWindow.findViewById(R.id.imgClear).setOnClickListener(this);
        shopCarPopWindow.findViewById(R.id.tvClearAll).setOnClickListener(this);
        popRvList.setLayoutManager(new LinearLayoutManager(this));
        // The cart button opens this only once the cart has loaded.
        shopCarAdapter = new ShopCarAdapter(drugYuGouBean.getStoreType());
        shopCarAdapter.setOnClick(new ShopCarAdapter.OnClick() {
            @Override
            public void add(DrugYuGouBean.Data data) {
                // Like the tvAdd path, a count of 99 cannot grow. The stock check comes next.
                if (data.getCount() >= 99) {
                    ToastUtil.showToast("数量过多,请重新输入");
                    return;
                }

                // Uses the cart item's own stock. With a stock of 5 and a count of 5, the new
                // count of 6 is over stock and the add is refused.
                if ((data.getCount() + 1) > data.getStock()) {
                    ToastUtil.showToast("已超出库存，请重新输入");
                    return;
                }
                showProgressDialog();
                // addOnlineMedicine takes the new total, not a delta, so a count of 3 is sent as
                // 4.
                detailMedicineCarPresenter.addOnlineMedicine(data.getCount() + 1, data.getMedicineId(), SPUtils.getString("accid"),
                        SPUtils.getString("id"), storeId);
            }

            @Override
            public void delete(DrugYuGouBean.Data data) {
                // A count of 1 is removed outright, so the cart never holds a zero quantity; any
                // other count is set to count minus 1.
                if (data.getCount() == 1) {
                    detailMedicineCarPresenter.deleteOnlineMedicine(data.getMedicineId(), SPUtils.getString("accid"),
                            SPUtils.getString("id"), storeId);
                } else {
                    detailMedicineCarPresenter.addOnlineMedicine(data.getCount() - 1, data.getMedicineId(), SPUtils.getString("accid"),
                            SPUtils.getString("id"), storeId);
                }
            }

            @Override
            public void modifyDrug(DrugYuGouBean.Data data, int currentNum, int position) {
                if (currentNum > 99) {
                    ToastUtil.showToast("数量过多,请重新输入");
                    return;
                }

                if ((currentNum) > data.getStock()) {
                    ToastUtil.showToast("已超出库存，请重新输入");
                    return;
                }
                if (currentNum < 1) {
                    ToastUtil.showCenterToast("数量最小输入1");
                    return;
                }
                // Sends the update only if the row at position still holds the same medicine, so a
                // list refreshed in between cannot change a different drug.
                if (TextUtils.equals(data.getMedicineId(), shopCarAdapter.getData().get(position).getMedicineId())) {
                    detailMedicineCarPresenter.addOnlineMedicine(currentNum, data.getMedicineId(), SPUtils.getString("accid"),
                            SPUtils.getString("id"), storeId);
                }
            }

            @Override
            public void removeDrug(DrugYuGouBean.Data data) {
            }
        });
        // The empty view is shown by the adapter when the cart list has no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        TextView tvEmptyTips = emptyView.findViewById(R.id.tvTips);
        ImageView imgEmpty = emptyView.findViewById(R.id.iv_hint);
        Glide.with(this).load(R.mipmap.icon_emptyview_yunyaofang).into(imgEmpty);
        // Hides the popup's default bottom bar and shows bottom2, whose own consult button
        // tvZiXun2 is handled in onClick together with tvZiXun.
        shopCarPopWindow.findViewById(R.id.bottom).setVisibility(View.GONE);
        shopCarPopWindow.findViewById(R.id.bottom2).setVisibility(View.VISIBLE);
        shopCarPopWindow.findViewById(R.id.tvZiXun2).setOnClickListener(this);
        TextView tvPopTotal = shopCarPopWindow.findViewById(R.id.tvTotal3);
        // As on the main bar, the popup's consult button is usable only when the cart holds at
        // least one item.
        if (drugYuGouBean.getTotalCount() == 0) {
            shopCarPopWindow.findViewById(R.id.tvZiXun2).setSelected(false);
            shopCarPopWindow.findViewById(R.id.tvZiXun2).setEnabled(false);
        } else {
            shopCarPopWindow.findViewById(R.id.tvZiXun2).setSelected(true);
            shopCarPopWindow.findViewById(R.id.tvZiXun2).setEnabled(true);
        }
        tvPopTotal.setText("¥" + drugYuGouBean.getTotalMoney());
        tvEmptyTips.setText(getResources().getString(R.string.no_data));
        shopCarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's data is read back from the adapter, so it is the cart item as of the
                // last setNewData.
                DrugYuGouBean.Data d = (DrugYuGouBean.Data) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.imgAdd:
                        if (d.getCount() >= 99) {
                            ToastUtil.showToast("数量过多");
                            return;
                        }

                        if ((d.getCount() + 1) > d.getStock()) {
                            ToastUtil.showToast("超出库存");
                            return;
                        }
                        showProgressDialog();
                        detailMedicineCarPresenter.addOnlineMedicine(d.getCount() + 1, d.getMedicineId(), SPUtils.getString("accid"),
                                SPUtils.getString("id"), storeId);
                        break;
                    case R.id.imgSubtract:
                        showProgressDialog();
                        // Same rule as the delete callback: a count of 1 is deleted and a higher
                        // count drops by one.
                        if (d.getCount() == 1) {
                            detailMedicineCarPresenter.deleteOnlineMedicine(d.getMedicineId(), SPUtils.getString("accid"),
                                    SPUtils.getString("id"), storeId);
                        } else {
                            detailMedicineCarPresenter.addOnlineMedicine(d.getCount() - 1, d.getMedicineId(), SPUtils.getString("accid"),
                                    SPUtils.getString("id"), storeId);
                        }
                        break;
                    // Deletes the whole line whatever its count.
                    case R.id.tvDelete:
                        showProgressDialog();
                        detailMedicineCarPresenter.deleteOnlineMedicine(d.getMedicineId(), SPUtils.getString("accid"),
                                SPUtils.getString("id"), storeId);
                        break;
                    // Opens another copy of this screen for the tapped item, using the item's own
                    // store id, which can differ from this screen's storeId.
                    case R.id.itemView:
                        Intent intent = new Intent(DetailMedicineActivity.this, DetailMedicineActivity.class);
                        intent.putExtra("storeId", d.getStoreId());
                        intent.putExtra("medicineId", d.getMedicineId());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        // The clear-all button is hidden first and shown only when the cart has items.
        TextView tvPopClearAll = shopCarPopWindow.findViewById(R.id.tvClearAll);
        tvPopClearAll.setVisibility(View.GONE);
        if (drugYuGouBean != null) {
            if (drugYuGouBean.getTotalCount() == 0) {
                tvPopClearAll.setVisibility(View.GONE);
            } else {
                tvPopClearAll.setVisibility(View.VISIBLE);
            }
        }

        shopCarAdapter.setEmptyView(emptyView);
        popRvList.setAdapter(shopCarAdapter);
        // Fills the list after setAdapter so that the empty view and the rows both go through the
        // attached adapter.
        if (drugYuGouBean != null) {
            shopCarAdapter.setNewData(drugYuGouBean.getMedicineList());
        }
        shopCarPopWindow.setBackground(new BitmapDrawable());
        shopCarPopWindow.showPopupWindow();
    }

    @Override
    public void onFailure(String message) {
        super.onFailure(message);
        hideProgressDialog();
        ToastUtil.showCenterToast(message);
    }

    @Override
    public void onSuccess(BaseResponse t) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAdd:
                if (medicineBean != null) {
                    if (drugYuGouBean != null) {
                        // Stays 0 when this medicine is not in the cart. If several lines match,
                        // the last one wins.
                        int count = 0;
                        for (DrugYuGouBean.Data d : drugYuGouBean.getMedicineList()) {
                            if (TextUtils.equals(medicineId, d.getMedicineId())) {
                                count = d.getCount();
                            }
                        }
                        // A count of 98 becomes 99 and goes through if stock allows; a count of 99
                        // is refused here.
                        if (count >= 99) {
                            ToastUtil.showToast("数量过多");
                            return;
                        }
                        int num = count + 1;

                        // Compares against the detail's stock from medicineBean, not the stock of
                        // the cart line.
                        if ((num) > medicineBean.getStock()) {
                            ToastUtil.showToast("超出库存");
                            return;
                        }
                        showProgressDialog();
                        detailMedicineCarPresenter.addOnlineMedicine(num, medicineId, SPUtils.getString("accid"),
                                SPUtils.getString("id"), storeId);
                    }
                }
                break;
            case R.id.imgClear:
                if (shopCarPopWindow != null) {
                    shopCarPopWindow.dismiss();
                }
                break;
            case R.id.clShopCar:
                // Opens the popup only after a cart has loaded, because showShopCar reads
                // drugYuGouBean straight away.
                if (drugYuGouBean != null) showShopCar();
                break;
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvClearAll:
                // Asks for confirmation before emptying the cart.
                OperateDialog.build(this, getResources().getString(R.string.app_sms_dialog_tip), getResources().getString(R.string.tips60),
                        getResources().getString(R.string.app_me_sure), new OperateDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(boolean confirm) {
                                showProgressDialog();
                                // The empty medicine id is what sets this request apart from the
                                // single-line deletes.
                                detailMedicineCarPresenter.deleteOnlineMedicine("", SPUtils.getString("accid"),
                                        SPUtils.getString("id"), storeId);
                            }
                        });
                break;
            case R.id.tvZiXun:
            case R.id.tvZiXun2:
                //在线问诊
                KaiFangActivity.goIntent(this, drugYuGouBean, null);
                break;
            case R.id.tvEnterStore:
                // Does nothing until the detail has loaded.
                if (medicineBean == null) break;
                DetailDrugMarketActivity.goIntent(this, storeId, medicineBean.getStoreName(),
                        medicineBean.getCityCode(), SPUtils.getString("LAT"),
                        SPUtils.getString("LNG"), medicineBean.getStoreCover(), medicineBean.getStoreName(),
                        medicineBean.getAddress(), medicineBean.getMobile());
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetDrugYuGouSuccess(DrugYuGouBean drugYuGouBean) {
        hideProgressDialog();
        this.drugYuGouBean = drugYuGouBean;
        // The total is shown as the server's value after a ¥ sign, with no local formatting.
        tvTotal.setText("¥" + drugYuGouBean.getTotalMoney());
        if (drugYuGouBean.getTotalCount() == 0) {
            tvMedicineCount.setVisibility(View.GONE);
            findViewById(R.id.tvZiXun).setSelected(false);
            findViewById(R.id.tvZiXun).setEnabled(false);
        } else {
            tvMedicineCount.setVisibility(View.VISIBLE);
            findViewById(R.id.tvZiXun).setSelected(true);
            findViewById(R.id.tvZiXun).setEnabled(true);
        }
        // Totals above 99 are replaced by a marker to keep the badge short; a total of 120 shows
        // the marker and 99 shows 99.
        tvMedicineCount.setText(String.valueOf(drugYuGouBean.getTotalCount() > 99 ? "···" :
                drugYuGouBean.getTotalCount()));
        // TextUtils.isEmpty is true for null as well, so a missing stored latitude or longitude is
        // sent as an empty string.
        detailMedicineCarPresenter.getStoreMedicineDetail(medicineId, TextUtils.isEmpty(SPUtils.getString("LAT")) ?
                "" : SPUtils.getString("LAT"), TextUtils.isEmpty(SPUtils.getString("LNG")) ?
                "" : SPUtils.getString("LNG"), storeId);
    }

    @Override
    public void onAddSuccess(DrugYuGouBean drugYuGouBean) {
        hideProgressDialog();
        this.drugYuGouBean = drugYuGouBean;
        tvTotal.setText("¥" + drugYuGouBean.getTotalMoney());
        if (drugYuGouBean.getTotalCount() == 0) {
            tvMedicineCount.setVisibility(View.GONE);
            findViewById(R.id.tvZiXun).setSelected(false);
            findViewById(R.id.tvZiXun).setEnabled(false);
        } else {
            tvMedicineCount.setVisibility(View.VISIBLE);
            findViewById(R.id.tvZiXun).setSelected(true);
            findViewById(R.id.tvZiXun).setEnabled(true);
        }
        tvMedicineCount.setText(String.valueOf(drugYuGouBean.getTotalCount() > 99 ? "..." :
                drugYuGouBean.getTotalCount()));
        // The open popup is refreshed in place. A closed one needs nothing, since showShopCar
        // rebuilds it from drugYuGouBean.
        if (shopCarPopWindow != null && shopCarPopWindow.isShowing()) {
            TextView tvPopClearAll = shopCarPopWindow.findViewById(R.id.tvClearAll);
            tvPopClearAll.setVisibility(View.GONE);
            if (drugYuGouBean.getTotalCount() == 0) {
                tvPopClearAll.setVisibility(View.GONE);
            } else {
                tvPopClearAll.setVisibility(View.VISIBLE);
            }
            if (shopCarAdapter != null) shopCarAdapter.setNewData(drugYuGouBean.getMedicineList());
            TextView tvPopTotal = shopCarPopWindow.findViewById(R.id.tvTotal3);
            if (drugYuGouBean.getTotalCount() == 0) {
                shopCarPopWindow.findViewById(R.id.tvZiXun2).setSelected(false);
                shopCarPopWindow.findViewById(R.id.tvZiXun2).setEnabled(false);
            } else {
                tvMedicineCount.setVisibility(View.VISIBLE);
                shopCarPopWindow.findViewById(R.id.tvZiXun2).setSelected(true);
                shopCarPopWindow.findViewById(R.id.tvZiXun2).setEnabled(true);
            }
            tvPopTotal.setText("¥" + drugYuGouBean.getTotalMoney());
        }
        // Publishes the new cart so other EventBus subscribers can refresh; this screen has no
        // subscriber for DrugYuGouBean itself.
        EventBus.getDefault().post(drugYuGouBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String tag) {
        if (TextUtils.equals("createOnlineOrderSuccess", tag)) finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ChangeDrugCarEvent event) {
        DrugYuGouBean.Data d = event.getData();
        // Integer.parseInt throws NumberFormatException unless the count text is a plain decimal
        // integer.
        detailMedicineCarPresenter.addOnlineMedicine(Integer.parseInt(event.getCount()), d.getMedicineId(), SPUtils.getString("accid"),
                SPUtils.getString("id"), storeId);
    }


    @Override
    public void onSubSuccess(DrugYuGouBean drugYuGouBean) {
        hideProgressDialog();
        this.drugYuGouBean = drugYuGouBean;
        tvTotal.setText("¥" + drugYuGouBean.getTotalMoney());
        if (drugYuGouBean.getTotalCount() == 0) {
            tvMedicineCount.setVisibility(View.GONE);
            findViewById(R.id.tvZiXun).setSelected(false);
            findViewById(R.id.tvZiXun).setEnabled(false);
        } else {
            tvMedicineCount.setVisibility(View.VISIBLE);
            findViewById(R.id.tvZiXun).setSelected(true);
            findViewById(R.id.tvZiXun).setEnabled(true);
        }
        tvMedicineCount.setText(String.valueOf(drugYuGouBean.getTotalCount() > 99 ? "..." :
                drugYuGouBean.getTotalCount()));
        if (shopCarPopWindow != null && shopCarPopWindow.isShowing()) {
            TextView tvPopClearAll = shopCarPopWindow.findViewById(R.id.tvClearAll);
            tvPopClearAll.setVisibility(View.GONE);
            if (drugYuGouBean.getTotalCount() == 0) {
                tvPopClearAll.setVisibility(View.GONE);
            } else {
                tvPopClearAll.setVisibility(View.VISIBLE);
            }
            if (shopCarAdapter != null) shopCarAdapter.setNewData(drugYuGouBean.getMedicineList());
            TextView tvPopTotal = shopCarPopWindow.findViewById(R.id.tvTotal3);
            if (drugYuGouBean.getTotalCount() == 0) {
                shopCarPopWindow.findViewById(R.id.tvZiXun2).setSelected(false);
                shopCarPopWindow.findViewById(R.id.tvZiXun2).setEnabled(false);
            } else {
                tvMedicineCount.setVisibility(View.VISIBLE);
                shopCarPopWindow.findViewById(R.id.tvZiXun2).setSelected(true);
                shopCarPopWindow.findViewById(R.id.tvZiXun2).setEnabled(true);
            }
            tvPopTotal.setText("¥" + drugYuGouBean.getTotalMoney());
        }
        EventBus.getDefault().post(drugYuGouBean);
    }

    @Override
    public void onGetMedicineDetailSubSuccess(MedicineBean medicineBean) {
        hideProgressDialog();
        // The list is cleared first so the rows do not pile up when the detail arrives again after
        // another cart load.
        drugDescBeanList.clear();
        this.medicineBean = medicineBean;
        Glide.with(this).load(medicineBean.getCover()).into(avatar);
        Glide.with(this).load(medicineBean.getStoreCover()).into(imgStore);
        // Each row is added only when its field has text, so the row order is fixed but any row
        // may be missing.
        if (!TextUtils.isEmpty(medicineBean.getApprove()))
            drugDescBeanList.add(new DrugDescBean(getResources().getString(R.string.tips130), medicineBean.getApprove()));
        if (!TextUtils.isEmpty(medicineBean.getProducer()))
            drugDescBeanList.add(new DrugDescBean(getResources().getString(R.string.tips131), medicineBean.getProducer()));
        if (!TextUtils.isEmpty(medicineBean.getSources()))
            drugDescBeanList.add(new DrugDescBean(getResources().getString(R.string.tips132), medicineBean.getSources()));
        if (!TextUtils.isEmpty(medicineBean.getTypeName()))
            drugDescBeanList.add(new DrugDescBean(getResources().getString(R.string.tips133), medicineBean.getTypeName()));
        if (!TextUtils.isEmpty(medicineBean.getCommonName()))
            drugDescBeanList.add(new DrugDescBean(getResources().getString(R.string.tips134), medicineBean.getName()));
        if (!TextUtils.isEmpty(medicineBean.getCommonName()))
            drugDescBeanList.add(new DrugDescBean(getResources().getString(R.string.tips135), medicineBean.getCommonName()));
        if (!TextUtils.isEmpty(medicineBean.getDrugCode()))
            drugDescBeanList.add(new DrugDescBean(getResources().getString(R.string.tips136), medicineBean.getDrugCode()));
        // Joins method and frequency. Method "oral" with frequency "twice daily" gives "oral twice
        // daily"; frequency alone gives "twice daily"; method alone keeps a trailing space.
        String useWay = "";
        if (!TextUtils.isEmpty(medicineBean.getUseMethodName())) {
            useWay = medicineBean.getUseMethodName() + " ";
        }

        if (!TextUtils.isEmpty(medicineBean.getUseFrequencyName())) {
            useWay += medicineBean.getUseFrequencyName();
        }

        // The usage row is skipped only when both parts are empty.
        if (!TextUtils.isEmpty(useWay))
            drugDescBeanList.add(new DrugDescBean(getResources().getString(R.string.tips137), useWay));
        if (!TextUtils.isEmpty(medicineBean.getRemark()))
            drugDescBeanList.add(new DrugDescBean(getResources().getString(R.string.tips138), medicineBean.getRemark()));
        drugDescAdapter.setNewData(drugDescBeanList);
        tvPrice.setText("¥" + medicineBean.getPrice());
        tvMedicineName.setText(medicineBean.getCommonName());
        tvDrugName.setText(medicineBean.getStoreName());
        tvAddress.setText(medicineBean.getAddress());
        // Joins the distance number and its unit text directly after the prefix.
        tvDistance.setText("距您 " + medicineBean.getDistance() + medicineBean.getDistanceStr());
        // Store type 1 shows the stock number; every other type shows the fixed text instead.
        if (medicineBean.getStoreType() == 1)
            tvInfo.setText(medicineBean.getSpecName() + "/" + medicineBean.getUnit() + "    库存：" + medicineBean.getStock());
        else
            tvInfo.setText(medicineBean.getSpecName() + "/" +
                    medicineBean.getUnit() + "    库存：以药店实际为准");
        // This check is on type 0, not type 1. Type 0 gives text stock with tvYaoDian; type 1
        // gives numeric stock with tvYaoGui; a type such as 2 gives text stock with tvYaoGui.
        if (medicineBean.getStoreType() == 0) {
            findViewById(R.id.tvYaoGui).setVisibility(View.GONE);
            findViewById(R.id.tvYaoDian).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvYaoGui).setVisibility(View.VISIBLE);
            findViewById(R.id.tvYaoDian).setVisibility(View.GONE);
        }


    }
}
