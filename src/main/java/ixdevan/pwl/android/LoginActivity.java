/*
 * Shows a login form pre-filled with the user name and password saved in the user preferences,
 * with the password passed through CommonUtils.openPassword first. The login button and the forgot
 * and register texts get LoginClickListener with codes 0, 1 and 2. Pressing back asks for
 * confirmation instead of leaving.
 */
package ixdevan.pwl.android;

import ui.ToastTask;
import update.CommonUtils;

import app.home.tasks.DialogClickListener;
import app.home.tasks.LoginClickListener;

import androidx.appcompat.app.ActionBar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
    public Dialog loginDialog;
    public EditText userInput;
    public EditText passwordInput;
    public TextView forgotText;
    public TextView registerText;
    public boolean rememberLogin = true;
    public SharedPreferences userPrefs;

    /**
     * Dismisses loginDialog only when it exists and is showing and the activity is not destroyed.
     * Unlike HomeActivity's dismissDialog, it does not switch threads itself.
     */
    public final void dismissDialog() {
        Dialog dialog = this.loginDialog;
        if (dialog == null || !dialog.isShowing() || isDestroyed()) {
            return;
        }
        this.loginDialog.dismiss();
    }

    public final void showLoginTip() {
        // Posts ToastTask with code 6 to the UI thread, so a worker thread can call it.
        runOnUiThread(new ToastTask(6, this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().getDecorView().setSystemUiVisibility(8192);
        setContentView(2131492918);
        // action bar: elevation, background and title
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setElevation(0.0f);
        supportActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("")));
        supportActionBar.setTitle("");
        this.userPrefs = getSharedPreferences("user", 0);
        this.userInput = (EditText) findViewById(2131296788);
        this.passwordInput = (EditText) findViewById(2131296631);
        this.forgotText = (TextView) findViewById(2131296651);
        this.registerText = (TextView) findViewById(2131296467);
        ((Button) findViewById(2131296521)).setOnClickListener(new LoginClickListener(this, 0));
        this.forgotText.setOnClickListener(new LoginClickListener(this, 1));
        this.registerText.setOnClickListener(new LoginClickListener(this, 2));
        // Both values default to empty when nothing has been saved under the user preferences.
        String string = this.userPrefs.getString("user", "");
        String string2 = CommonUtils.openPassword(this.userPrefs.getString("password", ""));
        this.userInput.setText(string);
        this.passwordInput.setText(string2);
    }

    @Override // android.app.Activity
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is consumed and opens a dialog warning that the app cannot be used without
        // logging in. The positive button has no listener and only closes the dialog, and the
        // negative one passes to DialogClickListener with code 0.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("不登陆账号无法使用APP，确定退出吗？");
        builder.setPositiveButton("", null);
        builder.setNegativeButton("", new DialogClickListener(0, this));
        builder.show();
        return true;
    }
}
