/*
 * Shows a dialog anchored to the bottom of the screen, spanning its full width and three quarters
 * of its height, with a close icon that dismisses it. onCreate inflates the layout before calling
 * initWindow and initView, because initView looks up the close icon in that content.
 */
package app.dialog4;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;

public class MeQuestionDialog extends Dialog{

    public Context context;
    public ImageView closeImg;

    public MeQuestionDialog(@NonNull Context context) {
        super(context, R.style.AppDialogTheme);
        this.context= context;
    }

    public final void initView(){
        closeImg=findViewById(R.id.iv_close);
        closeImg.setOnClickListener(v -> MeQuestionDialog.this.onCloseClick(v));
    }

    /**
     * Sizes the window from the display's pixel metrics. On a 1080x2400 screen the dialog becomes
     * 1080 wide and 2400*3/4 = 1800 tall, and integer division drops any remainder.
     */
    public final void initWindow(){
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取手机分辨率
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        Window window = getWindow();
        //设置dialog填充屏幕
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置gravity
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity= Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        wl.width=dm.widthPixels;
        wl.height=dm.heightPixels*3/4;
        wl.windowAnimations=R.style.GlobalDialogStyle;
        window.setAttributes(wl);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void onCloseClick(View v){
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_me_question);
        // Tapping outside the dialog also dismisses it, the same as the close icon.
        setCanceledOnTouchOutside(true);
        initWindow();
        initView();
    }
}
