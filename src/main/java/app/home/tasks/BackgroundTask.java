/*
 * Runs one of three jobs chosen by mode, and casts owner, firstArg and secondArg to whatever that
 * mode needs. In mode 0, started by LoginClickListener on a new thread, it posts the credentials
 * as JSON. On code 200 it stores uid, token, user name and sealed password in the activity's
 * preferences and moves to HomeActivity, and after any response or caught exception it re-arms
 * rememberLogin. Mode 1 shows an update dialog whose button finishes the update activity. Any
 * other mode hands the executor to the emoji loader, or shuts the executor down if setup fails.
 */
package app.home.tasks;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.emoji2.text.g;
import androidx.emoji2.text.j_2;
import androidx.emoji2.text.l_2;
import androidx.emoji2.text.r_2;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

import ixdevan.pwl.android.HomeActivity;
import ixdevan.pwl.android.LoginActivity;
import update.CommonUtils;
import update.EmojiInitializer;
import update.UpdateManager;
import util.AppUtils;
import util.HttpClient;

public final class BackgroundTask implements Runnable {
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;
    /**
     * Selects the job in run(): 0 is login, 1 is the update dialog, and any other value is emoji
     * loading. A mode paired with the wrong argument types fails with ClassCastException.
     */
    public final int mode;

    public BackgroundTask(Object owner, Object firstArg, Object secondArg, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Log in and store the session on success
                String username = (String) firstArg;
                String password = (String) secondArg;
                LoginActivity activity = (LoginActivity) owner;
                activity.showLoginTip();
                try {
                    Thread.sleep(300);
                    JSONObject body = new JSONObject();
                    body.put("user", username);
                    // The password sent is passed through encryptPassword, while the copy stored
                    // on success goes through sealPassword; these are different calls.
                    body.put("password", CommonUtils.encryptPassword(password));
                    String postData = body.toString();
                    String httpRequest = "http://api.example/login";
                    String response = HttpClient.post(httpRequest, postData);
                    JSONObject result = new JSONObject(response);
                    // getString throws when code is missing, so such a response lands in the catch
                    // block like a network or parse failure.
                    String statusCode = result.getString("code");
                    if (statusCode.equals("200")) {
                        AppUtils.showToast(activity, "");

                        String uid = result.getString("uid");
                        String token = result.getString("token");

                        // Each chain writes one key with its own edit and apply.
                        activity.userPrefs.edit().putString("uid", uid).apply();
                        activity.userPrefs.edit().putString("token", token).apply();
                        activity.userPrefs.edit().putString("user", username).apply();
                        activity.userPrefs.edit().putString("password", CommonUtils.sealPassword(password)).apply();

                        Intent intent = new Intent(activity, HomeActivity.class);
                        activity.startActivity(intent);
                        // Finishing the login screen keeps Back from returning to it.
                        activity.finish();
                    } else if (statusCode.equals("401")) {
                        // On 401 the server's errdata text is shown to the user.
                        AppUtils.showToast(activity, result.getString("errdata"));
                    } else {
                        AppUtils.showToast(activity, "");
                    }
                } catch (Exception e) {
                    AppUtils.showToast(activity, "");
                }
                // Set again after every handled outcome, because LoginClickListener starts a login
                // only while this flag is true.
                activity.rememberLogin = true;
                activity.dismissDialog();
                return;
            }
            case 1: {
                UpdateManager manager = (UpdateManager) owner;
                AlertDialog.Builder builder = new AlertDialog.Builder(manager.activity);
                builder.setTitle((String) firstArg);
                // Not cancelable, so the dialog closes only through its button, whose
                // DialogClickListener in mode 2 finishes the activity.
                builder.setCancelable(false);
                builder.setMessage((String) secondArg);
                builder.setPositiveButton("", new DialogClickListener(2, manager));
                builder.show();
                return;
            }
            default: {
                // Load the emoji font metadata on the given executor
                EmojiInitializer emojiInit = (EmojiInitializer) owner;
                AppUtils appUtils = (AppUtils) firstArg;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) secondArg;
                try {
                    // A null result means no font provider, and it is thrown so that the catch
                    // block logs it and shuts the executor down.
                    g compat = CommonUtils.getEmojiCompat(emojiInit.context);
                    if (compat == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    Object loader = compat.b;
                    r_2 loaderRunnable = (r_2) loader;
                    // compat.b is used as both r_2 and j_2. The executor is stored into it while
                    // holding its d lock, before loading is started on it.
                    synchronized (loaderRunnable.d) {
                        loaderRunnable.f = executor;
                    }
                    j_2 emojiCompatRunnable = (j_2) compat.b;
                    emojiCompatRunnable.a(new l_2(appUtils, executor));
                } catch (Throwable th) {
                    appUtils.logError(th);
                    // Any Throwable, including the one thrown above for a null result, is logged
                    // and the executor is shut down.
                    executor.shutdown();
                }
                return;
            }
        }
    }
}
