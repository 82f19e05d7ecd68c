/*
 * Runs the settings screen built from R.xml.settings. It shows the app version, the chosen save
 * directory and the naming rule as preference summaries, handles taps on the about, path and his
 * entries, and stores a directory picked in the system document-tree picker. Summaries are read
 * from the preferences file opened in onCreate. A SettingsChangeListener given this fragment is
 * registered on the default shared preferences in onCreate and removed in onDestroy. The save
 * location is kept as saveDir plus saveType: 1 for primary storage, 2 for other volumes.
 */
package ixdevan.pwl.android;

import resolver.ImageUrlResolver;

import app.home.tasks.SettingsChangeListener;
import app.home.tasks.DialogClickListener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import java.io.File;

import update.CommonUtils;

import util.AppUtils;

@Deprecated
public class SettingsFragment extends PreferenceFragment
{
	public Preference versionPreference;
	public Preference pathPreference;
	public Preference namingRulesPreference;
	public SharedPreferences preferences;
	public SettingsChangeListener changeListener;
	
  @Override
  public final void onCreate(final Bundle savedInstanceState)
  {
	  super.onCreate(savedInstanceState);
      addPreferencesFromResource(R.xml.settings);
      versionPreference = findPreference("version");
      namingRulesPreference = findPreference("naming_rules");
      pathPreference = findPreference("path");
      preferences = getContext().getSharedPreferences("ixdevan.pwl.android_preferences", Context.MODE_PRIVATE);
      // The three preference fields and preferences must be assigned before these calls, since
      // both summary updaters read them.
      updatePathSummary();
      updateNamingRulesSummary();
      versionPreference.setSummary(""+ CommonUtils.versionName +" ("+ CommonUtils.versionCode +"" + AppUtils.decode(new byte[]{}, new byte[]{}));
      // The listener is kept in a field so onDestroy can pass this same instance to unregister.
      PreferenceManager.getDefaultSharedPreferences(getContext())
              .registerOnSharedPreferenceChangeListener(changeListener = new SettingsChangeListener(this));
  }

  @Override
  public final void onDestroy()
  {
      PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(changeListener);
      super.onDestroy();
  }
	
  @Override
  public final boolean onPreferenceTreeClick(PreferenceScreen screen, final Preference preference)
  {
	  // getKey() is used without a null check, so any preference tapped here must have a key.
	  if(preference.getKey().equals("about"))
	  {
          AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
          builder.setTitle("");
          builder.setMessage("");
          builder.setPositiveButton("", null);
          // Only the negative button does anything, through DialogClickListener mode 1; a null
          // positive listener just closes the dialog.
          builder.setNegativeButton("", new DialogClickListener(1, this));
          builder.show();
      }
      else if(preference.getKey().equals("path"))
      {
          try
          {
              // Request code 1 ties the picker result to onActivityResult. If no activity can
              // handle the intent, the exception is caught and a toast is shown.
              Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
              startActivityForResult(intent , 1);
          }
          catch(Exception e)
          {
              AppUtils.showToast(getContext(), "");
          }
      }
      else if(!preference.getKey().equals("exit"))
      {
	      if(preference.getKey().equals("his"))
	      {
	          startActivity(new Intent(getActivity(), DownloadHistoryActivity.class));
	      }
      } 
      // Every tap, handled or not, also goes to the superclass, and its result is returned.
      return super.onPreferenceTreeClick(screen, preference);
  }
  
  public final void updateNamingRulesSummary()
  {
      String namingRules = preferences.getString("naming_rules", AppUtils.decode(new byte[]{}, new byte[]{}));
      if(namingRules.equals(AppUtils.decode(new byte[]{}, new byte[]{})))
      namingRulesPreference.setSummary("");
      else
      namingRulesPreference.setSummary("");
        
  }
  
  public final void updatePathSummary()
  {
      // An empty saveDir means no directory has been chosen; saveType defaults to 1. The saveType
      // 2 check runs last, so its summary overwrites the one set just above.
      String saveDir = preferences.getString("saveDir","");
      int saveType = preferences.getInt("saveType",1);
      if(saveDir.equals(""))
      {
          pathPreference.setSummary("/\u5185\u90e8\u5b58\u50a8/Download/Music/");
      }
      else
      {
          pathPreference.setSummary(""+ saveDir +"" + AppUtils.decode(new byte[]{}, new byte[]{}));
      }
      if(saveType == 2)
      {
          pathPreference.setSummary("/storage/" + saveDir + "" + AppUtils.decode(new byte[]{}, new byte[]{}));
      }
  }
  
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
	  super.onActivityResult(requestCode, resultCode, data);
	  // Only results of the picker request (code 1) that carry data are handled; a result with
	  // null data or a null URI changes nothing.
	  if(requestCode == 1 && data != null)
	  {
		  Uri uri = data.getData();
          if(uri != null)
          {
        	   String path = uri.getPath();
               // Keeps the text after the first match of the separator; if there is no match,
               // indexOf gives -1 and the whole path is kept.
               path = path.substring(path.indexOf(AppUtils.decode(new byte[]{}, new byte[]{})) + 1);
               // An empty remainder is rejected with a toast, and nothing is saved.
               if(TextUtils.isEmpty(path))
               {
                   AppUtils.showToast(getContext(), "\u8bbe\u7f6e\u5931\u8d25\uff0c\u8bf7\u4e0d\u8981\u9009\u62e9\u6839\u76ee\u5f55");
                   return;
               }
               // Picks on primary storage save the remainder with saveType 1, without a write
               // check.
               if(uri.getPath().startsWith("/tree/primary:"))
               {
                   preferences.edit().putString("saveDir", path).commit();
                   preferences.edit().putInt("saveType", 1).commit();
                   updatePathSummary();
                   return;
               }
               // On other volumes the tree prefix is stripped, the separator is replaced and the
               // result is resolved to a file path. It is saved with saveType 2 only if that path
               // is writable; otherwise a toast is shown.
               String shortPath = uri.getPath().replace("/tree/","");
               shortPath = shortPath.replace(AppUtils.decode(new byte[]{}, new byte[]{}), AppUtils.decode(new byte[]{}, new byte[]{}));
               String fullPath = ImageUrlResolver.resolve(new byte[]{}, new byte[]{}, new StringBuilder(), shortPath);
               if(new File(fullPath).canWrite())
               {
                   preferences.edit().putString("saveDir", shortPath).commit();
                   preferences.edit().putInt("saveType", 2).commit();
                   updatePathSummary();
                   return;
               }
               AppUtils.showToast(getContext(), "\u8bbe\u7f6e\u5931\u8d25\uff0c\u6240\u9009\u76ee\u5f55\u4e0d\u53ef\u8bfb\u5199");
          }
      }
  }
}
