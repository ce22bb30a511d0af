/*
 * Loads the preferences XML straight into the activity with PreferenceActivity's own
 * addPreferencesFromResource, the pre-fragment way of showing a settings list.
 */
package ru.welvitro.programs.wifiautoonoff.activitys;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import ru.welvitro.programs.wifiautoonoff.R;

/**
 * Settings screen below API 11, where no PreferenceFragment exists.
 */
public class SettingsActivityOld extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
