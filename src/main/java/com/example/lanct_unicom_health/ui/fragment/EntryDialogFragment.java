/*
 * Shows a full-screen, transparent bottom dialog for a service entry built from an
 * AppointmentEntryBean. newInstance stores the bean in the arguments. onCreateView reads it back,
 * loads the banner from the first module_type 1 area, builds two EntryFragment pages with matching
 * tab titles, and wires the tabs, the protocol link and the confirm button. onStart attaches the
 * pager adapter and sizes the window, and touches that reach the decor view dismiss the dialog.
 * Confirming opens CreateFileActivity and then dismisses.
 */
package com.example.lanct_unicom_health.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.ui.activity.AdvisoryOrderActivity;
import com.example.lanct_unicom_health.ui.activity.CreateFileActivity;
import com.example.lanct_unicom_health.util.OpenActivityUtils;
import com.example.lanct_unicom_health.widget.NoSwipeViewPager;
import com.example.lib_network.bean.AppointmentEntryBean;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 弹出提示
 */
public class EntryDialogFragment extends DialogFragment {

    private ImageView imgClose;
    private CheckBox chb_deal;
    private TextView tvRight;
    private TextView tvLeft;
    private View right;
    private View left;
    private ImageView imgBg;
    private NoSwipeViewPager viewpager;
    private View View;
    /**
     * Tab titles; each index pairs with the page at the same index in listFragment, and the pager
     * adapter receives both lists.
     */
    private ArrayList<String> list = new ArrayList<>();
    private ArrayList<Fragment> listFragment = new ArrayList<>();
    private Button tvSure;
    /**
     * Filled from the arguments in onCreateView and read later by the protocol click handler.
     */
    private AppointmentEntryBean data;

    public EntryDialogFragment() {
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        return super.show(transaction, tag);
    }

    /**
     * onCreateView reads the bean from the "data" argument, so the dialog must be created here. A
     * bare constructor leaves getArguments() null and onCreateView throws.
     */
    public static EntryDialogFragment newInstance(AppointmentEntryBean entry) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", entry);
        EntryDialogFragment emergencyDialogFragment = new EntryDialogFragment();
        emergencyDialogFragment.setArguments(bundle);
        return emergencyDialogFragment;
    }


    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_entry, container, false);
        viewpager = view.findViewById(R.id.viewpager);
        tvRight = view.findViewById(R.id.tvRight);
        imgBg = view.findViewById(R.id.imgBg);
        tvLeft = view.findViewById(R.id.tvLeft);
        right = view.findViewById(R.id.right);
        left = view.findViewById(R.id.left);
        imgClose = view.findViewById(R.id.imgClose);
        chb_deal = view.findViewById(R.id.chb_deal);
        tvSure = view.findViewById(R.id.tvSure);
        view.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EntryDialogFragment.this.dismiss();
            }
        });

        tvSure.setEnabled(true);
        tvSure.setSelected(true);
        // Index 0 goes with the type 1 page and index 1 with the type 2 page added below; the
        // order of these adds must match.
        list.add(getResources().getString(R.string.fuwujieshao));
        list.add(getResources().getString(R.string.fuwuxuzhi));
        data = (AppointmentEntryBean) getArguments().getSerializable("data");
        // Both pages get the same bean; each one picks its own section by area code.
        listFragment.add(EntryFragment.newInstance(1, data));
        listFragment.add(EntryFragment.newInstance(2, data));
        // Opens the first content of the first area coded "protocol" as a titled web page. If no
        // area matches, nothing happens. Any exception, such as a null area list or empty content
        // list, shows a retry toast instead.
        view.findViewById(R.id.tvSero).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    for (AppointmentEntryBean.AreaBean areaBeans : data.getArea_list()) {
                        if (TextUtils.equals(areaBeans.getArea_code(), "protocol")) {
                            OpenActivityUtils.INSTANCE.startYZH5LocationtAc(getContext(), areaBeans.getArea_content_list().get(0).getContent(), getResources().getString(R.string.fuwuxieyi_title));
                            return;
                        }
                    }
                } catch (Exception e) {
                    ToastHelper.showToast(getContext(), getResources().getString(R.string.neterror_retry));
                }
            }
        });
        // Initial indicator state matches page 0, the pager's default page.
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);
        try {
            // The banner is the first content of the first module_type 1 area. Every ".avif" is
            // stripped from the string, e.g. "x/banner.avif" becomes "x/banner". Any failure is
            // only logged, and imgBg keeps whatever the layout gives it.
            List<AppointmentEntryBean.AreaBean> area_list = data.getArea_list();
            for (AppointmentEntryBean.AreaBean areaBeans : area_list) {
                if (areaBeans.getModule_type() == 1) {
                    String content = areaBeans.getArea_content_list().get(0).getContent();
                    if (content.contains(".avif")){
                        content=content.replace(".avif","");
                    }
                    Glide.with(getContext()).load(
                            content).into(imgBg);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each tab click updates three things together: the pager page, the tab selected states,
        // and which indicator view is visible.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewpager.setCurrentItem(0);
                tvLeft.setSelected(true);
                tvRight.setSelected(false);
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.GONE);
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewpager.setCurrentItem(1);
                tvLeft.setSelected(false);
                tvRight.setSelected(true);
                left.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);
            }
        });
        // A clickable child consumes its touch events, so taps on the content never reach the
        // decor view's dismiss-on-touch listener set in onStart.
        view.findViewById(R.id.clparent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // onStart sets an identical listener on the same button, replacing this one once the
        // dialog starts.
        view.findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), CreateFileActivity.class));
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here rather than in onCreateView, so each start attaches a fresh adapter over the
        // same title and page lists.
        viewpager.setAdapter(new AdvisoryOrderActivity.VPAdapter(getChildFragmentManager(), list, listFragment));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        chb_deal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), CreateFileActivity.class));
                dismiss();
            }
        });
        // requireNonNull throws if the fragment is not showing as a dialog. The window is
        // stretched to full width and height, anchored to the bottom. Padding and background are
        // cleared so the layout reaches the screen edges and only the layout itself is drawn.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams params = Objects.requireNonNull(window).getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        decorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        // Any gesture not consumed by a child view dismisses the dialog when it ends (ACTION_UP).
        // Returning true consumes every event, including the down that starts the gesture.
        decorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
    }

}
