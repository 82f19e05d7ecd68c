/*
 * Shows the registration form. It sets dark status bar icons, restyles the action bar with an up
 * arrow and looks up the four text inputs and two buttons. Both clicks go to
 * RegisterClickListener, with 0 for submit and 1 for cancel. The fields are public, so that
 * listener can read the inputs through the activity it is given.
 */
package ixdevan.pwl.android;

import app.home.tasks.RegisterClickListener;

import androidx.appcompat.app.ActionBar;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class RegisterActivity extends AppCompatActivity
{
	  public Button submitButton;
	  public Button cancelButton;
      public EditText nameInput; 
      public EditText accountInput;
      public EditText passwordInput;
      public EditText confirmPasswordInput;
      public Dialog progressDialog;
      public int countdown;
	  
	@Override
	  public final void onCreate(Bundle savedInstanceState)
	  {
		super.onCreate(savedInstanceState);
	    View decorView = getWindow().getDecorView();
	    // Setting the decor view's flags to only LIGHT_STATUS_BAR gives dark status bar icons and
	    // clears any other system UI flags.
	    int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
	    decorView.setSystemUiVisibility(option);
	        
		setContentView(R.layout.the_register);
		ActionBar actionBar = getSupportActionBar();
        actionBar.setElevation(0);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        nameInput = findViewById(R.id.name_input);
        accountInput = findViewById(R.id.account_input);
        passwordInput = findViewById(R.id.password_input);
        confirmPasswordInput = findViewById(R.id.confirm_password_input);
        submitButton = findViewById(R.id.register_submit_button);
        cancelButton = findViewById(R.id.register_cancel_button);
        // Both buttons share one listener class. The second argument picks submit (0) or cancel
        // (1), and the activity is passed so the listener can reach its fields.
        submitButton.setOnClickListener(new RegisterClickListener(this, 0));
        cancelButton.setOnClickListener(new RegisterClickListener(this, 1));
	  }
}
