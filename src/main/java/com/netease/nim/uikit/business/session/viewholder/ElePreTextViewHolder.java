/*
 * Renders a chat message whose attachment is an ElePreTextViewAttachment as a card with a date,
 * the patient name, a drug count line and a nested list of the drugs. inflateContentView looks the
 * views up once. bindContentView runs for each message and rewrites them all, so recycled holders
 * show no stale data. Tapping the detail view opens a web page, by url and type, in an activity of
 * another application package.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lib_network.util.NoFastClickUtils;
import com.example.lib_network.util.ToastUtil;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.adapter.ElePreTextAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.im.extension.Medication;
import com.netease.nim.uikit.im.extension.ElePreTextViewAttachment;

import java.util.ArrayList;
import java.util.List;

public class ElePreTextViewHolder extends MsgViewHolderBase{
    private RecyclerView recycler_view;
    private ElePreTextViewAttachment attachment;
    private TextView tv_name,tv_date,tv_title,tv_drug,tv_detail;
    private List<Medication> list = new ArrayList<>();

    public ElePreTextViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.ele_pre_text_layout;
    }

    @Override
    public void inflateContentView() {
        tv_title = findViewById(R.id.tv_title);
        tv_drug = findViewById(R.id.tv_drug);
        tv_name = findViewById(R.id.tv_name);
        tv_date = findViewById(R.id.tv_date);
        tv_detail = findViewById(R.id.tv_detail);
        recycler_view = findViewById(R.id.recycler_view);
    }

    @Override
    protected int leftBackground() {
        return R.color.transparent;
    }

    @Override
    public void bindContentView() {
        attachment = (ElePreTextViewAttachment) message.getAttachment();
        // For type 5300 the date comes from getTime, and for any other type from getPresTime.
        if(attachment.getType() == 5300){
            tv_date.setText(attachment.getTime());
        }else {
            tv_date.setText(attachment.getPresTime());
        }

        tv_name.setText(attachment.getPatientName());
        // The list is replaced on every bind. The initial empty ArrayList is used only before the
        // first bind.
        list = attachment.getDrugs();
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFastClick reports true, the tap is dropped, so repeated taps do not open
                // the page twice.
                if(NoFastClickUtils.isFastClick()){
                    return;
                }
                // With an empty or null url, no activity is started and a centered toast is shown.
                if(!TextUtils.isEmpty(attachment.getUrl())){
                    startAc(attachment.getUrl(),attachment.getType());
                }else{
                    ToastUtil.showCenterToast("未找到相关资源");
                }

            }
        });
        // With no drugs, the summary text and the nested list are cleared so nothing from a
        // previous bind of this recycled holder remains.
        if(list != null && list.size() != 0){
            // The count in this line comes from attachment.getNum(), not from the size of the drug
            // list, so the two can differ.
            tv_drug.setText(context.getResources().getString(R.string.tips141) + attachment.getNum() + "种" + context.getResources().getString(R.string.tips142));
            list = attachment.getDrugs();
            // Nested scrolling is off, so the chat list scrolls as one. A new layout manager and
            // adapter are created on every bind.
            recycler_view.setNestedScrollingEnabled(false);
            recycler_view.setHasFixedSize(false);
            recycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            ElePreTextAdapter adapter = new ElePreTextAdapter(recycler_view, R.layout.ele_pre_adapter_item_layout, list);
            recycler_view.setAdapter(adapter);
        }else{
            tv_drug.setText("");
            recycler_view.setAdapter(null);
        }

    }

    /**
     * Starts the named activity in another application by an explicit component, passing url and
     * type as extras. If that component is not installed, Android's startActivity throws
     * ActivityNotFoundException.
     */
    private void startAc(String url,int type){
        ComponentName componentName = new ComponentName("com.example.lanct_unicom_health", "com.example.lanct_unicom_health.ui.web.YZLocationCommonWebActivity");
        Intent intent = new Intent();
        intent.putExtra("url",url);
        intent.putExtra("type",type);
        intent.setComponent(componentName);
        context.startActivity(intent);
    }
}
