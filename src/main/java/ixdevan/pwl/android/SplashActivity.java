/*
 * Shows a splash screen, requires storage access, then moves on after a delay. onCreate sets
 * status bar flags from the logo preferences, may load an image from the data directory, then
 * calls checkStoragePermission. From API 30 this needs all-files access; below that it needs the
 * WRITE_EXTERNAL_STORAGE runtime permission. Once access is held, permissionPending is cleared,
 * any dialog is dismissed and navigateToMain posts a ToastTask after splashDelayMillis. Otherwise
 * a dialog that cannot be cancelled is shown or the permission is requested, and results return
 * through onRequestPermissionsResult (code 1) or onActivityResult (code 2).
 */
package ixdevan.pwl.android;

import ui.ToastTask;

import app.home.tasks.SplashClickListener;
import app.home.tasks.SplashDismissListener;

import update.CommonUtils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;

import util.AppUtils;

public class SplashActivity extends Activity
{
      public String logoPath;
      public SharedPreferences logoPreferences;
	  public boolean permissionPending = true;
      public AlertDialog permissionDialog ;
      public String statusBarColor;
      /**
       * Delay in milliseconds before the ToastTask posted by navigateToMain runs.
       */
      public final int splashDelayMillis = 3000;
	  
      
	  
      @Override
	  public final void onCreate(Bundle savedInstanceState)
	  {
		  super.onCreate(savedInstanceState);
		  logoPreferences = getSharedPreferences("logo", Context.MODE_PRIVATE);
		  logoPath = logoPreferences.getString("", AppUtils.decode(new byte[]{}, new byte[]{}));
		  statusBarColor = logoPreferences.getString("statusBarColor", "black");
		  int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		  // Dark status bar icons are requested unless both the logo path equals the decoded value
		  // and the stored colour is white; the colour defaults to black.
		  if(!(logoPath.equals(AppUtils.decode(new byte[]{}, new byte[]{})) && statusBarColor.equals("white")))
		  {
		      	 visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; 
		  }
		  Window window = getWindow();
		  window.getDecorView().setSystemUiVisibility(visibility);
	      // LAYOUT_FULLSCREEN with a transparent status bar lets the splash layout draw under the
	      // status bar.
	      window.setStatusBarColor(Color.TRANSPARENT);
		  setContentView(R.layout.splash);
		  if(logoPath.equals(AppUtils.decode(new byte[]{}, new byte[]{})))
		  {
			  // A failure to load the image is shown as a toast with the exception text and does
			  // not stop startup.
			  try
			  {
				  ImageView imageView = (ImageView) findViewById(R.id.splash_image);
				  File dataDir = this.getDataDir(); 
				  imageView.setImageURI(Uri.parse(dataDir + "" ));
			  }
		      catch(Exception e)
		      {
		          AppUtils.showToast(getApplicationContext(), e.toString());
		      }
		  }
		  checkStoragePermission();
	  }
	  
	  @Override  
	  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
	  {
	     if(requestCode == 1)
		 {
	    	// An empty grantResults array counts as a denial.
	    	if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
	    	{
	    		permissionPending = false;
	    		if(permissionDialog != null && permissionDialog.isShowing())
	    		{
	    		   permissionDialog.dismiss();
	    		}
	    		navigateToMain();
	    	}
	    	else
	    	{
	    		// The dialog is built once. A later denial with a dialog already present shows
	    		// nothing new here, though showPermissionDialog can show it again.
	    		if(permissionDialog == null)
	    		{
	                // The click and dismiss listeners get mode 0 here and mode 1 in
	                // checkStoragePermission.
	                permissionDialog = new AlertDialog.Builder(this).setTitle("").setMessage("")
	                		.setCancelable(false).setPositiveButton("", new SplashClickListener(this, 0)).create();
	                permissionDialog.setOnDismissListener(new SplashDismissListener(0, this));
	                permissionDialog.show();
	            }  
			}
		 }
	     super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	  }
	
	  
	  public final void navigateToMain()
	  {
		   // Posting to a Handler on the main looper delays the ToastTask without blocking the UI
		   // thread; each call posts a separate task.
		   new Handler(getMainLooper()).postDelayed(new ToastTask(8, this), splashDelayMillis);
	  }
	  
	  
	  @Override
	  public final void onActivityResult(int requestCode, int resultCode, Intent data)
	  {
	     // Request code 2 runs the whole check again, so access is re-evaluated when that activity
	     // returns.
	     if(requestCode == 2)
		 {
	    	checkStoragePermission();
		 }
	  	 super.onActivityResult(requestCode, resultCode, data);
	  }
	
	  public final void checkStoragePermission() 
	  {
	        // CommonUtils.sdkInt is set in MyApplication.onCreate, which Android runs before any
	        // activity is created.
	        if (CommonUtils.sdkInt >= 30) 
	        {
	            if (!Environment.isExternalStorageManager())
	            {
	            	// When a dialog already exists nothing new is shown, so repeated checks while
	            	// access is missing do not stack dialogs.
	            	if(permissionDialog == null)
	                {
	                   permissionDialog = new AlertDialog.Builder(this).setTitle("").setMessage("").setCancelable(false)
	            			.setPositiveButton("", new SplashClickListener(this, 1)).create();
	                   permissionDialog.setOnDismissListener(new SplashDismissListener(1, this));
	            			permissionDialog.show();
	                }
	            }
	            else
	            {
	                permissionPending = false;
	                if(permissionDialog != null && permissionDialog.isShowing())
	        		{
	        		   permissionDialog.dismiss();
	        		}
	        		navigateToMain();
	            }
	        }
	        else
	        {
	            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) 
	            {
		    		permissionPending = false;
		    		if(permissionDialog != null && permissionDialog.isShowing())
		    		{
		    		   permissionDialog.dismiss();
		    		}
		    		navigateToMain();
	            } 
	            else
	            {
	                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
	            }
	        }
    }
	
	  
	    public final void showPermissionDialog()
	    {
	        // Shows the existing dialog again only when it exists and is hidden; this method never
	        // builds one.
	        if(permissionDialog != null && !permissionDialog.isShowing())
	        {
	           permissionDialog.show();
	        }
	    }
}
