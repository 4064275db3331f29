/*
 * Binds drug rows that carry a quantity editor. Each row shows the cover, name, stock, spec, price
 * and current count, and hides the count and minus button when the count is zero. Plus and minus
 * taps go to OnClick.add and delete. Typed quantities are reported through modifyDrug by a
 * TextWatcher. That watcher is attached only while the field has focus and is kept as a view tag,
 * so a recycled row can detach its previous item's watcher before rebinding. The index field
 * remembers the last touched row so that focus and the keyboard return to it after a rebind.
 */
package com.example.lanct_unicom_health.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.widget.roundImage.RoundedImageView;
import com.example.lib_network.bean.RightBean;
import com.example.lib_network.util.SoftInputUtils;
import com.example.lib_network.util.ToastUtil;

public class RightAdapter extends BaseQuickAdapter<RightBean.Data, BaseViewHolder> {

    private OnClick mOnClick;
    /**
     * The adapter position whose quantity field requests focus when bound; -1 means no row.
     */
    private int newPosition = -1;
    /**
     * The adapter position of the row whose quantity field last received ACTION_UP; it stays -1
     * until the first touch.
     */
    private int index = -1;
    private String lastCount;

    public RightAdapter() {
        super(R.layout.item_right);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RightBean.Data item) {
        RoundedImageView avatar = helper.getView(R.id.avatar);
        EditText tvDrugNum = helper.getView(R.id.tvDrugNum);
        Glide.with(mContext).load(item.getCover()).into(avatar);
        String stock;
        // Store type 0 shows fixed text saying stock depends on the pharmacy's actual amount. Any
        // other type shows the numeric stock.
        if (item.getStoreType() == 0) {
            stock = "以药店实际为准";
        } else {
            stock = item.getStock() + "";
        }
        // The old watcher must be removed before setText. Otherwise writing the new item's count
        // would fire the previous item's watcher and report a change for the wrong drug.
        Object oldWatcher = tvDrugNum.getTag(R.id.tvDrugNum);
        if (oldWatcher instanceof TextWatcher) {
            tvDrugNum.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        helper.setText(R.id.tvName, item.getCommonName())
                .setText(R.id.tvInfo, "库存：" + stock)
                .setText(R.id.tvGuiGe, "规格：" + item.getSpecName())
                .setText(R.id.tvDrugNum, String.valueOf(item.getCurrentCount()))
                .setText(R.id.tvPrice, "¥" + item.getPrice());
        helper.addOnClickListener(R.id.itemView);
        // A zero count hides the field and the minus button, leaving only the plus button.
        if (item.getCurrentCount() == 0) {
            helper.setVisible(R.id.tvDrugNum, false)
                    .setVisible(R.id.imgSubtract, false);
        } else {
            helper.setVisible(R.id.tvDrugNum, true)
                    .setVisible(R.id.imgSubtract, true);
        }
        if (helper.getAdapterPosition() == newPosition) {
            EditText editText = helper.getView(R.id.tvDrugNum);
            editText.requestFocus();
        }
        helper.getView(R.id.imgAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClick.add(item);
            }
        });
        helper.getView(R.id.imgSubtract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClick.delete(item);
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is found by scanning the data for a matching id rather than from
                // the holder; if ids repeat, the last match wins.
                int position = -1;
                for (int i = 0; i < getData().size(); i++) {
                    if (TextUtils.equals(item.getId(), getData().get(i).getId())){
                        position = i;
                    }
                }
                // A cleared field returns early, so erasing the text reports nothing until a digit
                // is typed.
                if (s.toString().length() == 0) {
                    return;
                }
                // Values below 1 are clamped: typing 0 shows a toast and reports 1. Any other
                // value is reported only when it differs from the current count. For example, with
                // a count of 2, typing 5 calls modifyDrug(item, 5, position).
                if (!TextUtils.isEmpty(s.toString()) && Integer.parseInt(s.toString()) < 1) {
                    ToastUtil.showCenterToast("数量最小输入1");
                    mOnClick.modifyDrug(item, 1, position);
                } else if (Integer.parseInt(s.toString()) != item.getCurrentCount()) {
                    mOnClick.modifyDrug(item, Integer.parseInt(s.toString()), position);
                }
            }
        };

        // Returning false lets the touch still reach the EditText, so it gains focus and places
        // the cursor.
        tvDrugNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    index = helper.getAdapterPosition();
                    Log.e("aaabbbbba", index + "");
                }
                return false;
            }
        });

        // The watcher listens only while the field is focused. As a result, setText during the
        // binding of unfocused rows is not reported as a user edit.
        tvDrugNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 获得焦点
                    tvDrugNum.addTextChangedListener(textWatcher);
                } else {
                    // 失去焦点
                    tvDrugNum.removeTextChangedListener(textWatcher);
                }
            }
        });
        // The watcher is stored as a tag so the next bind of this view can find and remove it.
        tvDrugNum.setTag(R.id.tvDrugNum, textWatcher);
        // A recycled view that already has focus will not fire the focus listener, so the watcher
        // is attached here directly.
        if (tvDrugNum.hasFocus()) {
            tvDrugNum.addTextChangedListener(textWatcher);
        }
        // When the row last touched is bound again, for example after a modifyDrug update
        // refreshes the data, it gets the focus and the keyboard back.
        if (index != -1 && index == helper.getAdapterPosition()) {
            tvDrugNum.requestFocus();
            SoftInputUtils.showKeyBoard(tvDrugNum);
        }
        // This moves the cursor to the end of the shown count.
        tvDrugNum.setSelection(tvDrugNum.getText().toString().length());
    }

    public interface OnClick {
        void add(RightBean.Data item);

        void delete(RightBean.Data item);

        void removeDrug(RightBean.Data item);

        /**
         * The second argument carries the new quantity and the third the row position found by id.
         */
        void modifyDrug(RightBean.Data item, int position, int index);
    }

    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }
}
