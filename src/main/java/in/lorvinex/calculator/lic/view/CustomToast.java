/*
 * Shows a short coloured message bar inside the activity's content view and hides it after
 * TOAST_TIME. The constructor attaches a hidden message view, and showToast fills it, colours it,
 * shows it and schedules the hide. The context must be an Activity, or the casts throw
 * ClassCastException.
 */
package in.lorvinex.calculator.lic.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.lorvinex.premiumcalculator.lic.R;

public class CustomToast implements SharedContents {

	private final TextView tvToastMsgField;
	private final Context context;

	public CustomToast(Context context) {
		this.context = context;

		LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
		ViewGroup v = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);

		// With a root given, the layout is attached to it and the root is returned, so the message
		// view is looked up inside it.
		View view = layoutInflater.inflate(R.layout.layout_toast, v);

		tvToastMsgField = (TextView) view.findViewById(R.id.layout_toast_tv_msg);
		tvToastMsgField.setVisibility(View.GONE);
		tvToastMsgField.setTextColor(0xffffffff);
	}

    public void showToast(String msg, int toastType) {
        // A call made while a message is visible is dropped, not queued.
        if (tvToastMsgField.getVisibility() == View.GONE) {

            tvToastMsgField.setText(msg);

            // Any other type keeps the previous background colour.
            if (toastType == TOAST_WARNING) {
                tvToastMsgField.setBackgroundColor(context.getResources().getColor(R.color.toast_warning));
            } else if (toastType == TOAST_SUCCESS) {
                tvToastMsgField.setBackgroundColor(context.getResources().getColor(R.color.toast_success));
            }
            tvToastMsgField.setVisibility(View.VISIBLE);

            // This Handler uses the calling thread's looper, so call this method on the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvToastMsgField.setVisibility(View.GONE);
                }
            }, TOAST_TIME);
        }
    }
}
