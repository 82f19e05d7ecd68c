/*
 * Handles the registration screen's buttons by mode. Mode 0 checks the e-mail, disables
 * submitButton, sets countdown and posts a TaskRunnable to the main thread. Any other mode checks
 * the e-mail, then that code and both passwords are filled in, then that the passwords match. When
 * all checks pass it runs RegisterRunnable in mode 1 on a new thread.
 */
package app.home.tasks;

import android.os.Handler;
import android.view.View;

import common.TaskRunnable;
import ixdevan.pwl.android.RegisterActivity;
import update.CommonUtils;
import util.AppUtils;

public final class RegisterClickListener implements View.OnClickListener {
    public final int mode;
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // Validate the e-mail and start the resend countdown
                String emailToValidate = activity.nameInput.getText().toString();
                if (!CommonUtils.isValidEmail(emailToValidate)) {
                    AppUtils.showToast(activity, "\u90ae\u7bb1\u683c\u5f0f\u4e0d\u6b63\u786e");
                    break;
                }

                // The button is disabled and countdown set before the runnable is posted, so the
                // runnable starts from this value.
                activity.submitButton.setEnabled(false);
                activity.countdown = 61;

                // The handler is bound to the main looper, so the posted runnable runs on the UI
                // thread and can touch views.
                Handler handler = new Handler(activity.getMainLooper());
                handler.post(new TaskRunnable(activity, handler, 5, false));
                break;
            }
            default: {
                String email = activity.nameInput.getText().toString();
                String code = activity.accountInput.getText().toString();
                String password = activity.passwordInput.getText().toString();
                String confirmPassword = activity.confirmPasswordInput.getText().toString();
                // Same e-mail check as mode 0, then required fields, then the password match; the
                // first failure shows its toast and stops.
                if (!CommonUtils.isValidEmail(email)) {
                    AppUtils.showToast(activity, "\u90ae\u7bb1\u683c\u5f0f\u4e0d\u6b63\u786e");
                    break;
                }
                if (code.isEmpty() || password.isEmpty() || confirmPassword.isEmpty()) {
                    AppUtils.showToast(activity, "");
                    break;
                }
                if (!password.equals(confirmPassword)) {
                    AppUtils.showToast(activity, "\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4");
                    break;
                }

                // Registration runs on its own thread, so RegisterRunnable's work does not block
                // the UI thread.
                new Thread(new RegisterRunnable(activity, email, password, code, 1)).start();
                break;
            }
        }
    }
}
