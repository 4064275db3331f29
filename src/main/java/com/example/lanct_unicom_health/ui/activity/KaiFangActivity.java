/*
 * Shows an order form: the drug list, store name and total from a passed bean if one is given, and
 * the patient's details fetched by the presenter. A required free-text complaint can be typed or
 * dictated through a speech dialog. Submitting sends an online order through the presenter, taking
 * the store id from the bean or from the intent extra. On success it looks up the doctor's
 * messaging profile, opens a one-to-one chat, closes itself and posts "createOnlineOrderSuccess"
 * on EventBus.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.KaiFangAdapter;
import com.example.lanct_unicom_health.ui.activity.interfaces.IKaiFangView;
import com.example.lanct_unicom_health.ui.activity.presenter.KaiFangPresenter;
import com.example.lanct_unicom_health.util.AgeUtils;
import com.example.lanct_unicom_health.util.JsonParser;
import com.example.lib_network.bean.BaseResponse;
import com.example.lib_network.bean.DrugYuGouBean;
import com.example.lib_network.bean.FamilyBean;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view, the click handler for back and submit, and the text watcher on the
 * complaint field.
 */
public class KaiFangActivity extends BaseActivity implements IKaiFangView, View.OnClickListener, TextWatcher {

    private static final String TAG = "NewConsultationActivity";
    private KaiFangAdapter doctorHomePageAdapter;
    private RecyclerView recyclerView;
    private TextView tvTitle;
    private TextView tvStoreName;
    private TextView tvTotalMoney;
    /**
     * Null when launched without a drug bean; onCreate and onClick then switch to the variant
     * without a list, which uses storeId instead.
     */
    private DrugYuGouBean mData;
    private TextView tvKaiFang;
    private KaiFangPresenter presenter;
    private TextView tvDescWordsNum;
    private EditText ed_zhusu;
    private TextView tvInfo,tvNo,tvMobile;
    /**
     * Read by onClick when building an order, so ordering depends on successFamilyData having run.
     */
    private FamilyBean mFamilyBean;
    private String id;
    private SpeechRecognizer mIat;
    private RecognizerDialog iatDialog;
    /**
     * Recognition chunks keyed by their "sn" value; the LinkedHashMap keeps them in arrival order,
     * and recordVoice clears it before each session.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    private String mEngineType = "cloud";
    private String storeId;

    private int VOICE_OK=998;
    /**
     * The bean goes in as an extra that onCreate reads back with getSerializableExtra and casts,
     * so it must travel as a Serializable; either argument may be null.
     */
    public static void goIntent(Context context,DrugYuGouBean data,String storeId){
        Intent intent = new Intent(context, KaiFangActivity.class);
         intent.putExtra("data",data);
         intent.putExtra("storeId",storeId);
         context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_drug_activty);
        ImmersionBar.with(this).statusBarColor(R.color.white).init();

        mData = (DrugYuGouBean)getIntent().getSerializableExtra("data");
        storeId = getIntent().getStringExtra("storeId");


        presenter = new KaiFangPresenter();
        presenter.setVM(this);
        findViewById(R.id.tvKaiFang).setOnClickListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
        tvDescWordsNum = findViewById(R.id.tvDescWordsNum);
        tvKaiFang = findViewById(R.id.tvKaiFang);
        ed_zhusu = findViewById(R.id.ed_zhusu);
        ed_zhusu.addTextChangedListener(this);

        tvInfo = findViewById(R.id.tvInfo);
        tvTotalMoney = findViewById(R.id.tvTotalMoney);

        tvNo = findViewById(R.id.tvNo);
        tvMobile = findViewById(R.id.tvMobile);
        tvTitle = findViewById(com.yzq.zxinglibrary.R.id.tvTitle);
        tvStoreName = findViewById(R.id.tvStoreName);
        recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        doctorHomePageAdapter = new KaiFangAdapter();
        recyclerView.setAdapter(doctorHomePageAdapter);

