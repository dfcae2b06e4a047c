/*
 * Shows centred confirmation popups over an Activity and dims the screen behind them with a
 * semi-transparent overlay view. Each show method inflates a layout, sizes the popup to a fraction
 * of the screen width and wires the button clicks to a listener and to dismiss. It then turns the
 * overlay on, and the dismiss listener turns it off again. The overlay and the latest popup live
 * in instance fields. getInstance returns a new instance on every call, so an overlay is created
 * once per instance and reused by later popups from that instance.
 */
package com.evvofen.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.evvofen.commonlibrary.base.BaseActivity;
import com.evvofen.driver.R;

public class PopWindowUtil {
    /**
     * Created lazily by setDarkWindow on first use and afterwards only switched between VISIBLE
     * and GONE. It stays attached to the activity it was first added to.
     */
    private View mDialogView;
    /**
     * The click and dismiss lambdas read this field when they run, so they act on whichever popup
     * this instance showed last.
     */
    private PopupWindow popupWindow;
    /**
     * Instances come only from getInstance.
     */
    private PopWindowUtil(){}
    /**
     * 获取屏幕的宽
     */
    private int getDisplayWith(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The show methods scale this pixel width; for example, 1080 px gives 918 px at 0.85 and
        // 756 px at 0.7.
        return metrics.widthPixels;
    }

    public static PopWindowUtil getInstance() {
        // Nothing is cached: each call yields a new object with its own overlay and popup fields.
        return new PopWindowUtil();
    }

