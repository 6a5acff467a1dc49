/*
 * Dialog that asks for an email address, checks that it is present and well formed, and sends it
 * URL-encoded as the mail parameter of a backend request run by StartNetworkThread. The reply
 * comes back as a JSON string through mJsonPipe, which reads flag and message, shows the message
 * as a success or warning toast and closes the dialog. Toasts are posted with runOnUiThread, and
 * skipped when the fragment no longer has an activity.
 */
package in.lorvinex.calculator.lic.view.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.lorvinex.calculator.lic.view.CustomToast;
import in.lorvinex.calculator.lic.view.GetJson;
import in.lorvinex.calculator.lic.view.SharedContents;
import in.lorvinex.calculator.lic.view.Validation;
import in.lorvinex.premiumcalculator.lic.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotId extends DialogFragment implements GetJson.JsonPipe,SharedContents {
	EditText email;
	TextView submit;
	private Validation validation;
	private CustomToast customToast;
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Get the layout inflater
		View forgotView = getActivity().getLayoutInflater().inflate(R.layout.forgot_id, null,false);
		validation = new Validation(getActivity());
		customToast = new CustomToast(getActivity());
		submit = (TextView) forgotView.findViewById(R.id.Request_send_btn);
		email = (EditText) forgotView.findViewById(R.id.Email_forgot_id_tv);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String emailId = email.getText().toString();
				// The && short-circuits, so the format check and its message run only after the
				// empty check passes; each check gets its own message string.
				if (new Validation(getActivity()).checkEmpty(emailId, getString(R.string.email_id_req))
						&& new Validation(getActivity()).isEmailValid(emailId, getString(R.string.email_not_valid))) {
					String url = null;
					try {
						// Encoding as UTF-8 keeps characters such as + or & in the address from
						// changing the query.
						url = "http://premium.example/backend/user/forgotid?mail=" + URLEncoder.encode(emailId, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// This fragment is passed as the JsonPipe, so the server reply is delivered to
					// mJsonPipe.
					new StartNetworkThread(getActivity(), ForgotId.this, url);
				}
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(forgotView);



		return builder.create();
	}
	@Override
	public void mJsonPipe(String jsonResultString) throws JSONException {
		int flag;
		String msg;
		// A missing flag or message key makes getInt or getString throw JSONException, which the
		// throws clause passes to the caller before any toast or dismiss.
		final JSONObject jsonObject = new JSONObject(jsonResultString);
		flag = jsonObject.getInt("flag");
		msg = jsonObject.getString("message");
		// Only flag 1 counts as success; every other value shows the message as a warning, and
		// both branches close the dialog.
		if (flag == 1) {
			runUiThread(msg, TOAST_SUCCESS);
			dismiss();
		} else {
			runUiThread(msg, TOAST_WARNING);
			dismiss();
		}
	}
	private void runUiThread(final String msg, final int toasType) {
		Activity activity = getActivity();
		// When the fragment is detached there is no activity to post to, so no toast is shown.
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				customToast.showToast(msg, toasType);
			}
		});
	}
}