        // Store type 0 shows the tvYaoDian label and any other value shows tvYaoGui.
        if(mData!=null){
            doctorHomePageAdapter.setNewData(mData.getMedicineList());
            tvStoreName.setText(mData.getStoreName());
            // The total is concatenated as returned, so a total of 12.5 shows as "¥12.5".
            tvTotalMoney.setText("¥"+mData.getTotalMoney());
            if(mData.getStoreType()==0){
                findViewById(R.id.tvYaoGui).setVisibility(View.GONE);
                findViewById(R.id.tvYaoDian).setVisibility(View.VISIBLE);

            }else {
                findViewById(R.id.tvYaoGui).setVisibility(View.VISIBLE);
                findViewById(R.id.tvYaoDian).setVisibility(View.GONE);

            }
        }
        // Without a bean the list block is hidden and the title and button take alternate strings.
        if(mData==null){
            findViewById(R.id.clDrugList).setVisibility(View.GONE);
            tvTitle.setText(getResources().getString(R.string.tips63));
            tvKaiFang.setText(getResources().getString(R.string.commit));

        }




        // This dialog stays up until successFamilyData or onFailure hides it.
        showProgressDialog();
        presenter.getFamily();

        // The dialog reports engine start-up through mInitListener, which only logs the code.
        iatDialog = new RecognizerDialog(KaiFangActivity.this, mInitListener);

