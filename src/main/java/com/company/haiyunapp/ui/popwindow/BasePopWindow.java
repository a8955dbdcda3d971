/*
 * Base for full-width popups whose content comes from a subclass layout. The constructor inflates
 * that layout, makes the popup focusable and outside-touchable, and applies the overridable
 * animation and background hooks. The show methods dim the host activity window and register a
 * dismiss listener that restores full opacity, so the context passed in must be an Activity.
 */
package com.company.haiyunapp.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.company.haiyunapp.R;

/**
 * 弹窗基类
 *
 */

public abstract class BasePopWindow extends PopupWindow {

    protected Context mContext;

    protected View contentView;


    public BasePopWindow(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getLayoutId is called from this constructor before any subclass field is initialized, so
        // implementations must not depend on instance state.
        contentView = inflater.inflate(getLayoutId(), null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(getPopAnimationStyle());
        setBackgroundDrawable(getWindowBackground());
        setOutsideTouchable(true);
        update();
    }

    protected View findViewById(int id) {
        return contentView.findViewById(id);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        backgroundAlpha(0.7f);
        // Each show call replaces any dismiss listener set earlier, including one the caller set
        // directly.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Of the show methods, only this one forwards dismissal to a listener from the caller, after
     * restoring opacity, and it accepts null.
     */
    public void showAsDropDown(View parent, final OnDismissListener onDismissListener) {
        super.showAsDropDown(parent);
        backgroundAlpha(0.7f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y, float alpha) {
        super.showAtLocation(parent, gravity, x, y);
        // The alpha is applied as given, so any value other than exactly 1 also turns on
        // FLAG_DIM_BEHIND.
        backgroundAlpha(alpha);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置所在Activity窗口的透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;

        // Exactly 1 means the window is fully restored and dimming is cleared, while the 0.7 set
        // by the show methods adds the dim flag.
        if (bgAlpha == 1) {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        } else {
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        }


        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    protected abstract void initView();


    protected abstract int getLayoutId();

    /**
     * popwindow动画style
     */
    public int getPopAnimationStyle() {
        return R.style.PopupAnimation;
    }

    /**
     * popwindow背景
     *
     * @return
     */
    public Drawable getWindowBackground() {
        // Returning null leaves the popup without a background drawable, and subclasses override
        // this method to supply one.
        return null;
    }
}
