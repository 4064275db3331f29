// Stand-in for BasePopup's razerdp.basepopup.BasePopupWindow (not served): a popup built on android.widget.PopupWindow over the Activity's window.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class BasePopupWindow {
    /** How the popup is placed against an anchor: beside it (RELATIVE_TO_ANCHOR) or on its edge (ALIGN_TO_ANCHOR_SIDE). */
    public enum GravityMode { RELATIVE_TO_ANCHOR, ALIGN_TO_ANCHOR_SIDE }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final PopupWindow popup = new PopupWindow();
    private View contentView;
    private int popupGravity = Gravity.CENTER;
    private GravityMode verticalMode = GravityMode.RELATIVE_TO_ANCHOR;

    public BasePopupWindow(Context context) {
        this.context = context;
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setContentView(int layoutResId) {
        contentView = LayoutInflater.from(context).inflate(layoutResId, new FrameLayout(context), false);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        popup.setContentView(contentView);
        popup.setWidth(lp.width);
        popup.setHeight(lp.height);
    }

    public View getContentView() {
        return contentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) contentView.findViewById(id);
    }

    public void setHeight(int height) {
        popup.setHeight(height);
    }

    public int getPopupGravity() {
        return popupGravity;
    }

    public void setPopupGravity(int gravity) {
        popupGravity = gravity;
    }

    /** Only the vertical mode changes placement here: the popup's left edge always lines up with the anchor's. */
    public void setPopupGravityMode(GravityMode horizontalMode, GravityMode verticalMode) {
        this.verticalMode = verticalMode;
    }

    /** The mask behind the popup; here it is the popup window's own background. */
    public void setBackground(Drawable background) {
        popup.setBackgroundDrawable(background);
    }

    public void setKeyboardAdaptive(boolean adaptive) {
        popup.setSoftInputMode(adaptive ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /** The alignment flags have no counterpart on a plain PopupWindow; this turns keyboard adaption on. */
    public void setKeyboardAdaptionMode(int flags) {
        setKeyboardAdaptive(true);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        popup.setOnDismissListener(listener == null ? null : listener::onDismiss);
    }

    /** Shows the popup on the screen at its gravity. */
    public void showPopupWindow() {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        popup.showAtLocation(((Activity) c).getWindow().getDecorView(), popupGravity, 0, 0);
    }

    /** Shows the popup below the anchor, or above it for a TOP gravity placed relative to the anchor. */
    public void showPopupWindow(View anchor) {
        int y = 0;
        if (verticalMode == GravityMode.RELATIVE_TO_ANCHOR && (popupGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            y = -anchor.getHeight() - contentView.getMeasuredHeight();
        }
        popup.showAsDropDown(anchor, 0, y);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }
}
