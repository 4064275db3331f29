/*
 * Shows system notification messages, taking every displayed value from the message's remote
 * extension map rather than its body. The title, description and time come from string keys. An
 * optional numeric nowTime in seconds takes priority over the time string for the time label. A
 * message without an extension map leaves the row's views unchanged.
 */
package com.example.lanct_unicom_health.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public class SystemInfoAdapter extends BaseQuickAdapter<IMMessage, BaseViewHolder> {

    public SystemInfoAdapter() {
        super(R.layout.system_adapter_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, IMMessage item) {
        Map<String, Object> extension = item.getRemoteExtension();
        if (extension != null) {
            String time = "";
            String iconImage = "";
            String title = "";
            String content = "";
            String followStatus = "";
            long doctorId;//10位时间戳
            if (extension.containsKey("iconImage")) {
                iconImage = (String) extension.get("iconImage");
            }
            if (extension.containsKey("title")) {
                title = (String) extension.get("title");
            }
            if (extension.containsKey("time")) {
                time = (String) extension.get("time");
            }

            if (extension.containsKey("followStatus")) {
                followStatus = (String) extension.get("followStatus");
            }

            // -1 marks "no numeric timestamp", which sends the time label to the string fallback
            // below.
            doctorId = -1;
            if (extension.containsKey("nowTime")) {
                Object o = extension.get("nowTime");

                String id = "";
                // The value may arrive boxed as Integer or Long; any other type leaves the -1
                // marker in place.
                if (o instanceof Integer) {
                    id = String.valueOf((int) o);
                } else if (o instanceof Long) {
                    id = String.valueOf((Long) o);
                }

                if (!TextUtils.isEmpty(id)) {
                    doctorId = Long.parseLong(id);
                }
            }
            if (extension.containsKey("desc")) {
                content = (String) extension.get("desc");
            }

            helper.setText(R.id.tv_msg_title, title);
            helper.setText(R.id.tv_msg_content, content);
            helper.setText(R.id.tv_msg_time, content);

            // Either branch replaces the time label set just above.
            if (doctorId < 0) {
                if (!TextUtils.isEmpty(time)) {
                    helper.setText(R.id.tv_msg_time, time);
                } else {
                    helper.setText(R.id.tv_msg_time, "");
                }
            } else {
                // The value is in seconds, so it is multiplied by 1000 to get milliseconds; a
                // ten-digit value becomes a thirteen-digit millisecond count before formatting.
                String timeString = TimeUtil.getDateTimeString(doctorId * 1000, "yyyy-MM-dd HH:mm");
                helper.setText(R.id.tv_msg_time, timeString);
            }

        }
    }
}
