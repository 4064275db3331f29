/*
 * Fills one page of the entry dialog's pager with a vertical list of a section's content items.
 * The type argument chooses the section: 1 looks for area code "fwjs", any other value looks for
 * "fyxz". Both also require module_type 2. The first matching area's content list becomes the
 * PicAdapter data; getLayout supplies the layout whose RecyclerView initView binds.
 */
package com.example.lanct_unicom_health.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.adapter.PicAdapter;
import com.example.lib_network.bean.AppointmentEntryBean;

public class EntryFragment extends BaseFragment {

    private RecyclerView rvPic;
    private PicAdapter picAdapter;
    private int type;
    private AppointmentEntryBean data;

    /**
     * Only type 1 is special; any other int selects the second section.
     */
    public static EntryFragment newInstance(int type, AppointmentEntryBean data) {
        Bundle args = new Bundle();
        EntryFragment fragment = new EntryFragment();
        args.putInt("type", type);
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        data = (AppointmentEntryBean) getArguments().getSerializable("data");
        rvPic = view.findViewById(R.id.rvPic);
        rvPic.setLayoutManager(new LinearLayoutManager(getContext()));
        picAdapter = new PicAdapter();
        rvPic.setAdapter(picAdapter);
        // Reads the same "data" argument as the field above; the loops below use this local copy.
        AppointmentEntryBean entry = (AppointmentEntryBean) getArguments().getSerializable("data");
        try {
            if (type == 1) {
                for (AppointmentEntryBean.AreaBean areaBeans : entry.getArea_list()) {
                    if (areaBeans.getModule_type() == 2 && TextUtils.equals(areaBeans.getArea_code(), "fwjs")) {
                        // The adapter is cleared and then replaced, and the first match returns.
                        // With no match the list stays empty. An exception, such as a null area
                        // list, is logged and also leaves it empty.
                        picAdapter.getData().clear();
                        picAdapter.notifyDataSetChanged();
                        picAdapter.setNewData(areaBeans.getArea_content_list());
                        return;
                    }
                }
            } else {
                for (AppointmentEntryBean.AreaBean areaBeans : entry.getArea_list()) {
                    if (areaBeans.getModule_type() == 2 && TextUtils.equals(areaBeans.getArea_code(), "fyxz")) {
                        picAdapter.getData().clear();
                        picAdapter.notifyDataSetChanged();
                        picAdapter.setNewData(areaBeans.getArea_content_list());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_entry;
    }
}
