/*
 * Lets the user pick a place on a 2D AMap map and hands the choice back through EventBus. The
 * screen opens centred on the coordinates passed to goIntent, and each finished camera move (drag,
 * map tap, list tap or locate button) recentres one shared marker. Unless the isClickDingWei or
 * isFromClickRv flags suppress it, a finished move also reloads a paged POI search around the
 * centre and reverse-geocodes the city. Typing a keyword runs a city-limited input-tips query
 * instead. Both result callbacks fill the same poiItems list and settle on a selected row kept in
 * poiItem, which tvSend posts before closing.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.PoiListAdapter;
import com.example.lanct_unicom_health.bean.MapBean;
import com.example.lanct_unicom_health.util.DisplayUtils;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.SoftInputUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The map camera callbacks drive the marker and the searches, onLoadmore pages the POI results,
 * and the POI and input-tips callbacks fill the list; onMapClick only moves the camera and lets
 * onCameraChangeFinish do the rest.
 */
public class MapActivity extends BaseActivity implements AMap.OnCameraChangeListener, OnLoadmoreListener, PoiSearch.OnPoiSearchListener, AMap.OnMapClickListener, Inputtips.InputtipsListener {
    private ConstraintLayout rlSearchInput;
    private RelativeLayout rlSearchClick;
    private EditText etSearch;
    private SmartRefreshLayout rlRefresh;
    private RecyclerView rvData;
    private TextView tvAddress;
    private MapView mapView;
    private AMap aMap;
    private LocationSource.OnLocationChangedListener mListener;//定位监听器
    private AMapLocationClient mlocationClient;//声明AMapLocationClient类对象
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;
    private MyLocationStyle myLocationStyle; // 自定义定位蓝点样式
    private UiSettings mUiSettings;//定义一个UiSettings对象
    /**
     * A single query object is reused for every page; onLoadmore and onCameraChangeFinish change
     * only its page number.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * One-based page index for the POI search; reset to 1 whenever a new centre starts a fresh
     * search.
     */
    private int currentPageIndex = 1;
    /**
     * Backing list shared by POI results and input tips; it is cleared before each new search and
     * appended to by each result, so loaded pages accumulate.
     */
    private ArrayList<MapBean> poiItems = new ArrayList<>();
    private PoiListAdapter mpoiadapter;
    /**
     * The selected row, posted by tvSend; it stays null until a row is tapped or a result callback
     * selects one.
     */
    private MapBean poiItem;
    /**
     * A null markerOption means the shared marker has not been created yet; once it exists, later
     * code only calls setPosition on marker.
     */
    private MarkerOptions markerOption;
    private Marker marker;//添加一个可以拖拽的标记
    /**
     * Name of the highlighted row, handed to the adapter through setAddress whenever the selection
     * changes.
     */
    private String currentAddress;
    /**
     * City from the last successful reverse geocode in onCameraChangeFinish; it limits the tips
     * query and is copied into a tapped row.
     */
    private String currentCity;
    /**
     * Set by the locate button so that the camera callbacks move no marker and start no search;
     * onCameraChangeFinish clears it.
     */
    private boolean isClickDingWei;
    /**
     * Set by a list tap so that the following onCameraChangeFinish moves the marker but keeps the
     * current list instead of reloading it.
     */
    private boolean isFromClickRv;
    private boolean isFirstIn = true;
    /**
     * Starting position from the intent, or -1 when an extra is missing; the locate button returns
     * the camera here.
     */
    private double latitude, longitude;
    /**
     * Collapsed map height in pixels, restored whenever the search panel closes.
     */
    private int mapHeight = 0;

    /**
     * Opens the picker at the given coordinates; the address fills tvAddress and becomes the
     * adapter's initial highlighted name.
     */
    public static void goIntent(Context context, double latitude, double longitude, String address) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("Latitude", latitude);
        intent.putExtra("Longitude", longitude);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    /**
     * Same as the other overload, plus an isFromSelect boolean extra.
     */
    public static void goIntent(Context context, double latitude, double longitude, String address, boolean isFromSelect) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("Latitude", latitude);
        intent.putExtra("Longitude", longitude);
        intent.putExtra("address", address);
        intent.putExtra("isFromSelect", isFromSelect);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init();
        mapHeight = DisplayUtils.dp2px(270);
        // Without these extras both values are -1, so the camera and markers start at (-1, -1).
        latitude = getIntent().getDoubleExtra("Latitude", -1);
        longitude = getIntent().getDoubleExtra("Longitude", -1);

