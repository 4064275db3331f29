/*
 * Renders a custom chat message carrying a WenZhenAttachment as a card without a bubble. The card
 * shows a title built from the patient's name, sex and age, the store name, a nested drug list and
 * an optional appeal text. inflateContentView looks up the views once per holder and attaches a
 * WenZhenAdapter to the list. bindContentView then runs for each message the recycled holder
 * shows, refilling that adapter and setting every visibility explicitly.
 */
package com.netease.nim.uikit.im.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.im.adapter.WenZhenAdapter;
import com.netease.nim.uikit.im.extension.WenZhenAttachment;

public class MsgViewHolderWenZhen extends MsgViewHolderBase {

    private TextView chufang_date_str;

    private TextView jiuzhenren_str;
    private TextView tv_chufang_titlestr;
    private TextView tv_yaoping_xuqiu;

    private TextView tvStoreName;
    private TextView tvPatientName;
    private RecyclerView rvDrugXuQiu;
    private TextView tvDesc;
    private TextView tv_desc;
    private TextView tvCheckMore;
    private TextView tvKaiFang;

    private WenZhenAdapter wenZhenAdapter;

    public MsgViewHolderWenZhen(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.wenzhen;
    }

    @Override
    public void inflateContentView() {
        chufang_date_str=findViewById(R.id.chufang_date_str);
        jiuzhenren_str=findViewById(R.id.jiuzhenren_str);
        tv_chufang_titlestr=findViewById(R.id.tv_chufang_titlestr);
        tv_yaoping_xuqiu=findViewById(R.id.tv_yaoping_xuqiu);

        tvStoreName = findViewById(R.id.tvStoreName);
        tvPatientName = findViewById(R.id.tvPatientName);
        rvDrugXuQiu = findViewById(R.id.rvDrugXuQiu);
        tvDesc = findViewById(R.id.tvDesc);
        tv_desc=findViewById(R.id.tv_desc);
        tvCheckMore = findViewById(R.id.tvCheckMore);
        tvKaiFang = findViewById(R.id.tvKaiFang);

        // The nested adapter is created once per holder, so bindContentView only swaps its rows
        // and depends on this setup having run first.
        rvDrugXuQiu.setLayoutManager(new LinearLayoutManager(context));
        wenZhenAdapter = new WenZhenAdapter();
        rvDrugXuQiu.setAdapter(wenZhenAdapter);
    }

    @Override
    public void bindContentView() {
        WenZhenAttachment attachment = (WenZhenAttachment) message.getAttachment();
        // The rows are replaced on every bind because a recycled holder may still hold the
        // previous message's drug list.
        wenZhenAdapter.setNewData(attachment.getDrugList());

        //拼接姓名 性别 年龄 信息
        String text = attachment.getPatientName() + " " +  (TextUtils.isEmpty(attachment.getPatientSex())?"":attachment.getPatientSex())  + " " + (!TextUtils.isEmpty(attachment.getPatientAge())?attachment.getPatientAge() + "岁":"");

        // The bare title literal is used only when name, sex and age are all empty. Otherwise the
        // joined text goes inside full-width parentheses; for example name "N", sex "M" and age
        // "30" give "问诊卡（N M 30岁）".
        if (TextUtils.isEmpty(attachment.getPatientName()) && TextUtils.isEmpty(attachment.getPatientSex())
                && TextUtils.isEmpty(attachment.getPatientAge())) {
            tv_chufang_titlestr.setText("问诊卡");
        } else {
            tv_chufang_titlestr.setText("问诊卡（" + text + "）");
        }
        tvStoreName.setText(attachment.getStoreName());

        // The heading and the list are shown or hidden together, and a null list counts the same
        // as an empty one. Both branches set visibility so a reused holder never keeps the
        // previous message's state.
        if (attachment.getDrugList() != null && attachment.getDrugList().size() != 0) {
            tv_yaoping_xuqiu.setVisibility(View.VISIBLE);
            rvDrugXuQiu.setVisibility(View.VISIBLE);
        } else {
            tv_yaoping_xuqiu.setVisibility(View.GONE);
            rvDrugXuQiu.setVisibility(View.GONE);
        }
        // An appeal that is exactly one newline counts as empty, so both description views are
        // hidden.
        if (TextUtils.isEmpty(attachment.getAppeal())||TextUtils.equals(attachment.getAppeal(),"\n")) {
            tv_desc.setVisibility(View.GONE);
            tvDesc.setVisibility(View.GONE);
        } else {
            tv_desc.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.VISIBLE);
            String content = attachment.getAppeal();
            // At most one leading and one trailing newline are removed; for example "\nabc\n\n"
            // becomes "abc\n".
            if (content.startsWith("\n")) {
                content = content.substring(1);
            }

            if (content.endsWith("\n")) {
                content = content.substring(0,content.length()-1);
            }
            tvDesc.setText(content);
        }

    }


    /**
     * 是否显示气泡
     */
    @Override
    protected boolean isShowBubble() {
        return false;
    }

}
