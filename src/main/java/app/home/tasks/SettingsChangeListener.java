/*
 * Watches shared preference changes for the settings screen and refreshes the fragment's naming
 * rules summary only when the naming_rules key changes, ignoring every other key.
 */
package app.home.tasks;

import android.content.SharedPreferences;

import ixdevan.pwl.android.SettingsFragment;

public final class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	public final SettingsFragment fragment;

	public SettingsChangeListener(SettingsFragment owner) {
		this.fragment = owner;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		SettingsFragment fragment = this.fragment;
		if (key.equals("naming_rules")) {
			fragment.updateNamingRulesSummary();
		}

	}
}