        // Submit starts disabled; afterTextChanged enables it once the complaint field has text.
        tvKaiFang.setSelected(false);
        tvKaiFang.setEnabled(false);


    }



    /**
     * Nothing is done here; family and order results arrive through successFamilyData and
     * onCreateSuccess.
     */
    @Override
    public void onSuccess(BaseResponse data) {

    }

    /**
     * Failures from both getFamily and createOnlineOrder end here, so this hides whichever
     * progress dialog is showing.
     */
    @Override
    public void onFailure(String msg) {
        super.onFailure(msg);
        hideProgressDialog();

        com.example.lib_network.util.ToastUtil.showToast(KaiFangActivity.this,msg);

    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.imgBack:   finish();
               break;
           // The dialog is hidden again by onCreateSuccess, onFailure or the catch blocks below.
           case R.id.tvKaiFang:  showProgressDialog();



               // With a bean the order uses its store id and passes 0; without one it uses the
               // intent's storeId and passes 1. Gender and age come from the fetched family
               // member, with age sent as text, for example 30 becomes "30".
               if(mData!=null){
                   try {

                       // mFamilyBean is only assigned in successFamilyData. Until that has run,
                       // mFamilyBean.getUser() throws inside this try, no order is sent, and the catch
                       // hides the dialog and says so.
                       presenter.createOnlineOrder( SPUtils.getString("accid"),2,
                               SPUtils.getString("id"),mData.getStoreId(),
                               SPUtils.getString("pay_id"),ed_zhusu.getText().toString(),0, SPUtils.getString("sp_user_name"),
                               mFamilyBean.getUser().getGender(), String.valueOf(AgeUtils.getAge(mFamilyBean.getUser().getBirthDay())));

                   }catch (Exception e){
                       hideProgressDialog();
                       ToastUtil.showToast(KaiFangActivity.this, getResources().getString(R.string.xiadanshibai));
                   }

               }else {
                   // Same call as above with the intent's storeId and 1; a failure also prints its
                   // stack trace before the toast.
                   try {
                       presenter.createOnlineOrder( SPUtils.getString("accid"),2,
                               SPUtils.getString("id"),storeId,
                               SPUtils.getString("pay_id"),ed_zhusu.getText().toString(),1, SPUtils.getString("sp_user_name"),
                               mFamilyBean.getUser().getGender(),String.valueOf(AgeUtils.getAge(mFamilyBean.getUser().getBirthDay())));
                   }catch (Exception e){
                       e.printStackTrace();
                       hideProgressDialog();
                       ToastUtil.showToast(KaiFangActivity.this, getResources().getString(R.string.xiadanshibai));
                   }

               }

           break;
       }
    }

    /**
     * The bean is kept before the labels are filled, so a display error caught below does not
     * block ordering. tvInfo reads "name  gender  age岁", with two spaces between parts.
     */
    @Override
    public void successFamilyData(FamilyBean data) {
        hideProgressDialog();
        // A null result leaves mFamilyBean unset, so submitting afterwards falls into the catch in
        // onClick.
        if(data!=null){
            mFamilyBean = data;
            try {
                tvInfo.setText(data.getUser().getName()+"  "+data.getUser().getGender()+"  "+ AgeUtils.getAge(data.getUser().getBirthDay())+"岁");
                tvNo.setText(data.getUser().getCardNo());
                tvMobile.setText(data.getUser().getMobile());
            }catch (Exception e){
                e.printStackTrace();
            }


        }
    }

    /**
     * Each of the four callback paths opens the chat, finishes this screen and posts the same
     * event; they differ only in whether the doctor's display name is passed.
     */
    @Override
    public void onCreateSuccess(DrugYuGouBean data) {
        hideProgressDialog();
        List<String> accountList = new ArrayList<>();
        accountList.add(data.getDoctorAccId());
        NIMClient.getService(UserService.class).fetchUserInfo(accountList)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        try {
                            // The name comes from the first fetched profile; an empty list makes
                            // get(0) throw, and the catch opens the chat without a name.
                            NimUIKit.startP2PSession(KaiFangActivity.this, data.getDoctorAccId(), null, param.get(0).getName());
                            finish();
                            EventBus.getDefault().post("createOnlineOrderSuccess");

                        }catch (Exception e){
                            NimUIKit.startP2PSession(KaiFangActivity.this, data.getDoctorAccId());
                            finish();
                            EventBus.getDefault().post("createOnlineOrderSuccess");

                        }
                    }

                    // When the lookup fails, the chat is still opened, just without a display
                    // name.
                    @Override
                    public void onFailed(int code) {
                        NimUIKit.startP2PSession(KaiFangActivity.this, data.getDoctorAccId());
                        finish();
                        EventBus.getDefault().post("createOnlineOrderSuccess");

                    }

                    // An exception from the lookup is handled the same way as a failure code.
                    @Override
                    public void onException(Throwable exception) {
                        NimUIKit.startP2PSession(KaiFangActivity.this, data.getDoctorAccId());
                        finish();
                        EventBus.getDefault().post("createOnlineOrderSuccess");

                    }
                });



    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The counter shows the current length over 100, so 37 characters show "37/100". The button is
     * enabled exactly when the field is non-empty, and text set by printResult also passes through
     * here.
     */
    @Override
    public void afterTextChanged(Editable s) {
        tvDescWordsNum.setText(s.toString().length()+"/100");
        if(s.toString().length()==0){
            tvKaiFang.setSelected(false);
            tvKaiFang.setEnabled(false);
        }else {
            tvKaiFang.setSelected(true);
            tvKaiFang.setEnabled(true);
        }

    }



    /**
     * Every result chunk, last or not, goes to printResult; errors appear as a centred toast with
     * their description.
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
        }
        @Override
        public void onError(SpeechError error) {
            ToastUtil.showCenterToast( error.getPlainDescription(true));

        }

    };

    /**
     * Clears earlier chunks and applies parameters before showing the dialog, so each session
     * starts fresh.
     */
    private void recordVoice(){

        mIatResults.clear();
        setParam();

        iatDialog.setListener(mRecognizerDialogListener);
        iatDialog.show();
    }


    /**
     * Each chunk's parsed text is stored under its "sn" value, which stays null if the JSON cannot
     * be parsed. Only the current chunk is appended to the complaint field, and the cursor is then
     * moved to the end.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        String result = ed_zhusu.getText().append(text).toString(); ;
        ed_zhusu.setText(result);
        ed_zhusu.setSelection(ed_zhusu.getText().length());
    }
    /**
     * Setting "params" to null first clears earlier settings. The recognizer then returns JSON in
     * Mandarin Chinese, waits up to 4000 ms for speech to begin, stops after 1500 ms of silence,
     * adds punctuation, and saves the audio as a WAV file under msc on external storage.
     */
    public void setParam() {
        mIat.setParameter("params", null);

        mIat.setParameter("engine_type", mEngineType);
        mIat.setParameter("result_type", "json");

        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");

        mIat.setParameter("vad_bos", "4000");

        mIat.setParameter("vad_eos", "1500");

        mIat.setParameter("asr_ptt", "1");


        mIat.setParameter("audio_format", "wav");
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");

    }

    /**
     * A non-zero code means the engine did not start; it is only logged, and nothing else is done
     * here.
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                Log.d(TAG,"\u521d\u59cb\u5316\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a"+code);
            }
        }
    };

}