    /**
     * 设置手机窗口是否变暗
     */
    public void setDarkWindow(Activity activity, boolean state) {
        // The overlay is built only on the first call; later calls go straight to the visibility
        // switch, so repeated calls never stack extra views.
        if (mDialogView == null) {
            mDialogView = new View(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mDialogView.setLayoutParams(params);
            mDialogView.setVisibility(View.VISIBLE);
            mDialogView.setBackgroundColor(activity.getResources().getColor(R.color.black));
            // Black at alpha 0.6 gives the dimmed background.
            mDialogView.setAlpha(0.6f);
            // The overlay is added to the android.R.id.content container so it covers the
            // activity's layout; the cast requires that container to be a FrameLayout.
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            decorView.addView(mDialogView);
        }
        if (state) {
            mDialogView.setVisibility(View.VISIBLE);
        }else {
            mDialogView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示popupWindow
     * @param messageTitle 标题
     * @param messageInfo 详细信息
     * @param cancleInfo 取消信息
     * @param sureInfo 确定信息
     */
    public PopupWindow showPopupWindow(Activity activity, String messageTitle, String messageInfo
            , String cancleInfo, String sureInfo, OnCountersignListener listenter) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_login_switch_sign_up_or_find_pwd_layout, null);
        int width = (int) (getDisplayWith(activity) * 0.85);
        // The final true makes the popup focusable, and because outside touches are turned off
        // below, tapping outside does not close it.
        popupWindow = new PopupWindow(contentView,
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);//设置PopupWindow进入和退出动画

        TextView messageTitleTV = contentView.findViewById(R.id.pushWindowsSureTitleTv);
        messageTitleTV.setText(messageTitle);

        TextView messageInfoTV = contentView.findViewById(R.id.pushWindowsSureInfoTv);
        messageInfoTV.setText(messageInfo);

        TextView messageCancleTV = contentView.findViewById(R.id.pushWindowsSureCancelTv);
        messageCancleTV.setText(cancleInfo);

        TextView messageSureTV = contentView.findViewById(R.id.pushWindowsSureAllowTv);
        messageSureTV.setText(sureInfo);

        //取消
        messageCancleTV.setOnClickListener(view -> {
            popupWindow.dismiss();
        });
        //确定
        messageSureTV.setOnClickListener(view -> {
            // The listener runs before dismiss, so it sees the popup still showing; the cancel
            // button only dismisses and calls no listener.
            listenter.countersign();
            popupWindow.dismiss();
        });
        //监听pw的消失
        popupWindow.setOnDismissListener(() -> {
            try {
                // Sleeps 200 ms on the thread delivering the dismiss callback before hiding the
                // overlay. An interrupt only prints the stack trace, and the overlay is still
                // hidden.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            setDarkWindow(activity, false);
        });

        // The overlay is shown before the popup, so the dimming is in place when the popup
        // appears.
        setDarkWindow(activity, true);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        return popupWindow;
    }

    /**
     * 自定义左右功能弹窗
     * @param context 上下文
     * @param title 弹窗标题
     * @param info 弹窗内容
     * @param align 内容居中模式
     * @param cancelText 取消按钮文字
     * @param cancelColor 取消按钮文字颜色
     * @param counterText 确定按钮文字
     * @param counterColor 确定按钮文字颜色
     * @param counterSide 倾向哪一侧
     * @param textSize 字体大小
     * @param counterListener 按钮点击监听事件
     */
    public PopupWindow showPopupWindowTitleInfoLeftRightUploadImg(Context context, String title, String info,
                                                                  String align, String cancelText, String cancelColor,
                                                                  String counterText, String counterColor, int counterSide,
                                                                  int textSize, OnPopupWindowTitleInfoLeftRightCountersignListener counterListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_legal_capacity_left_right_layout, null);
        // This popup is narrower than the plain confirmation popup: 70% of the screen width, for
        // example 756 px on a 1080 px screen.
        int width = (int) (getDisplayWith(context) * 0.7);
        popupWindow = new PopupWindow(contentView,
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        TextView titleTV = contentView.findViewById(2131298076);
        TextView infoTV = contentView.findViewById(2131298074);
        TextView cancelTV = contentView.findViewById(2131298073);
        TextView counterTV = contentView.findViewById(2131298075);
        //设置标题
        titleTV.setText(title);
        //设置内容
        infoTV.setText(info);
        // setTextSize with a single number uses scaled pixel units.
        infoTV.setTextSize(textSize);
        //设置内容居中模式 L/C
        if("L".equals(align)){
            //居左
            infoTV.setGravity(Gravity.START);
        }
        // An align value other than "L" or "C", including null, keeps the gravity the layout
        // already has.
        if("C".equals(align)){
            //居中
            infoTV.setGravity(Gravity.CENTER);
        }
        //设置取消按钮文字
        if(!StringUtils.isEmpty(cancelText)){
            // A null or empty string keeps the layout's default label; the colour checks below
            // follow the same rule.
            cancelTV.setText(cancelText);
        }
        //设置取消按钮文字颜色
        if(!StringUtils.isEmpty(cancelColor)){
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            cancelTV.setTextColor(Color.parseColor(cancelColor));
        }
        //设置取消按钮点击事件
        cancelTV.setOnClickListener(view -> {
            // When counterSide is 1, the roles swap: cancelTV triggers counterClick and counterTV
            // triggers cancelClick. Any other value keeps cancel on cancelTV and confirm on
            // counterTV. Each path passes the popup to the listener before dismissing it.
            if(counterSide == 1){
                //点击确认
                counterListener.counterClick(popupWindow);
                popupWindow.dismiss();
            }else {
                //点击取消
                counterListener.cancelClick(popupWindow);
                popupWindow.dismiss();
            }
        });
        //设置确认按钮文字
        if(!StringUtils.isEmpty(counterText)){
            counterTV.setText(counterText);
        }
        //设置确认按钮文字颜色
        if(!StringUtils.isEmpty(counterColor)){
            counterTV.setTextColor(Color.parseColor(counterColor));
        }
        //设置确认按钮点击事件
        counterTV.setOnClickListener(view -> {
            if(counterSide == 1){
                //点击取消
                counterListener.cancelClick(popupWindow);
                popupWindow.dismiss();
            }else {
                //点击确认
                counterListener.counterClick(popupWindow);
                popupWindow.dismiss();
            }
        });
        //设置监听事件
        popupWindow.setOnDismissListener(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Both casts require context to be an Activity. The cast below runs first, before the
            // popup is shown, so any other Context fails there with ClassCastException.
            setDarkWindow((Activity) context, false);
        });
        //设置窗口暗淡
        setDarkWindow((Activity) context, true);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        return popupWindow;
    }

    /**
     * Callback used by showPopupWindow only for its confirm button.
     */
    public interface OnCountersignListener{
        void countersign();
    }

    /**
     * Both methods receive the popup itself, and dismiss is called right after either returns.
     */
    public interface OnPopupWindowTitleInfoLeftRightCountersignListener{
        void cancelClick(PopupWindow popupWindow);
        void counterClick(PopupWindow popupWindow);
    }

    public interface PopupWindowWithUploadImgListener{
        void cLeftClick();
        void userAgreement();
        void privacyPolicy();
        void cRightClick();
        void setRightClick();
    }

    public interface OnDissmissListener{
        void countersign();
    }

}
