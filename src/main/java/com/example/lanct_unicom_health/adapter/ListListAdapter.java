/*
 * Lists hospital entries with a circular logo and name. When the list is null or empty, it shows a
 * single placeholder row: getItemCount reports 1, getItemViewType returns 404, and
 * onCreateViewHolder inflates item_kong for it. Tapping an entry branches on its forwardType. It
 * may open a mini program from the item's own link, launch a fixed WeChat mini program, or first
 * ask the server for a link by item id. setData only swaps the list, so the caller must trigger a
 * refresh afterwards.
 */
package com.example.lanct_unicom_health.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.ui.AlvovanApplication;
import com.example.lanct_unicom_health.ui.factory.ChannelIntentFactory;
import com.example.lanct_unicom_health.util.IsInstallApp;
import com.example.lanct_unicom_health.widget.GlideCircleWithBorder;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.IdBean;
import com.example.lib_network.bean.list;
import com.example.lib_network.util.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

import rx.Subscriber;

public class ListListAdapter extends RecyclerView.Adapter {

    private List<list> mList;
    private Context mContext;
    /**
     * Holds only the most recently bound row holder and is overwritten on every bind.
     */
    private ListListViewHolder mHolder;

    @Override
    public int getItemViewType(int position) {
        // empty list shows the placeholder layout
        if (mList == null || mList.isEmpty()) {
            return 404;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is cached here, and bind and the click handlers later use it for
        // Glide, toasts and launches.
        mContext = parent.getContext();
        if (viewType == 404) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_kong, parent, false);
            return new KongData(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_list, parent, false);
            return new ListListViewHolder(view);
        }
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListListViewHolder){
            mHolder = (ListListViewHolder) holder;
            mHolder.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row, so the placeholder chosen by getItemViewType
        // has a position to fill.
        if (mList != null && mList.size() != 0){
            return mList.size();
        } else {
            return 1;
        }
    }

    /**
     * Nothing is notified here, so the adapter shows the new list only after the caller refreshes
     * it.
     */
    public void setData(List<list> list){
        this.mList = list;
    }

    class ListListViewHolder extends RecyclerView.ViewHolder{

        private final ImageView mImageView;
        private final TextView mTextView;
        private final View itemView;

        public ListListViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv);
            mTextView = itemView.findViewById(R.id.tv);
            this.itemView = itemView;

        }

        public void bind(int position){
            // With a null list the only row is the placeholder, which is bound as KongData and
            // never reaches this method.
            if (mList == null)
                return;
            list listListBean = mList.get(position);
            //渲染数据
            mTextView.setText(listListBean.getHospitalName());
            Glide.with(mContext)
                    .load(listListBean.getLogoUrl())
                    .transform(new GlideCircleWithBorder(0.5f, Color.parseColor("#0D000000")))
                    .into(mImageView);
            //点击跳转
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 requires WeChat to be installed. If it is missing, a toast is shown
                    // and nothing else happens; otherwise type 0 goes on to the server link
                    // request below.
                    if (listListBean.getForwardType() == 0){
                        if (!IsInstallApp.Companion.isWeixinAvilible(mContext)){
                            ToastUtil.showToast("请先安装微信程序");
                            return;
                        }
                    }
                    if (listListBean.getForwardType() == 1){
                        // Type 1 passes the item's own linkUrl to ChannelIntentFactory without any
                        // network call.
                        ChannelIntentFactory.createMiniProgramIntent(mContext, listListBean.getLinkUrl(),listListBean.getForwardType(),listListBean.getForwardFlag() );
                    }
                    // Type 2 launches a fixed release mini program directly; every other type
                    // requests a link from the server.
                    else if (listListBean.getForwardType() == 2){
                        // Uses the shared WeChat API held by the application object; none of the
                        // item's fields are used for this launch.
                        IWXAPI api = AlvovanApplication.Companion.getWeChat();
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID";
                        req.path = "pages/official/index?id=32";
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    } else {
                        // Sends the item id to fetch a link. Result code 0 passes the returned
                        // data to ChannelIntentFactory, any other code shows the server message as
                        // a toast, and request errors are only printed.
                        Network.getInstance().getLinkUrl("https://api.patient-portal.example/patient-api/mini/linkUrl",new IdBean(listListBean.getId()))
                                .compose(RxSchedulersUtils.<HttpResult<String>>io_main())
                                .subscribe(new Subscriber<HttpResult<String>>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(HttpResult<String> stringHttpResult) {
                                        if (stringHttpResult.getCode() == 0){
                                            ChannelIntentFactory.createMiniProgramIntent(mContext, stringHttpResult.getData(),listListBean.getForwardType(),listListBean.getForwardFlag() );
                                        } else {
                                            ToastUtil.showToast(stringHttpResult.getMsg());
                                        }

                                    }
                                });
                    }
                }
            });
        }
    }

    class KongData extends RecyclerView.ViewHolder{
        public KongData(@NonNull View itemView) {
            super(itemView);
        }
    }
}
