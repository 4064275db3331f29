/*
 * Shows one store's catalogue as a category list on the left and a paged medicine list on the
 * right, with a bottom cart bar and a cart popup that change the user's pre-order for that store.
 * Loading is a chain: onCreate calls getPatientStoreMedicineInfo, onGetDrugYuGouSuccess stores the
 * cart and requests categories, onGetLeftSuccess selects one and triggers a refresh, and onRefresh
 * or onLoadmore request pages that onGetRightSuccess appends to rightList. Every quantity change
 * goes through addOnlineMedicine or deleteOnlineMedicine. The returned cart snapshot in
 * drugYuGouBean is copied into each listed medicine's count, the bottom bar and any open popup.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.LeftAdapter;
import com.example.lanct_unicom_health.adapter.RightAdapter;
import com.example.lanct_unicom_health.adapter.ShopCarAdapter;
import com.example.lanct_unicom_health.bean.ChangeDrugCarEvent;
import com.example.lanct_unicom_health.bean.ChangeDrugCarEvent2;
import com.example.lanct_unicom_health.ui.activity.interfaces.IDetailDrugMarketView;
import com.example.lanct_unicom_health.ui.activity.presenter.DetailDrugMarketPresenter;
import com.example.lanct_unicom_health.ui.dialog.OperateDialog;
import com.example.lanct_unicom_health.util.KeyBoardThreeUtil;
import com.example.lanct_unicom_health.widget.DIYKeyboardView;
import com.example.lanct_unicom_health.widget.DraggingButton;
import com.example.lanct_unicom_health.widget.FoucsLinearLayoutManager;
import com.example.lanct_unicom_health.widget.ShopCarPopWindow;
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView;
import com.example.lib_network.bean.BaseResponse;
import com.example.lib_network.bean.DrugYuGouBean;
import com.example.lib_network.bean.LeftBean;
import com.example.lib_network.bean.RightBean;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailDrugMarketActivity extends BaseActivity implements IDetailDrugMarketView, OnLoadmoreListener, OnRefreshListener, View.OnClickListener {

    /**
     * Page number for the next getRight request. onRefresh resets it to 1 and onGetRightSuccess
     * increments it only when the server reports another page.
     */
    private int pageIndex = 1;
    private String storeId;//仓库id
    private String name;//仓库名称
    private String code;//仓库code
    private String lat, lng;
    /**
     * Categories shown on the left; onGetLeftSuccess replaces this reference with the list it
     * receives, and the left-click handler flips the select flags on it.
     */
    private List<LeftBean> leftBeanList = new ArrayList<>();
    /**
     * Medicines accumulated across all loaded pages of the selected category; each item's
     * currentCount mirrors the cart and is rewritten after every cart change.
     */
    private List<RightBean.Data> rightList = new ArrayList<>();
    private RecyclerView rvLeft;
    private RecyclerView rvRight;
    private RightAdapter rightAdapter;
    private DetailDrugMarketPresenter drugMarketPresenter;
    private SmartRefreshLayout rel_refresh;
    private LeftAdapter leftAdapter;
    /**
     * Index into leftBeanList of the highlighted category; onLoadmore uses it to pick the category
     * id, while onRefresh uses selectBean.
     */
    private int selectLeftMenu = 0;//选中左侧菜单
    private LeftBean selectBean;
    private TextView tvTitle, tvTotal, tvMedicineCount, tvKaiFang;
    private ConstraintLayout clBottom;
    private ShopCarAdapter shopCarAdapter;
    private View emptyView;
    /**
     * Latest cart snapshot from the presenter or the EventBus; null until the first one arrives,
     * which keeps the cart popup from opening.
     */
    private DrugYuGouBean drugYuGouBean;
    /**
     * Last page response, kept only so onLoadmore can read isHasNextPage.
     */
    private RightBean rightBean;
    private RoundedImageView avatar;
    private DraggingButton imgWenZhen;
    private TextView tvAddress, tvDrugName, tvPhone;
    /**
     * Created anew on each showShopCar call; the cart refresh methods update it only while
     * isShowing is true.
     */
    private ShopCarPopWindow shopCarPopWindow;

    private KeyBoardThreeUtil mKeyBoardDoubleUtil;
    private DIYKeyboardView mKeyboard;

    /**
     * Passes every value as a String extra; onCreate and the call flow read them back by the same
     * keys, so renaming a key here needs the matching getStringExtra changed too.
     */
    public static void goIntent(Context context, String storeId, String name, String code, String lat, String lng, String avatar, String storename, String address, String phone) {
        Intent intent = new Intent(context, DetailDrugMarketActivity.class);
        intent.putExtra("storeId", storeId);
        intent.putExtra("name", name);
        intent.putExtra("code", code);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("avatar", avatar);
        intent.putExtra("storename", storename);
        intent.putExtra("address", address);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one used for CALL_PHONE in onClick; other codes fall through to
        // the superclass only.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Re-checks the number and the permission before dialing, because the grant result
                // alone is read only from the first array slot.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("phone"))) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    } else {
                        call();
                    }
                } else {
                    ToastUtil.showToast("暂无电话");
                }
            } else {
                Toast.makeText(this, "抱歉，没有该权限！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_drug_market);
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
        // Inflated once with no parent and reused as the right list's empty view by both
        // onGetLeftSuccess and onGetRightSuccess.
        emptyView = LayoutInflater.from(this).inflate(R.layout.item_shop_car_empty, null);
        drugMarketPresenter = new DetailDrugMarketPresenter();
        // The view must be attached before any presenter call below, since results come back
        // through this activity's IDetailDrugMarketView callbacks.
        drugMarketPresenter.setView(this);
        avatar = findViewById(R.id.avatar);
        imgWenZhen = findViewById(R.id.imgWenZhen);
        tvAddress = findViewById(R.id.tvAddress);
        tvDrugName = findViewById(R.id.tvDrugName);
        tvPhone = findViewById(R.id.tvPhone);
        clBottom = findViewById(R.id.clBottom);
        rvRight = findViewById(R.id.rvRight);
        rvLeft = findViewById(R.id.rvLeft);
        rel_refresh = findViewById(R.id.rel_refresh);
        tvTitle = findViewById(R.id.tvTitle);
        tvTotal = findViewById(R.id.tvTotal);
        tvMedicineCount = findViewById(R.id.tvMedicineCount);
        tvKaiFang = findViewById(R.id.tvKaiFang);
        tvKaiFang.setOnClickListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.clShopCar).setOnClickListener(this);
        findViewById(R.id.etSearch).setOnClickListener(this);
        findViewById(R.id.llCall).setOnClickListener(this);
        imgWenZhen.setOnClickListener(this);
        // These extras come from goIntent; code, lat and lng are sent with every getRight request,
        // and storeId with every cart request.
        storeId = getIntent().getStringExtra("storeId");
        name = getIntent().getStringExtra("name");
        code = getIntent().getStringExtra("code");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        tvTitle.setText(name);
        rvLeft.setLayoutManager(new LinearLayoutManager(this));
        rvRight.setLayoutManager(new LinearLayoutManager(this));
        leftAdapter = new LeftAdapter();
        rightAdapter = new RightAdapter();
        rel_refresh.setOnRefreshListener(this);
        rel_refresh.setOnLoadmoreListener(this);
        Glide.with(this).load(getIntent().getStringExtra("avatar")).placeholder(R.mipmap.icon_drugstore_default).into(avatar);
        tvDrugName.setText(getIntent().getStringExtra("storename"));
        tvAddress.setText("地址：" + getIntent().getStringExtra("address"));
        tvPhone.setText("电话：" + (TextUtils.isEmpty(getIntent().getStringExtra("phone")) ? "" : getIntent().getStringExtra("phone")));
        // With no phone number both the phone text and the call row are hidden, so the llCall
        // click path is not reachable from this screen.
        if (TextUtils.isEmpty(getIntent().getStringExtra("phone"))) {
            tvPhone.setVisibility(View.GONE);
            findViewById(R.id.llCall).setVisibility(View.GONE);
        }
        // Quantity callbacks from the right-hand adapter; each sends the new absolute count, not a
        // delta, and the list is redrawn only when the cart snapshot comes back.
        rightAdapter.setOnClick(new RightAdapter.OnClick() {
            @Override
            public void add(RightBean.Data item) {
                // Checks run in order cap then stock; for example count 3 with stock 3 passes the
                // cap but 3 + 1 = 4 exceeds stock, so no request is sent.
                if (item.getCurrentCount() >= 99) {
                    ToastUtil.showToast("数量过多,请重新输入");
                    return;
                }
                if ((item.getCurrentCount() + 1) > item.getStock()) {
                    ToastUtil.showToast("已超出库存，请重新输入");
                    return;
                }
                showProgressDialog();
                drugMarketPresenter.addOnlineMedicine(item.getCurrentCount() + 1, item.getId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
            }

            @Override
            public void delete(RightBean.Data item) {
                // A count of 1 deletes the line instead of setting it to 0, so the cart never
                // holds a zero-count entry through this path.
                if (item.getCurrentCount() == 1) {
                    drugMarketPresenter.deleteOnlineMedicine(item.getId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
                } else {
                    drugMarketPresenter.addOnlineMedicine(item.getCurrentCount() - 1, item.getId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
                }
            }

            @Override
            public void removeDrug(RightBean.Data item) {
            }

            //修改单个药品数量
            @Override
            public void modifyDrug(RightBean.Data item, int medicineCount, int position) {
                // Rejects over 99, then over stock, then below 1; for example stock 5 and input 7
                // shows the stock message, and input 0 reaches the minimum-of-1 message.
                if (medicineCount > 99) {
                    ToastUtil.showToast("数量过多,请重新输入");
                    return;
                }
                if (medicineCount > item.getStock()) {
                    ToastUtil.showToast("已超出库存，请重新输入");
                    return;
                }

                if (medicineCount < 1) {
                    ToastUtil.showCenterToast("数量最小输入1");
                    return;
                }
                // Confirms the adapter row at position still holds the same medicine before
                // sending, so an input aimed at a row whose data has changed is dropped silently.
                String id = rightAdapter.getData().get(position).getId();
                if (TextUtils.equals(item.getId(), id)) {
                    drugMarketPresenter.addOnlineMedicine(medicineCount, item.getId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
                }
            }
        });
        // Handles buttons inside each medicine row; the row item is read from the adapter's
        // current data at the clicked position.
        rightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RightBean.Data data = (RightBean.Data) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.itemView:
                        Intent intent = new Intent(DetailDrugMarketActivity.this, DetailMedicineActivity.class);
                        intent.putExtra("storeId", storeId);
                        intent.putExtra("medicineId", data.getId());
                        startActivity(intent);
                        break;
                    case R.id.imgAdd:
                        // This cap check is strictly greater than 99, while the stock check below
                        // still applies; at count 10 with stock 10 the request is refused.
                        if (data.getCurrentCount() > 99) {
                            ToastUtil.showToast("数量过多,请重新输入");
                            return;
                        }
                        if ((data.getCurrentCount() + 1) > data.getStock()) {
                            ToastUtil.showToast("已超出库存，请重新输入");
                            return;
                        }
                        showProgressDialog();
                        drugMarketPresenter.addOnlineMedicine(data.getCurrentCount() + 1, data.getId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
                        break;
                    case R.id.imgSubtract:
                        showProgressDialog();
                        // The progress dialog is shown before branching, so both the delete and
                        // the decrement wait for a cart callback to hide it.
                        if (data.getCurrentCount() == 1) {
                            drugMarketPresenter.deleteOnlineMedicine(data.getId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
                        } else {
                            drugMarketPresenter.addOnlineMedicine(data.getCurrentCount() - 1, data.getId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
                        }
                        break;
                }
            }
        });
        rvLeft.setAdapter(leftAdapter);
        rvRight.setAdapter(rightAdapter);
        // Starts the load chain; the dialog stays up until a later callback in that chain or
        // onFailure hides it.
        showProgressDialog();
        drugMarketPresenter.getPatientStoreMedicineInfo(SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
        // Switching category clears the right list and rightList, then autoRefresh fires
        // onRefresh, which loads page 1 for the new selectBean.
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectLeftMenu = position;
                // Exactly one category ends up selected: every flag is cleared and only the
                // clicked index is set.
                for (int i = 0; i < leftBeanList.size(); i++) {
                    leftBeanList.get(i).setSelect(false);
                    if (i == position) {
                        leftBeanList.get(i).setSelect(true);
                    }
                }
                leftAdapter.notifyDataSetChanged();
                selectBean = (LeftBean) adapter.getData().get(position);
                rightAdapter.getData().clear();
                rightList = new ArrayList<>();
                rightAdapter.notifyDataSetChanged();
                rel_refresh.autoRefresh();
                showProgressDialog();
            }
        });
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {

    }

    /**
     * Ends both refresh and load-more animations and hides the dialog, so any failed request
     * leaves the screen usable again.
     */
    @Override
    public void onFailure(String msg) {
        super.onFailure(msg);
        ToastUtil.showCenterToast(msg);
        hideProgressDialog();
        rel_refresh.finishRefresh();
        rel_refresh.finishLoadmore();
    }

    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
        // Finishes the spinners at once; the page, if any, is appended later by onGetRightSuccess.
        rel_refresh.finishRefresh();
        rel_refresh.finishLoadmore();
        // No request is made before the first page arrives (rightBean null) or after the last one;
        // with pages 1 and 2 loaded and hasNextPage true, pageIndex is already 3.
        if (rightBean != null && rightBean.isHasNextPage())
            drugMarketPresenter.getRight(code, lat, lng, leftBeanList.get(selectLeftMenu).getId(), pageIndex, storeId);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Starts a fresh accumulator and page 1; nothing is requested if no category is selected
        // yet.
        rightList = new ArrayList<>();
        pageIndex = 1;
        if (selectBean != null) {
            drugMarketPresenter.getRight(code, lat, lng, selectBean.getId(), pageIndex, storeId);
        }
    }

    @Override
    public void onGetLeftSuccess(List<LeftBean> leftBeanList) {
        // An empty or null category list ends the chain here: the dialog is hidden and the right
        // list shows the empty view without any page request.
        if (leftBeanList == null || leftBeanList.isEmpty()) { hideProgressDialog(); rightAdapter.setEmptyView(emptyView); return; }
        this.leftBeanList.clear();
        this.leftBeanList = leftBeanList;
        // On the first load selectLeftMenu is 0, so the first category is highlighted and used as
        // selectBean.
        this.leftBeanList.get(selectLeftMenu).setSelect(true);
        leftAdapter.addData(this.leftBeanList);
        selectBean = leftBeanList.get(selectLeftMenu);
        // autoRefresh leads to onRefresh, which requests the first page of the selected category.
        rel_refresh.autoRefresh();
    }

    @Override
    public void onGetRightSuccess(RightBean rightBean) {
        this.rightBean = rightBean;
        // Page 1 clears what the adapter shows; later pages only append to rightList.
        if (pageIndex == 1) {
            rightAdapter.getData().clear();
            rightAdapter.notifyDataSetChanged();
        }
        rightList.addAll(rightBean.getList());
        // Copies cart quantities onto the newly loaded medicines by matching cart medicineId to
        // item id, so a medicine already in the cart shows its count on every page.
        if (drugYuGouBean != null) {
            for (DrugYuGouBean.Data bean : drugYuGouBean.getMedicineList()) {
                for (RightBean.Data b : rightList) {
                    if (TextUtils.equals(bean.getMedicineId(), b.getId())) {
                        b.setCurrentCount(bean.getCount());
                    }
                }
            }
        }
        // Only a page with more to follow advances pageIndex; for example page 1 with hasNextPage
        // true sets it to 2 for the next load-more.
        if (rightBean != null && rightBean.isHasNextPage()) {
            pageIndex++;
        }
        rightAdapter.setNewData(rightList);
        rightAdapter.setEmptyView(emptyView);
        rel_refresh.finishRefresh();
        rel_refresh.finishLoadmore();
        hideProgressDialog();
    }

    //添加购物车
    @Override
    public void onAddSuccess(DrugYuGouBean drugYuGouBean) {
        // Stores the returned cart and repaints the bottom bar; the prescribe button is enabled
        // and selected only while the total count is above 0.
        hideProgressDialog();
        this.drugYuGouBean = drugYuGouBean;
        tvTotal.setText("¥" + drugYuGouBean.getTotalMoney());
        if (drugYuGouBean.getTotalCount() == 0) {
            tvMedicineCount.setVisibility(View.GONE);
            findViewById(R.id.tvKaiFang).setSelected(false);
            findViewById(R.id.tvKaiFang).setEnabled(false);
        } else {
            tvMedicineCount.setVisibility(View.VISIBLE);
            findViewById(R.id.tvKaiFang).setSelected(true);
            findViewById(R.id.tvKaiFang).setEnabled(true);
        }
        // Counts above 99 show "..." instead of the number; for example 120 shows "...", 7 shows
        // "7".
        tvMedicineCount.setText(String.valueOf(drugYuGouBean.getTotalCount() > 99 ? "..." : drugYuGouBean.getTotalCount()));
        // Every count is first reset to 0 so medicines no longer in the cart stop showing a
        // quantity; for example cart A=2,B=1 after deleting B returns only A, so B becomes 0 and A
        // stays 2.
        for (RightBean.Data item : rightList) {
            item.setCurrentCount(0);
        }
        if (this.drugYuGouBean != null) {
            for (DrugYuGouBean.Data bean : drugYuGouBean.getMedicineList()) {
                for (RightBean.Data b : rightList) {
                    if (TextUtils.equals(bean.getMedicineId(), b.getId())) {
                        b.setCurrentCount(bean.getCount());
                    }
                }
            }
        }
        rightAdapter.setNewData(rightList);
        // The popup is repainted only while visible; its list, total, count badge, prescribe
        // button and clear-all button follow the same zero-count rule as the bottom bar.
        if (shopCarPopWindow != null && shopCarPopWindow.isShowing()) {
            TextView tvClearAll = shopCarPopWindow.findViewById(R.id.tvClearAll);
            tvClearAll.setVisibility(View.GONE);
            if (drugYuGouBean.getTotalCount() == 0) {
                //购物车无数据
                tvClearAll.setVisibility(View.GONE);
            } else {
                tvClearAll.setVisibility(View.VISIBLE);
            }
            if (shopCarAdapter != null) {
                shopCarAdapter.setNewData(drugYuGouBean.getMedicineList());
            }
            TextView tvMedicineCount2 = shopCarPopWindow.findViewById(R.id.tvMedicineCount2);
            TextView tvTotal2 = shopCarPopWindow.findViewById(R.id.tvTotal2);
            tvTotal2.setText("¥" + drugYuGouBean.getTotalMoney());
            if (drugYuGouBean.getTotalCount() == 0) {
                tvMedicineCount2.setVisibility(View.GONE);
                shopCarPopWindow.findViewById(R.id.tvKaiFang2).setSelected(false);
                shopCarPopWindow.findViewById(R.id.tvKaiFang2).setEnabled(false);
            } else {
                tvMedicineCount2.setVisibility(View.VISIBLE);
                shopCarPopWindow.findViewById(R.id.tvKaiFang2).setSelected(true);
                shopCarPopWindow.findViewById(R.id.tvKaiFang2).setEnabled(true);
            }
            tvMedicineCount2.setText(String.valueOf(drugYuGouBean.getTotalCount() > 99 ? "..." : drugYuGouBean.getTotalCount()));
        }
    }

    //清空数量
    @Override
    public void onSubSuccess(DrugYuGouBean drugYuGouBean) {
        // Same repaint as onAddSuccess: bottom bar, per-medicine counts reset then copied from the
        // cart, and the open popup.
        hideProgressDialog();
        this.drugYuGouBean = drugYuGouBean;
        tvTotal.setText("¥" + drugYuGouBean.getTotalMoney());
        if (drugYuGouBean.getTotalCount() == 0) {
            tvMedicineCount.setVisibility(View.GONE);
            findViewById(R.id.tvKaiFang).setSelected(false);
            findViewById(R.id.tvKaiFang).setEnabled(false);
        } else {
            tvMedicineCount.setVisibility(View.VISIBLE);
            findViewById(R.id.tvKaiFang).setSelected(true);
            findViewById(R.id.tvKaiFang).setEnabled(true);
        }
        tvMedicineCount.setText(String.valueOf(drugYuGouBean.getTotalCount() > 99 ? "..." : drugYuGouBean.getTotalCount()));
        for (RightBean.Data item : rightList) {
            item.setCurrentCount(0);
        }
        if (this.drugYuGouBean != null) {
            for (DrugYuGouBean.Data bean : drugYuGouBean.getMedicineList()) {
                for (RightBean.Data b : rightList) {
                    if (TextUtils.equals(bean.getMedicineId(), b.getId())) {
                        b.setCurrentCount(bean.getCount());
                    }
                }
            }
        }
        rightAdapter.setNewData(rightList);
        if (shopCarPopWindow != null && shopCarPopWindow.isShowing()) {
            TextView tvClearAll = shopCarPopWindow.findViewById(R.id.tvClearAll);
            tvClearAll.setVisibility(View.GONE);
            if (drugYuGouBean.getTotalCount() == 0) {
                //购物车无数据
                tvClearAll.setVisibility(View.GONE);
            } else {
                tvClearAll.setVisibility(View.VISIBLE);
            }
            if (shopCarAdapter != null) {
                shopCarAdapter.setNewData(drugYuGouBean.getMedicineList());
            }
            TextView tvMedicineCount2 = shopCarPopWindow.findViewById(R.id.tvMedicineCount2);
            TextView tvTotal2 = shopCarPopWindow.findViewById(R.id.tvTotal2);
            tvTotal2.setText("¥" + drugYuGouBean.getTotalMoney());
            if (drugYuGouBean.getTotalCount() == 0) {
                tvMedicineCount2.setVisibility(View.GONE);
                shopCarPopWindow.findViewById(R.id.tvKaiFang2).setSelected(false);
                shopCarPopWindow.findViewById(R.id.tvKaiFang2).setEnabled(false);
            } else {
                tvMedicineCount2.setVisibility(View.VISIBLE);
                shopCarPopWindow.findViewById(R.id.tvKaiFang2).setSelected(true);
                shopCarPopWindow.findViewById(R.id.tvKaiFang2).setEnabled(true);
            }
            tvMedicineCount2.setText(String.valueOf(drugYuGouBean.getTotalCount() > 99 ? "..." : drugYuGouBean.getTotalCount()));
        }
    }

    /**
     * Delivered on the main thread by EventBus; only the createOnlineOrderSuccess message closes
     * this screen, any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        if (TextUtils.equals("createOnlineOrderSuccess", event)) {
            finish();
        }
    }

    /**
     * 药品预购信息
     *
     * @param drugYuGouBean
     */
    @Override
    public void onGetDrugYuGouSuccess(DrugYuGouBean drugYuGouBean) {
        // Stores the cart first so onGetRightSuccess can merge its quantities, then asks for
        // categories, continuing the chain begun in onCreate.
        this.drugYuGouBean = drugYuGouBean;
        drugMarketPresenter.getLeft(storeId);
        tvTotal.setText("¥" + drugYuGouBean.getTotalMoney());
        if (drugYuGouBean.getTotalCount() == 0) {
            tvMedicineCount.setVisibility(View.GONE);
            findViewById(R.id.tvKaiFang).setSelected(false);
            findViewById(R.id.tvKaiFang).setEnabled(false);
        } else {
            tvMedicineCount.setVisibility(View.VISIBLE);
            findViewById(R.id.tvKaiFang).setSelected(true);
            findViewById(R.id.tvKaiFang).setEnabled(true);
        }
        // Here counts over 99 are shown with a middle-dot ellipsis; other repaint paths use three
        // full stops.
        tvMedicineCount.setText(String.valueOf(drugYuGouBean.getTotalCount() > 99 ? "···" : drugYuGouBean.getTotalCount()));
    }

    /**
     * 拨号
     */
    private void call() {
        // Dials directly with ACTION_CALL and a tel: URI built from the phone extra; a
        // SecurityException, as when CALL_PHONE is not granted, is printed rather than crashing
        // the screen.
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + getIntent().getStringExtra("phone"));
            intent.setData(data);
            startActivity(intent);
        } catch (SecurityException o) {
            o.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Serves both the screen's own views and the popup's views, since showShopCar registers
        // this activity as their click listener.
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.clShopCar:
                // The popup needs a cart snapshot to build, so taps before the first one arrives
                // do nothing.
                if (drugYuGouBean != null) showShopCar();
                break;
            case R.id.etSearch:
                Intent intent = new Intent(this, SearchMedicineActivity.class);
                intent.putExtra("storeid", storeId);
                startActivity(intent);
                break;
            case R.id.imgWenZhen:
                // Opens the prescribe screen with no cart and only the store id.
                KaiFangActivity.goIntent(this, null, storeId);
                break;
            case R.id.tvClearAll:
                // After the user confirms, calls deleteOnlineMedicine with an empty medicine id
                // rather than a specific one; the result arrives through a cart callback like any
                // deletion.
                OperateDialog.build(this, getResources().getString(R.string.app_sms_dialog_tip), getResources().getString(R.string.tips60), getResources().getString(R.string.app_me_sure), new OperateDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(boolean showAgain) {
                        showProgressDialog();
                        drugMarketPresenter.deleteOnlineMedicine("", SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
                    }
                });
                break;
            case R.id.tvKaiFang:
            case R.id.tvKaiFang2:
                // Closes the popup first so it is not left over the next screen, then hands the
                // current cart to the prescribe screen.
                if (shopCarPopWindow != null) {
                    shopCarPopWindow.dismiss();
                }
                KaiFangActivity.goIntent(this, drugYuGouBean, null);
                break;
            case R.id.llCall:
                // Without the permission, an explanation dialog is shown and the system request is
                // made only on confirm; the grant is handled in onRequestPermissionsResult under
                // code 1.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("phone"))) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        OperateDialog.build(activity, getResources().getString(R.string.app_sms_dialog_tip), "请求拨打电话权限，便于为您提供快捷连续服务", "确定", new OperateDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(boolean showAgain) {
                                ActivityCompat.requestPermissions(DetailDrugMarketActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            }
                        });
                    } else {
                        call();
                    }
                } else {
                    ToastUtil.showToast("暂无电话");
                }
                break;

            case R.id.imgClear://关闭购物车列表
            case R.id.clShopCar2:
                if (shopCarPopWindow != null) {
                    shopCarPopWindow.dismiss();
                }
                break;
        }
    }

    /**
     * 展示购物车列表
     */
    private void showShopCar() {
        // Builds a new popup each time with the current cart, wires its quantity buttons to the
        // same presenter calls as the main list, and shows it at the top.
        shopCarPopWindow = new ShopCarPopWindow(this);
        shopCarPopWindow.setKeyboardAdaptive(true); //是否开启键盘适配模式
        shopCarPopWindow.setKeyboardAdaptionMode(131072);
        shopCarPopWindow.setPopupGravity(Gravity.TOP);
        RecyclerView rvList = shopCarPopWindow.findViewById(R.id.rvList);
        shopCarPopWindow.findViewById(R.id.imgClear).setOnClickListener(this);
        shopCarPopWindow.findViewById(R.id.tvClearAll).setOnClickListener(this);
        rvList.setLayoutManager(new FoucsLinearLayoutManager(this));
        // The adapter is created with the cart's store type and replaces any earlier one, so
        // refresh methods always update the adapter of the latest popup.
        shopCarAdapter = new ShopCarAdapter(drugYuGouBean.getStoreType());
        shopCarAdapter.setOnClick(new ShopCarAdapter.OnClick() {
            @Override
            public void add(DrugYuGouBean.Data item) {
                // Same order as the main list: cap at 99 first, then stock; for example count 4
                // with stock 4 is refused because 4 + 1 = 5 exceeds it.
                if (item.getCount() >= 99) {
                    ToastUtil.showToast("数量过多,请重新输入");
                    return;
                }
                if ((item.getCount() + 1) > item.getStock()) {
                    ToastUtil.showToast("已超出库存，请重新输入");
                    return;
                }
                showProgressDialog();
                drugMarketPresenter.addOnlineMedicine(item.getCount() + 1, item.getMedicineId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
            }

            @Override
            public void delete(DrugYuGouBean.Data item) {
                // A count of 1 deletes the line rather than setting 0, matching the main list's
                // behaviour.
                if (item.getCount() == 1) {
                    drugMarketPresenter.deleteOnlineMedicine(item.getMedicineId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
                } else {
                    drugMarketPresenter.addOnlineMedicine(item.getCount() - 1, item.getMedicineId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
                }
            }

            @Override
            public void removeDrug(DrugYuGouBean.Data item) {

            }

            //修改单个药品数量
            @Override
            public void modifyDrug(DrugYuGouBean.Data item, int medicineCount, int position) {
                // Validates cap, stock and minimum in that order, then sends only if the row at
                // position still holds the same medicine.
                if (medicineCount > 99) {
                    ToastUtil.showToast("数量过多,请重新输入");
                    return;
                }
                if (medicineCount > item.getStock()) {
                    ToastUtil.showToast("已超出库存，请重新输入");
                    return;
                }

                if (medicineCount < 1) {
                    ToastUtil.showCenterToast("数量最小输入1");
                    return;
                }
                String medicineId = shopCarAdapter.getData().get(position).getMedicineId();
                if (TextUtils.equals(item.getMedicineId(), medicineId)) {
                    drugMarketPresenter.addOnlineMedicine(medicineCount, item.getMedicineId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
                }
            }
        });
        rvList.setHasFixedSize(true);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_hint);
        Glide.with(this).load(R.mipmap.icon_emptyview_yunyaofang).into(ivEmpty);
        TextView tvTips = emptyView.findViewById(R.id.tvTips);
        tvTips.setText(getResources().getString(R.string.no_data));
        TextView tvMedicineCount2 = shopCarPopWindow.findViewById(R.id.tvMedicineCount2);
        TextView tvTotal2 = shopCarPopWindow.findViewById(R.id.tvTotal2);
        shopCarPopWindow.findViewById(R.id.clShopCar2).setOnClickListener(this);
        shopCarPopWindow.findViewById(R.id.tvKaiFang2).setOnClickListener(this);
        tvTotal2.setText("¥" + drugYuGouBean.getTotalMoney());
        // Initial popup state follows the same rule as the bottom bar: with a zero total the count
        // badge is hidden and the prescribe button is disabled.
        if (drugYuGouBean.getTotalCount() == 0) {
            tvMedicineCount2.setVisibility(View.GONE);
            shopCarPopWindow.findViewById(R.id.tvKaiFang2).setSelected(false);
            shopCarPopWindow.findViewById(R.id.tvKaiFang2).setEnabled(false);
        } else {
            tvMedicineCount2.setVisibility(View.VISIBLE);
            shopCarPopWindow.findViewById(R.id.tvKaiFang2).setSelected(true);
            shopCarPopWindow.findViewById(R.id.tvKaiFang2).setEnabled(true);
        }
        tvMedicineCount2.setText(String.valueOf(drugYuGouBean.getTotalCount() > 99 ? "..." : drugYuGouBean.getTotalCount()));

        shopCarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row item is a cart line, so ids come from getMedicineId and the detail
                // screen gets the line's own store id.
                DrugYuGouBean.Data data = (DrugYuGouBean.Data) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tvDrugNum:
                        // Asks the quantity field in the row to take focus when tapped.
                        view.requestFocus();
                        break;
                    case R.id.itemView:
                        Intent intent = new Intent(DetailDrugMarketActivity.this, DetailMedicineActivity.class);
                        intent.putExtra("storeId", data.getStoreId());
                        intent.putExtra("medicineId", data.getMedicineId());
                        startActivity(intent);
                        break;
                    case R.id.imgAdd:
                        if (data.getCount() >= 99) {
                            ToastUtil.showToast("数量过多");
                            return;
                        }
                        if (data.getCount() + 1 > data.getStock()) {
                            ToastUtil.showToast("超出库存");
                            return;
                        }
                        showProgressDialog();
                        drugMarketPresenter.addOnlineMedicine(data.getCount() + 1, data.getMedicineId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
                        break;
                    case R.id.imgSubtract:
                        showProgressDialog();
                        if (data.getCount() == 1) {
                            drugMarketPresenter.deleteOnlineMedicine(data.getMedicineId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
                        } else {
                            drugMarketPresenter.addOnlineMedicine(data.getCount() - 1, data.getMedicineId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
                        }
                        break;
                    // Removes the whole line regardless of its count.
                    case R.id.tvDelete:
                        showProgressDialog();
                        drugMarketPresenter.deleteOnlineMedicine(data.getMedicineId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
                        break;
                }
            }
        });
        // Clear-all starts hidden and becomes visible only when the cart total is above 0.
        TextView tvClearAll = shopCarPopWindow.findViewById(R.id.tvClearAll);
        tvClearAll.setVisibility(View.GONE);
        if (drugYuGouBean != null) {
            if (drugYuGouBean.getTotalCount() == 0) {
                //购物车无数据
                tvClearAll.setVisibility(View.GONE);
            } else {
                tvClearAll.setVisibility(View.VISIBLE);
            }
        }
        // The empty view is set before the data so an empty cart shows the placeholder image and
        // no-data text.
        shopCarAdapter.setEmptyView(emptyView);
        rvList.setAdapter(shopCarAdapter);
        if (drugYuGouBean != null) {
            shopCarAdapter.setNewData(drugYuGouBean.getMedicineList());
        }
        // Passes an empty BitmapDrawable as the popup background before showing it.
        shopCarPopWindow.setBackground(new BitmapDrawable());
        shopCarPopWindow.showPopupWindow();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ChangeDrugCarEvent event) {
        // Sets the absolute count carried by the event as a string; a non-numeric count makes
        // Integer.parseInt throw NumberFormatException here.
        drugMarketPresenter.addOnlineMedicine(Integer.parseInt(event.getCount()), event.getData().getMedicineId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ChangeDrugCarEvent2 event) {
        // Same as the handler above, but the event carries a catalogue item, so its id comes from
        // getId instead of getMedicineId.
        drugMarketPresenter.addOnlineMedicine(Integer.parseInt(event.getCount()), event.getData().getId(), SPUtils.getString("accid"), SPUtils.getString("id"), storeId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(DrugYuGouBean drugYuGouBean) {
        // A cart snapshot posted by another screen repaints this one exactly as onAddSuccess does,
        // keeping the list, bottom bar and open popup in step.
        hideProgressDialog();
        this.drugYuGouBean = drugYuGouBean;
        tvTotal.setText("¥" + drugYuGouBean.getTotalMoney());
        if (drugYuGouBean.getTotalCount() == 0) {
            tvMedicineCount.setVisibility(View.GONE);
            findViewById(R.id.tvKaiFang).setSelected(false);
            findViewById(R.id.tvKaiFang).setEnabled(false);
        } else {
            tvMedicineCount.setVisibility(View.VISIBLE);
            findViewById(R.id.tvKaiFang).setSelected(true);
            findViewById(R.id.tvKaiFang).setEnabled(true);
        }
        tvMedicineCount.setText(String.valueOf(drugYuGouBean.getTotalCount() > 99 ? "..." : drugYuGouBean.getTotalCount()));
        // Counts reset to 0 before copying so medicines removed elsewhere no longer show a
        // quantity here.
        for (RightBean.Data item : rightList) {
            item.setCurrentCount(0);
        }
        if (this.drugYuGouBean != null) {
            for (DrugYuGouBean.Data bean : drugYuGouBean.getMedicineList()) {
                for (RightBean.Data b : rightList) {
                    if (TextUtils.equals(bean.getMedicineId(), b.getId())) {
                        b.setCurrentCount(bean.getCount());
                    }
                }
            }
        }
        rightAdapter.setNewData(rightList);
        if (shopCarPopWindow != null && shopCarPopWindow.isShowing()) {
            TextView tvClearAll = shopCarPopWindow.findViewById(R.id.tvClearAll);
            tvClearAll.setVisibility(View.GONE);
            if (drugYuGouBean.getTotalCount() == 0) {
                //购物车无数据
                tvClearAll.setVisibility(View.GONE);
            } else {
                tvClearAll.setVisibility(View.VISIBLE);
            }
            if (shopCarAdapter != null) {
                shopCarAdapter.setNewData(drugYuGouBean.getMedicineList());
            }
            TextView tvMedicineCount2 = shopCarPopWindow.findViewById(R.id.tvMedicineCount2);
            TextView tvTotal2 = shopCarPopWindow.findViewById(R.id.tvTotal2);
            tvTotal2.setText("¥" + drugYuGouBean.getTotalMoney());
            if (drugYuGouBean.getTotalCount() == 0) {
                tvMedicineCount2.setVisibility(View.GONE);
                shopCarPopWindow.findViewById(R.id.tvKaiFang2).setSelected(false);
                shopCarPopWindow.findViewById(R.id.tvKaiFang2).setEnabled(false);
            } else {
                tvMedicineCount2.setVisibility(View.VISIBLE);
                shopCarPopWindow.findViewById(R.id.tvKaiFang2).setSelected(true);
                shopCarPopWindow.findViewById(R.id.tvKaiFang2).setEnabled(true);
            }
            tvMedicineCount2.setText(String.valueOf(drugYuGouBean.getTotalCount() > 99 ? "..." : drugYuGouBean.getTotalCount()));
        }

    }
}
