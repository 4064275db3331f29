/*
 * Binds cart entries to editable rows and passes every quantity change to the OnClick callback,
 * which holds the data and is expected to rebind. The plus and minus buttons hand the entry
 * straight over. Typed counts go through a TextWatcher that is attached only while the count field
 * has focus. Each row's watcher is kept in the field's tag, so a recycled row drops the previous
 * entry's watcher before its text is reset. The last touched row position is kept in index, so
 * that after a rebind, focus and the soft keyboard return to that row.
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
import com.example.lib_network.bean.DrugYuGouBean;
import com.example.lib_network.util.SoftInputUtils;
import com.example.lib_network.util.ToastUtil;

public class ShopCarAdapter extends BaseQuickAdapter<DrugYuGouBean.Data, BaseViewHolder> {

    private OnClick mOnClick;
    private int storeType;
    private int lastPosition=0;
    private String lastCount;

    public ShopCarAdapter(int storeType) {
        super(R.layout.item_shop_car);
        this.storeType = storeType;
    }

    /**
     * Adapter position of the count field last released by touch, or -1 before any touch; convert
     * compares it with each bound row to give focus back.
     */
    private int index=-1;

    @Override
    protected void convert(BaseViewHolder helper, DrugYuGouBean.Data item) {
        RoundedImageView imageView = helper.getView(R.id.avatar);
        Glide.with(mContext).load(item.getCover()).into(imageView);

        String text;
        // Store type 0 shows a fixed note in place of the stock figure; any other type shows the
        // entry's stock number.
        if (storeType == 0){
            text = "以药店实际为准";
        }else {
            text = item.getStock()+"";
        }
        EditText countField = helper.getView(R.id.tvDrugNum);
        // The watcher from this view's previous binding is removed before setText below, otherwise
        // writing the new count would fire it with the old entry and send a spurious modifyDrug.
        Object oldWatcher = countField.getTag(R.id.tvDrugNum);
        if (oldWatcher instanceof TextWatcher) {
            countField.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        helper.setText(R.id.tvName, item.getCommonName())
                .setText(R.id.tvGuiGe, "规格：" + item.getSpecName())
                .setText(R.id.tvDrugNum, String.valueOf(item.getCount()))
                .setText(R.id.tvInfo, "库存：" + text)
                .setText(R.id.tvPrice, "¥" + item.getPrice());
        helper.addOnClickListener(R.id.itemView).addOnClickListener(R.id.tvDelete)
                .addOnClickListener(R.id.tvDrugNum);

        EditText editText = helper.getView(R.id.tvDrugNum);

        helper.getView(R.id.imgAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOnClick is used without a check, so setOnClick must be called before the user
                // can tap a row.
                mOnClick.add(item);
            }
        });

        helper.getView(R.id.imgSubtract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClick.delete(item);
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

                // Finds the entry's index by medicineId; the loop keeps the last match, so with
                // duplicate ids the later row wins, and position stays -1 if the entry is no
                // longer in the list.
                int position = -1;
                for (int i = 0; i < getData().size(); i++) {
                    if(TextUtils.equals(item.getMedicineId(),getData().get(i).getMedicineId())){
                        position = i;
                    }
                }
                // An emptied field sends nothing, so the user can clear it and type a new number.
                if(s.toString().length()==0){
                    return;
                }
                if(!TextUtils.isEmpty(s.toString())){
                    // Values below 1 are reported as 1; for example typing 0 shows the toast and
                    // calls modifyDrug with count 1.
                    if(Integer.parseInt(s.toString())<1){
                        ToastUtil.showCenterToast("数量最小输入1");
                        mOnClick.modifyDrug(item,1,position);
                    }else{
                        // A value equal to the current count is ignored: with count 3, typing 3
                        // sends nothing, typing 5 sends modifyDrug with 5.
                        if (Integer.parseInt(s.toString())!=item.getCount()){
                            mOnClick.modifyDrug(item,Integer.parseInt(s.toString()),position);
                        }
                    }
                }
            }
        };

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recording on ACTION_UP and returning false leaves the touch to the EditText, so
                // it still gains focus and places the cursor.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    //记录当前输入框所在的位置
                    index = helper.getAdapterPosition();
                    Log.e("aaabbbbba",index+"");
                }
                return false;
            }
        });

        // Attaching the watcher only on focus keeps setText calls on unfocused rows from reaching
        // modifyDrug.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    editText.addTextChangedListener(watcher); //开始监听
                }else{
                    editText.removeTextChangedListener(watcher); //释放资源
                }
            }
        });
        editText.setTag(R.id.tvDrugNum, watcher);
        // A recycled view that already has focus gets no new focus-change event, so the watcher is
        // attached here directly.
        if (editText.hasFocus()) {
            editText.addTextChangedListener(watcher);
        }
        // Restores focus and opens the keyboard on the row the user last touched, for instance
        // after the callback refreshes the list.
        if(index != -1&& index ==helper.getAdapterPosition()){
            //获取焦点
            editText.requestFocus();

            SoftInputUtils.showKeyBoard(editText);
        }
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Receives the row actions; the adapter passes entries, counts and positions but never changes
     * an entry itself.
     */
    public interface OnClick {
        void removeDrug(DrugYuGouBean.Data data);

        void modifyDrug(DrugYuGouBean.Data data, int count,int position);

        void add(DrugYuGouBean.Data data);

        void delete(DrugYuGouBean.Data data);
    }

    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }
}
