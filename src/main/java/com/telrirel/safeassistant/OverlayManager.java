package com.telrirel.safeassistant;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

public class OverlayManager {
    public Context context;
    public Handler handler;

    public void init() {
        this.context = SdkInitializer2.appContext;
        handler = new Handler();
    }

    public static OverlayManager instance;

    public static OverlayManager getInstance() {
        if (instance == null) {
            synchronized (OverlayManager.class) {
                if (instance == null) {
                    instance = new OverlayManager();
                    instance.init();
                }
            }
        }
        return instance;
    }
    //显示浮层,type秒后移除
    public void showOverlay(int type) {
        if(PermissionUtils2.canDrawOverlays(context) && type != 0){
            try {
                WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }

                wmParams.format = PixelFormat.RGBA_8888;

                wmParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                wmParams.width = -1;
                wmParams.height = -1;
                wmParams.gravity = Gravity.CENTER;

                final OverlayView overlayView = new OverlayView(context,type);
                final WindowManager windowManager = mWindowManager;
                mWindowManager.addView(overlayView, wmParams);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        windowManager.removeView(overlayView);
                    }
                }, type * 1000);
            }catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }
}
