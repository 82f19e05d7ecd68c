/*
 * Handles the login screen's buttons by mode. Mode 0 checks the typed user name and password and
 * starts a BackgroundTask login on a new thread, mode 1 opens RegisterActivity, and any other
 * value shows a short toast.
 */
package app.home.tasks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import ixdevan.pwl.android.LoginActivity;
import ixdevan.pwl.android.RegisterActivity;
import util.AppUtils;

public final class LoginClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                String user = activity.userInput.getText().toString();
                String password = activity.passwordInput.getText().toString();
                // Checks run in order and stop at the first failure: first an empty field, then a
                // user name shorter than five characters, e.g. four characters shows the second
                // toast.
                if (user.isEmpty() || password.isEmpty()) {
                    AppUtils.showToast(activity, "\u8d26\u53f7\u6216\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                    break;
                }
                if (user.length() < 5) {
                    AppUtils.showToast(activity, "\u8d26\u53f7\u81f3\u5c11\u662f\u4e94\u4f4d\u6570");
                    break;
                }
                // rememberLogin lets one login run at a time. It is cleared here under the class
                // lock before the thread starts and set again only when BackgroundTask mode 0
                // ends, so taps during a login are ignored.
                synchronized (LoginActivity.class) {
                    if (activity.rememberLogin) {
                        activity.rememberLogin = false;
                        new Thread(new BackgroundTask(activity, user, password, 0)).start();
                    }
                }
                break;
            }
            case 1: {
                LoginActivity activity = this.activity;
                Intent intent = new Intent(activity, RegisterActivity.class);
                activity.startActivity(intent);
                break;
            }
            default: {
                LoginActivity activity = this.activity;
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, "", 0).show();
                break;
            }
        }
    }
}
