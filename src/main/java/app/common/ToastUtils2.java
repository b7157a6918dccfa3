/*
 * Builds and shows centered toasts with a custom icon-and-text layout. createToast returns the
 * toast without showing it so callers can adjust it, while show and showShort set the duration and
 * display it at once.
 */
package app.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.shop.sellercenter.R;

public class ToastUtils2 {

    @NonNull
    public static Toast createToast(@NonNull Context context, @DrawableRes int drawableRes, @StringRes int msgRes) {
        Toast toast = new Toast(context);
        // Inflated without a parent, so the layout root's layout_ attributes are not applied; the
        // toast uses the view as given.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_chatting_report_success, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        toast.setView(view);
        imageView.setImageResource(drawableRes);
        textView.setText(msgRes);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static void showShort(@NonNull Context context, @DrawableRes int drawableRes, @StringRes int msgRes) {
        show(context, drawableRes, msgRes, Toast.LENGTH_SHORT);
    }

    public static void show(@NonNull Context context, @DrawableRes int drawableRes, @StringRes int msgRes, int length) {
        Toast toast = createToast(context, drawableRes, msgRes);
        // Duration is set here because createToast leaves the toast at its default; length is
        // meant to be one of the Toast length constants.
        toast.setDuration(length);
        toast.show();
    }
}
