/*
 * Carries three strings and runs one of two network jobs on a worker thread. The default mode
 * treats them as email, password and verification code: it posts them as JSON, shows the server's
 * reply through AppUtils.showMessage and then closes the progress dialog. Mode 0 reuses the same
 * fields as song id, quality and file name: it shows the loading dialog, asks the home activity
 * for a playback URL and posts a PlaybackTask when one comes back.
 */
package app.home.tasks;

import android.app.Dialog;
import android.text.TextUtils;

import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import ixdevan.pwl.android.HomeActivity;
import ixdevan.pwl.android.RegisterActivity;
import ui.ToastTask;
import update.CommonUtils;
import util.AppUtils;
import util.HttpClient;

public final class RegisterRunnable implements Runnable {
	public final int mode;

	public RegisterRunnable(AppCompatActivity owner, String first,
			String second, String third, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.email = first;
		this.password = second;
		this.code = third;
	}

	public final AppCompatActivity owner;
	/**
	 * In mode 0 these three fields hold the song id, quality and file name instead.
	 */
	public final String password;
	public final String code;
	public final String email;

	@Override
	public final void run() {
		AppCompatActivity owner = this.owner;
		String code = this.code;
		String password = this.password;
		String email = this.email;
		switch (this.mode) {
		default: {
			// Sends the sign-up form and shows the server's reply
			RegisterActivity activity = (RegisterActivity) owner;
			ToastTask toastTask = new ToastTask(7, activity);
			activity.runOnUiThread(toastTask);
			try {
				// The 300 ms pause follows posting ToastTask 7 to the UI thread and comes before
				// the request begins.
				Thread.sleep(300L);
				JSONObject payload = new JSONObject();
				payload.put("email", email);
				String rawPassword = password;
				// CommonUtils.encodePassword encodes the password before it is put into the JSON.
				password = CommonUtils.encodePassword(rawPassword);
				payload.put("password", password);
				String endpoint = "https://backend.example/register";
				// The code is sent as a JSON number; a non-numeric code throws
				// NumberFormatException, which the catch shows as a message.
				int codeValue = Integer.parseInt(code);
				payload.put("code", codeValue);
				password = payload.toString();
				String response = HttpClient.post(endpoint, password);
				JSONObject result = new JSONObject(response);
				response = "code";
				// Success means the response's code field equals the string 200; any other value
				// shows the response's errdata field instead.
				String status = result.getString(response);
				response = "200";
				boolean success = status.equals(response);
				if (success) {
					response = "";
					AppUtils.showMessage(activity, response);
				} else {
					response = "errdata";
					response = result.getString(response);
					AppUtils.showMessage(activity, response);
				}
			} catch (Exception e) {
				AppUtils.showMessage(activity, e.toString());
			}
			// The progress dialog is dismissed only when it exists, is showing and belongs to an
			// activity that is not destroyed.
			Dialog progressDialog = activity.progressDialog;
			if (progressDialog != null) {
				boolean showing = progressDialog.isShowing();
				if (showing) {
					boolean destroyed = activity.isDestroyed();
					if (!destroyed) {
						progressDialog = activity.progressDialog;
						progressDialog.dismiss();
					}
				}
			}
			break;
		}
		case 0: {
			HomeActivity activity = (HomeActivity) owner;
			HomeUiTask showDialogTask = new HomeUiTask(activity, 3);
			activity.runOnUiThread(showDialogTask);
			try {
				Thread.sleep(50L);
				// Here email and password carry the song id and quality from
				// HomeItemClickListener; an empty URL or any exception skips playback without a
				// message.
				String playbackUrl = activity.requestSongUrl(email, password);
				boolean empty = TextUtils.isEmpty(playbackUrl);
				if (!empty) {
					PlaybackTask playbackTask = new PlaybackTask(activity,
							playbackUrl, code, 0);
					activity.runOnUiThread(playbackTask);
				}
			} catch (Exception e) {
			}
			// The loading dialog is dismissed whether or not playback started.
			activity.dismissDialog();
		}
		}
	}
}
