/*
 * Inflates the settings list from the same preferences XML that SettingsActivityOld loads; the
 * TargetApi annotation covers PreferenceFragment, which exists only from API 11.
 */
package ru.welvitro.programs.wifiautoonoff.activitys;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import ru.welvitro.programs.wifiautoonoff.R;

/**
 * Settings list shown by SettingsActivityNew.
 */
@TargetApi(11)
public class MyPreferenceFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
