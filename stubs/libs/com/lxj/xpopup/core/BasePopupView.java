// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core); called and overridden members only.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * A modal popup drawn over the activity: this view fills the activity's decor view (dimmed when
 * {@link PopupInfo#hasShadowBg}) and holds a content box into which {@link #getImplLayoutId()} is
 * inflated. Subclasses place the box (centre, bottom, full screen, at a view). A tap outside the box
 * or Back dismisses it when the options allow. {@link #onCreate()} runs on the first show,
 * {@link #onDestroy()} when the activity is destroyed or, with isDestroyOnDismiss, on dismiss.
 * The popup is a LifecycleOwner: created on its first show, resumed while shown, stopped when
 * dismissed and destroyed with {@link #onDestroy()}.
 */
public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {

    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout popupContentView;
    private View popupImplView;
    private boolean created;
    private boolean showing;
    private Runnable dismissWithRunnable;
    private OnBackPressedCallback backCallback;
    private Lifecycle observedLifecycle;
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private final LifecycleEventObserver destroyObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) destroy();
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
        popupContentView = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(clamp(widthMeasureSpec, getMaxWidth()), clamp(heightMeasureSpec, getMaxHeight()));
            }
        };
        // The box swallows its own taps, so only taps outside it reach this view's listener.
        popupContentView.setClickable(true);
        addView(popupContentView);
        setClickable(true);
        setOnClickListener(v -> {
            if (popupInfo.isDismissOnTouchOutside) dismiss();
        });
    }

    private static int clamp(int spec, int max) {
        if (max <= 0 || MeasureSpec.getSize(spec) <= max && MeasureSpec.getMode(spec) != MeasureSpec.UNSPECIFIED) {
            return spec;
        }
        int mode = MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
        int size = MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? max : Math.min(max, MeasureSpec.getSize(spec));
        return MeasureSpec.makeMeasureSpec(size, mode);
    }

    /** Layout resource of the popup's content; 0 inflates nothing. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Largest width of the content box in px; 0 or less means no limit. */
    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    /** Largest height of the content box in px; 0 or less means no limit. */
    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    /** Where the content box sits inside the full-screen popup. */
    protected abstract LayoutParams contentLayoutParams();

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Called when the host activity is destroyed, or on dismiss with isDestroyOnDismiss. */
    public void onDestroy() {
    }

    /** The inflated {@link #getImplLayoutId()} view, or null before the first show. */
    public View getPopupImplView() {
        return popupImplView;
    }

    protected FrameLayout getPopupContentView() {
        return popupContentView;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::show);
            return this;
        }
        Activity activity = findActivity(getContext());
        if (showing || activity == null || activity.isFinishing() || activity.isDestroyed()) return this;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), popupContentView, false);
                popupContentView.addView(popupImplView);
            }
            if (activity instanceof LifecycleOwner) {
                observedLifecycle = ((LifecycleOwner) activity).getLifecycle();
                observedLifecycle.addObserver(destroyObserver);
            }
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        popupContentView.setLayoutParams(contentLayoutParams());
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (popupInfo.isDismissOnBackPressed) dismiss();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::dismiss);
            return;
        }
        if (!showing) return;
        detach();
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        Runnable after = dismissWithRunnable;
        dismissWithRunnable = null;
        if (after != null) after.run();
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    /** Dismisses, then runs {@code runnable}. */
    public void dismissWith(Runnable runnable) {
        dismissWithRunnable = runnable;
        dismiss();
    }

    /** Removes the popup without dismiss callbacks and lets it be created afresh on the next show. */
    public void destroy() {
        if (showing) detach();
        if (observedLifecycle != null) {
            observedLifecycle.removeObserver(destroyObserver);
            observedLifecycle = null;
        }
        if (created) {
            created = false;
            popupContentView.removeAllViews();
            popupImplView = null;
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            // A destroyed registry cannot start again; the next show creates the popup afresh.
            lifecycleRegistry = new LifecycleRegistry(this);
            onDestroy();
        }
    }

    private void detach() {
        showing = false;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