        rlSearchInput = findViewById(R.id.rlSearchInput);
        rlSearchClick = findViewById(R.id.rlSearchClick);
        etSearch = findViewById(R.id.etSearch);
        rlRefresh = findViewById(R.id.rlRefresh);
        rlRefresh.setOnLoadmoreListener(this);//加载
        // Only load-more is enabled; onLoadmore does the paging.
        rlRefresh.setEnableRefresh(false); //刷新
        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        currentAddress = getIntent().getStringExtra("address");
        mpoiadapter = new PoiListAdapter(currentAddress);
        rvData.setAdapter(mpoiadapter);
        tvAddress = findViewById(R.id.tvAddress);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("address"))) {
            tvAddress.setText(getIntent().getStringExtra("address"));
        }
        mapView = findViewById(R.id.mapview);
        aMap = mapView.getMap();
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        // Adds a separate, scaled current-location icon at the start point; it is not the shared
        // marker that follows the camera.
        setCurrentLocationMarker();
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
        // Zoom 17 matches the zoom in every CameraPosition built below, so recentring does not
        // change the scale.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));//地图缩放等级
        mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        mUiSettings.setZoomControlsEnabled(false);
        //默认true 左下角os自带的缩放控件。
        query = new PoiSearch.Query("", "", "");  //keyWord表示搜索字符串，
        query.setPageSize(20);                     //第二个参数表示POI搜索类型
        query.setPageNum(currentPageIndex);//设置查询页码
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(this);

        // The MapView must receive onCreate with the saved state, or it keeps no state across
        // recreation.
        mapView.onCreate(savedInstanceState);

        // A list tap selects the row and flies the camera to it; because isFromClickRv is set
        // first, the resulting onCameraChangeFinish does not wipe and reload the list the user
        // just tapped.
        mpoiadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                isFromClickRv = true;
                poiItem = (MapBean) adapter.getData().get(position);
                getAddress(poiItem.getLatitude(), poiItem.getLongitude(), poiItem);
                // This is the city of the last reverse-geocoded map centre, not a lookup of this
                // row.
                poiItem.setCity(currentCity);
                // Positions from the adapter index poiItems directly, because both result
                // callbacks hand poiItems itself to setNewData. Only the tapped row ends up
                // selected.
                for (int i = 0; i < poiItems.size(); i++) {
                    if (i == position) {
                        poiItems.get(i).setSelect(true);
                    } else {
                        poiItems.get(i).setSelect(false);
                    }
                }
                currentAddress = poiItem.getName();
                mpoiadapter.setAddress(currentAddress);
                mpoiadapter.notifyDataSetChanged();
                // The arguments are target, zoom 17, tilt 30 and bearing 0.
                CameraPosition cameraPosition = new CameraPosition(new LatLng(poiItem.latitude, poiItem.longitude), 17, 30, 0);    //中心文点
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                aMap.animateCamera(cameraUpdate);
                LatLng centerPoint = new LatLng(poiItem.latitude, poiItem.longitude);
                // After onCreate has run, markerOption is already set, so a tap normally just
                // moves the existing marker.
                if (markerOption == null) {
                    //添加一个标记
                    markerOption = new MarkerOptions();
                    markerOption.position(centerPoint);
                    marker = aMap.addMarker(markerOption);
                } else {
                    //修改marker的位置
                    marker.setPosition(centerPoint);
                }
            }
        });
        // This first move has neither flag set, so its onCameraChangeFinish runs the first nearby
        // POI search and city lookup, unless the search panel is showing.
        CameraPosition cameraPosition = new CameraPosition(new LatLng(latitude, longitude), 17, 30, 0);    //中心文点
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.animateCamera(cameraUpdate);
        LatLng centerPoint = new LatLng(latitude, longitude);
        // Creates the shared marker at the start point, which later code moves with setPosition.
        if (markerOption == null) {
            //添加一个标记
            markerOption = new MarkerOptions();
            markerOption.position(centerPoint);
            marker = aMap.addMarker(markerOption);
        } else {
            //修改marker的位置
            marker.setPosition(centerPoint);
        }

        // The search key clears the list and asks for input tips instead of nearby POIs; results
        // arrive in onGetInputtips, which also hides the progress dialog.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SoftInputUtils.hideKeyboard(MapActivity.this);
                    poiItems.clear();
                    mpoiadapter.notifyDataSetChanged();
                    String keyWord = etSearch.getText().toString();
                    // Until a reverse geocode has set currentCity, the city stored under "NAME" in
                    // SPUtils is used.
                    InputtipsQuery inputquery = new InputtipsQuery(keyWord, TextUtils.isEmpty(currentCity) ? SPUtils.getString("NAME") : currentCity);
                    // With the city limit on, only tips inside that city are returned.
                    inputquery.setCityLimit(true);
                    Inputtips inputTips = new Inputtips(MapActivity.this, inputquery);
                    inputTips.setInputtipsListener(MapActivity.this);
                    inputTips.requestInputtipsAsyn();
                    showProgressDialog();
                    return true;
                }
                return false;
            }
        });
        // Clearing the text re-enables POI paging in onLoadmore, which pages only when the field
        // is empty; the page index restarts at 1.
        findViewById(R.id.imgClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                currentPageIndex = 1;
            }
        });
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Posts the selected MapBean on the default EventBus and closes; if nothing was ever
        // selected it only closes.
        findViewById(R.id.tvSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poiItem != null) {
                    EventBus.getDefault().post(poiItem);
                }
                finish();
            }
        });
        // Opens the search panel and shrinks the map to 300 px. While the panel is visible,
        // onCameraChange leaves the marker alone.
        rlSearchClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSearchClick.setVisibility(View.GONE);
                rlSearchInput.setVisibility(View.VISIBLE);
                animateViewHeight(mapView, 300);
                etSearch.setText("");
                etSearch.requestFocus();
                SoftInputUtils.showKeyBoard(etSearch);
            }
        });
        // Hides the panel and restores the map to mapHeight.
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSearchClick.setVisibility(View.VISIBLE);
                rlSearchInput.setVisibility(View.GONE);
                animateViewHeight(mapView, mapHeight);
            }
        });
        // Both flags are set before the move: onCameraChange skips the marker, and
        // onCameraChangeFinish clears isClickDingWei and returns, leaving the marker and list
        // unchanged.
        findViewById(R.id.location_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromClickRv = false;
                isClickDingWei = true;
                CameraPosition cameraPosition = new CameraPosition(new LatLng(latitude, longitude), 17, 30, 0);    //中心文点
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                aMap.animateCamera(cameraUpdate);
            }
        });
    }

    /**
     * 重写生命周期,否则无法显示地图
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view together with the activity.
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map state goes into the same Bundle that onCreate later passes to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * While the camera moves, the marker tracks the centre so it looks pinned to the middle of the
     * map. This is skipped while searching or during a locate-button move.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (rlSearchInput.getVisibility() == View.VISIBLE) {
            return;
        }
        if (isClickDingWei) {
            return;
        }
        LatLng centerPoint = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        if (markerOption == null) {
            //添加一个可以拖拽的标记
            markerOption = new MarkerOptions();
            markerOption.draggable(true);
            markerOption.position(centerPoint);
            marker = aMap.addMarker(markerOption);
        } else {
            //修改marker的位置
            marker.setPosition(centerPoint);
        }

    }

    /**
     * The checks run in order. A move not started from the list first closes an open search panel
     * and stops there. A locate move clears its flag and stops. Otherwise the marker is set to the
     * centre, and a list-tap move clears its flag and stops. Only the remaining case, a drag or
     * map tap, reloads the list. For example, tapping row 3 skips the panel check, moves the
     * marker to row 3, clears isFromClickRv and keeps the list with row 3 selected.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (!isFromClickRv) {
            if (rlSearchInput.getVisibility() == View.VISIBLE) {
                rlSearchInput.setVisibility(View.GONE);
                rlSearchClick.setVisibility(View.VISIBLE);
                etSearch.setText("");
                animateViewHeight(mapView, mapHeight);
                return;
            }
        }

        if (isClickDingWei) {
            isClickDingWei = false;
            return;
        }
        LatLng centerPoint = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        if (markerOption == null) {
            //添加一个标记
            markerOption = new MarkerOptions();
            markerOption.position(centerPoint);
            marker = aMap.addMarker(markerOption);
        } else {
            //修改marker的位置
            marker.setPosition(centerPoint);
        }
        if (isFromClickRv) {
            isFromClickRv = false;
            return;
        }
        showProgressDialog();
        // A new centre starts over at page 1 with an empty list, so onPoiSearched fills it from
        // scratch.
        currentPageIndex = 1;
        poiItems.clear();
        mpoiadapter.notifyDataSetChanged();
        query.setPageNum(currentPageIndex);
        poiSearch.setQuery(query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude), 2000000000));//设置周边搜索的中心点以及半径
        poiSearch.searchPOIAsyn();
        GeocodeSearch geocodeSearch = null;
        try {
            geocodeSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // 定位点，就是地图中央的位置，半径，经纬度。
        LatLonPoint point = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // Reverse-geocodes the map centre within 200 metres, using AMap coordinates.
        RegeocodeQuery regeoCodeQuery = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeoCodeQuery);
        // 响应逆地理编码
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (i == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                    // currentCity changes only on a successful result with an address; otherwise
                    // the previous city stays in use.
                    currentCity = regeocodeResult.getRegeocodeAddress().getCity();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * POI results page only while the search field is empty, using the bound from the last
     * onCameraChangeFinish. For example, after page 1, the first load-more asks for page 2 and
     * onPoiSearched appends it. Tips results are not paged, so the loader is stopped at once.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            query.setPageNum(++currentPageIndex);
            poiSearch.searchPOIAsyn();
        } else {
            rlRefresh.finishLoadmore();
            rlRefresh.finishRefresh();
        }

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // The dialog and both loaders are stopped whatever the result code, so a failed search
        // does not leave the list spinning.
        hideProgressDialog();
        rlRefresh.finishRefresh();
        rlRefresh.finishLoadmore();
        mpoiadapter.setSearchWord(etSearch.getText().toString());
        // 1000 is the AMap success code; on any other code nothing is added, but the selection
        // step below still runs on what the list holds.
        if (resultCode == 1000) {
            if (poiResult != null) {
                // Each POI becomes a MapBean, with its snippet as the address and its title as the
                // name.
                for (PoiItem poiItem : poiResult.getPois()) {
                    MapBean mapBean = new MapBean();
                    mapBean.setAddress(poiItem.getSnippet());
                    mapBean.setName(poiItem.getTitle());
                    mapBean.setLatitude(poiItem.getLatLonPoint().getLatitude());
                    mapBean.setLongitude(poiItem.getLatLonPoint().getLongitude());
                    poiItems.add(mapBean);
                }
            }
        }
        // A row already chosen stays the selection; otherwise the first item becomes it. This keeps
        // poiItem and the adapter's highlighted name in step.
        if (poiItems != null && poiItems.size() > 0) {
            if (poiItems.get(0).isSelect) {
                mpoiadapter.setAddress(currentAddress);
                mpoiadapter.setNewData(poiItems);
                poiItem = poiItems.get(0);
                currentAddress = poiItem.getName();
            } else {
                // For example, if row 5 was tapped and page 2 then arrives, row 5 stays poiItem
                // and the method returns before the reset loop.
                for (int i = 0; i < poiItems.size(); i++) {
                    if (poiItems.get(i).isSelect) {
                        mpoiadapter.setAddress(currentAddress);
                        mpoiadapter.setNewData(poiItems);
                        poiItem = poiItems.get(i);
                        currentAddress = poiItem.getName();
                        return;
                    }
                }
                // On a fresh search every bean is unselected, so row 0 becomes both poiItem and
                // the highlighted name.
                for (int i = 0; i < poiItems.size(); i++) {
                    if (i == 0) {
                        poiItems.get(0).setSelect(true);
                        poiItem = poiItems.get(0);
                        currentAddress = poiItem.getName();
                    } else {
                        poiItems.get(i).setSelect(false);
                    }
                }
                mpoiadapter.setAddress(currentAddress);
                mpoiadapter.setNewData(poiItems);
            }

        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        isFromClickRv = false;
        CameraPosition cameraPosition = new CameraPosition(new LatLng(latLng.latitude, latLng.longitude), 17, 30, 0);    //中心文点
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.animateCamera(cameraUpdate);
    }

    /**
     * 输入提示回调
     **/
    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // As with POI results, loaders and the dialog stop before the result code is checked.
        hideProgressDialog();
        rlRefresh.finishRefresh();
        rlRefresh.finishLoadmore();
        mpoiadapter.setSearchWord(etSearch.getText().toString());
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回

            if (list != null) {
                for (Tip tip : list) {
                    // 没有坐标的提示无法在地图上定位
                    if (tip.getPoint() == null) {
                        continue;
                    }
                    MapBean mapBean = new MapBean();
                    mapBean.setAddress(tip.getAddress());
                    mapBean.setName(tip.getName());
                    mapBean.setLatitude(tip.getPoint().getLatitude());
                    mapBean.setLongitude(tip.getPoint().getLongitude());
                    // Tips are appended to the list that the search key cleared, so the list shows
                    // only this query's tips.
                    poiItems.add(mapBean);
                }
            }
        }

        if (poiItems != null && poiItems.size() > 0) {
            if (poiItems.get(0).isSelect) {
                mpoiadapter.setAddress(currentAddress);
                mpoiadapter.setNewData(poiItems);
                poiItem = poiItems.get(0);
                currentAddress = poiItem.getName();
            } else {
                for (int i = 0; i < poiItems.size(); i++) {
                    if (poiItems.get(0).isSelect) {
                        poiItem = poiItems.get(0);
                        currentAddress = poiItem.getName();
                        mpoiadapter.setAddress(currentAddress);
                        mpoiadapter.setNewData(poiItems);
                        return;
                    }
                }
                // The list was cleared before the query, so no tip is selected yet and row 0
                // becomes poiItem and the highlighted name.
                for (int i = 0; i < poiItems.size(); i++) {
                    if (i == 0) {
                        poiItems.get(0).setSelect(true);
                        poiItem = poiItems.get(0);
                        currentAddress = poiItem.getName();
                    } else {
                        poiItems.get(i).setSelect(false);
                    }
                }
                mpoiadapter.setAddress(currentAddress);
                mpoiadapter.setNewData(poiItems);
            }
        }

    }

    /**
     * 通过经纬度逆解析地址名
     */
    private void getAddress(double latitude, double longitude, MapBean bean) {
        GeocodeSearch geocodeSearch = null;
        try {
            geocodeSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // 定位点，就是地图中央的位置，半径，经纬度。
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        // This is the same 200-metre, AMap-coordinate query that onCameraChangeFinish builds, here
        // for the tapped row's point.
        RegeocodeQuery regeoCodeQuery = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeoCodeQuery);
        // 响应逆地理编码
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * Animates the height from the current laid-out height to targetHeight in pixels, rewriting
     * layoutParams.height on each frame. The cast requires the view to sit in a ConstraintLayout.
     * For example, opening search on a screen where 270dp equals 810 px animates from 810 down to
     * 300.
     */
    private void animateViewHeight(View view, int targetHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), targetHeight);
        animator.addUpdateListener(animation -> {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = (int) animation.getAnimatedValue();
            view.setLayoutParams(layoutParams);
        });
        animator.start();
    }

    /**
     * The marker is not stored in a field, so the code here never moves or removes it, unlike the
     * shared marker.
     */
    private void setCurrentLocationMarker() {
        // 创建标记选项
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(latitude, longitude));
        // An anchor of (0.5, 0.5) centres the icon on the point instead of pinning its bottom edge
        // there.
        markerOptions.anchor(0.5f, 0.5f);
        BitmapDescriptor originalIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_current_location));
        // The icon is scaled to 20% and the result is truncated to whole pixels; for example, a
        // 200×201 image becomes 40×40.
        int scaledWidth = (int) (originalIcon.getWidth() * 0.2f);
        int scaledHeight = (int) (originalIcon.getHeight() * 0.2f);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalIcon.getBitmap(), scaledWidth, scaledHeight, false);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap));
        aMap.addMarker(markerOptions);
    }

}
