/*
 * Shows a list of filter options, each with a name, a checkmark and divider lines, through the
 * classic ListView pattern that reuses row views. The locale code is read once in the constructor
 * and then decides, for every row, whether the English name replaces the default name. Rows are
 * bound from the caller's list by position. The caller owns the `checked` flag on each bean and
 * must refresh the list after changing it.
 */
package com.example.lanct_unicom_health.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.bean.FilterAppBean;
import com.example.lib_network.util.LocalManageUtil;

import java.util.List;

public class AppSessionFilterAdapter extends BaseAdapter {

    private Context context;
    private List<FilterAppBean> datas;
    /**
     * Locale code taken once at construction, so a language change while the adapter exists is not
     * seen until a new adapter is built.
     */
    private int currentLanguage;

    public AppSessionFilterAdapter(Context context, List<FilterAppBean> datas) {
        this.context = context;
        this.datas = datas;
        currentLanguage = LocalManageUtil.getRealdisplayLanguageStr(context);//1是中文
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterAppBean data = datas.get(position);
        ViewHolder holder;
        // The row is inflated and its child views are looked up only once, then cached in the tag;
        // recycled rows reuse the holder. Every branch below sets each view's state explicitly,
        // because a recycled row still carries the previous item's state.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.app_session_filter_item, null);
            holder = new ViewHolder();
            holder.filterName = convertView.findViewById(R.id.filter_name);
            holder.iv_checkmark_icon = convertView.findViewById(R.id.iv_checkmark_icon);
            holder.topLine = convertView.findViewById(R.id.top_divider_line);
            holder.bottomLine = convertView.findViewById(R.id.bottom_divider_line);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 控制分割线的显示
        if (position == 0) {
            // The first row hides its top line and shows its bottom line, the last row shows both,
            // and middle rows show only the top line. So lines between rows never double up and
            // the block is closed at both ends. With a single item, position 0 also equals count
            // minus one, and the first-row rule wins.
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else if (position == getCount() - 1){
            // 最后一个item
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }

        // The English name is used only when the locale is not 1 and an English name exists;
        // otherwise the default name stays, and an empty result clears the text.
        String appname = data.getAppname();
        if (currentLanguage != 1 && !TextUtils.isEmpty(data.getAppenname()))
            appname = data.getAppenname();

        if (!TextUtils.isEmpty(appname)) {
            holder.filterName.setText(appname);
        } else {
            holder.filterName.setText("");
        }

        // Checked rows show the checkmark and a highlight text colour; unchecked rows hide it and
        // use the normal colour.
        if (data.isChecked()) {
            holder.iv_checkmark_icon.setVisibility(View.VISIBLE);
            holder.filterName.setTextColor(context.getResources().getColor(R.color.color_00cecc));
        } else {
            holder.iv_checkmark_icon.setVisibility(View.GONE);
            holder.filterName.setTextColor(context.getResources().getColor(R.color.color_242424));
        }

        return convertView;
    }


    /**
     * Caches the four child views of one row so getView skips repeated findViewById calls.
     */
    private static class ViewHolder {
        TextView filterName;
        ImageView iv_checkmark_icon;
        View topLine;
        View bottomLine;
    }

}
