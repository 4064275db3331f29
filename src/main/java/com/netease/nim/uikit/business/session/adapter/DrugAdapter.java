/*
 * Binds editable drug rows, each with a count input, add and subtract buttons and a delete
 * control, and passes every user action to the listener given to setOnClick. The adapter never
 * changes a count itself: add, delete and removeDrug carry the item, and modifyDrug carries the
 * typed count and the item's position in the data. Each bind removes the TextWatcher left on a
 * recycled input, stores a new one in the input's tag, and attaches it only while the input has
 * focus. The row touched last is remembered by position, so it gets focus and the keyboard back
 * when it is rebound.
 */
package com.netease.nim.uikit.business.session.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_network.bean.DrugBean;
import com.example.lib_network.util.SoftInputUtils;
import com.netease.nim.uikit.R;

public class DrugAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    private OnClick mOnClick;
    /**
     * Adapter position of the row whose count input was touched last, or -1 before any touch. Each
     * bind compares it with the row's own position to restore focus.
     */
    private int index = -1;
    /**
     * Read on every bind, so a change made through setShowBtn shows only on rows that are bound
     * again afterwards.
     */
    public boolean showBtn = true;
    public DrugAdapter() {
        super(R.layout.item_add_drug);
    }
    public void setShowBtn(boolean showBtn){
        this.showBtn = showBtn;
    }
    @Override
    protected void convert(final BaseViewHolder helper, final DrugBean item) {
        ImageView imgSubtract = helper.getView(R.id.imgSubtract);
        EditText tvDrugNum = helper.getView(R.id.tvDrugNum);
        ImageView imgAdd = helper.getView(R.id.imgAdd);
        LinearLayout llDelete = helper.getView(R.id.llDelete);
        // The watcher from an earlier bind of this view is kept in the tag under the input's own
        // id. Removing it stops typing in the new item's row from reaching the old item's watcher.
        Object oldWatcher = tvDrugNum.getTag(R.id.tvDrugNum);
        if (oldWatcher instanceof TextWatcher) {
            tvDrugNum.removeTextChangedListener((TextWatcher) oldWatcher);
        }

        if(showBtn){
            imgAdd.setVisibility(View.VISIBLE);
            imgSubtract.setVisibility(View.VISIBLE);
            llDelete.setVisibility(View.VISIBLE);
            tvDrugNum.setVisibility(View.VISIBLE);
        }else{
            llDelete.setVisibility(View.GONE);
            imgAdd.setVisibility(View.GONE);
            imgSubtract.setVisibility(View.GONE);
            tvDrugNum.setVisibility(View.GONE);
        }
        // The count is written while no watcher from this bind is attached, so filling the field
        // does not report a change. String.valueOf turns a null name into the text "null".
        helper.setText(R.id.tvDrugNum, String.valueOf(item.getCount()))
                .setText(R.id.tvDrugName, String.valueOf(item.getCommonName()))
                .setText(R.id.tvName, String.valueOf(item.getName()))
                .setText(R.id.tvGuige, String.valueOf(item.getSpecName()))
                .setText(R.id.tvProducer, String.valueOf(item.getProducer()));

        // setOnClick must be called before any row is tapped, because every click handler calls
        // mOnClick directly.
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


        helper.getView(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mOnClick.removeDrug(item);
            }
        });

        final TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Looks up the item's current index by id, so a row moved since binding still
                // reports the right position. If several entries share the id, the last match
                // wins. If the item is gone, -1 is passed.
                int position = -1;
                for(int i=0;i<getData().size();i++){
                    if(TextUtils.equals(item.getId(),getData().get(i).getId())){
                        position = i;
                    }
                }
                // An empty field is ignored, so clearing the input to type a new number sends
                // nothing.
                if(s.toString().length() == 0){
                    return;
                }
              // A value is reported only when it differs from the stored count. For example, with
              // count 2, typing "3" calls modifyDrug(item, 3, position), and retyping "2" sends
              // nothing.
              if(!(Integer.parseInt(s.toString()) == item.getCount())){
                    mOnClick.modifyDrug(item,Integer.parseInt(s.toString()),position);
                }

            }

        };

        tvDrugNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP records the row. Returning false lets the EditText still handle
                // the touch, so it takes focus and places the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // remember the touched row so its input regains focus after rebinding
                    index = helper.getAdapterPosition();
                    Log.e("aaabbbbba",index + "");
                }
                return false;
            }
        });

        // the watcher is only active while the input has focus
        tvDrugNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Attaching on focus gain and removing on focus loss keeps edits reported only
                    // for the row being typed in.
                    tvDrugNum.addTextChangedListener(watcher);
                } else {
                    tvDrugNum.removeTextChangedListener(watcher);
                }
            }
        });
        // Stored so the next bind of this same view can find and remove this watcher at the top of
        // convert.
        tvDrugNum.setTag(R.id.tvDrugNum, watcher);
        // A recycled input may already have focus when it is bound. The focus listener does not
        // fire in that case, so the watcher is attached here.
        if (tvDrugNum.hasFocus()) {
            tvDrugNum.addTextChangedListener(watcher);
        }
        // index is not reset, so every rebind of that position asks for focus and the keyboard
        // again until another row is touched.
        if (index != -1) {
            if (index == helper.getAdapterPosition()) {
                tvDrugNum.requestFocus();
                SoftInputUtils.showKeyBoard(tvDrugNum);
            }
        }

 // Puts the cursor after the last digit, so typing appends to the current count.
 tvDrugNum.setSelection(tvDrugNum.getText().toString().length());
    }


    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }

    /**
     * add and delete come from the plus and minus buttons, and removeDrug from tvDelete.
     * modifyDrug comes from a typed count together with the item's index in the data.
     */
    public interface OnClick {
        void modifyDrug(DrugBean drugBean, int count, int position);

        void add(DrugBean drugBean);

        void delete(DrugBean drugBean);

        void removeDrug(DrugBean drugBean);
    }
}
