/*
 * Settings screen for the live wallpaper, built from the preferences XML. While it is in front,
 * every key changed in the default shared preferences is forwarded to the Unity wallpaper events
 * proxy: the listener is registered in onResume and removed in onPause. The activity finishes
 * itself whenever it pauses. Most entries open an external page, the store entries try the market
 * scheme before a web fallback, and a theme color change sends the widget's tick action so the
 * clock redraws.
 */
package com.sollalor.pipboy;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.lostpolygon.unity.livewallpaper.LiveWallpaperUnityFacade;

public class SettingsActivity extends PreferenceActivity {
	private SharedPreferences mDefaultPreferences;
	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly; a listener
	 * created inline could be collected and stop firing.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Only the changed key is passed on; the proxy receives no value.
			LiveWallpaperUnityFacade.getEventsProxy().preferenceChanged(key);
		}
	};

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the handlers, since each one looks its Preference up by key; a key
		// missing from the XML gives null and the setter call throws.
		addPreferencesFromResource(R.xml.preferences);
		addOnLeaveMessageButtonClickHandler();
		addOnDonateButtonClickHandler();
		addOnAllAppsWebSiteButtonClickHandler();
		addOnAllAppsPlayMarketButtonClickHandler();
		addOnSocialButtonClickHandler();
		addOnYouTubeButtonClickHandler();
		addOnFacebookButtonClickHandler();
		addOnVkontakteButtonClickHandler();
		addOnInstagramButtonClickHandler();
		addOnRateAppButtonClickHandler();
		addOnRoadmapButtonClickHandler();
		addOnBonusButtonClickHandler();
		addOnThemeChangedHandler();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Tells the Unity side each time the screen comes to the front, before change forwarding
		// starts.
		LiveWallpaperUnityFacade.getEventsProxy().preferencesActivityTriggered();		
		
		// Changes made while the screen is paused are not forwarded, since the listener is only
		// registered between onResume and onPause.
		mDefaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mDefaultPreferences.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mDefaultPreferences.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
		// Finishing on every pause means leaving the screen always discards it; it is rebuilt from
		// onCreate when opened again.
		this.finish();
	}

	@SuppressWarnings("deprecation")
	protected void addOnLeaveMessageButtonClickHandler() {
		Preference button = findPreference(getString(R.string.pref_leave_message_key));
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				String[] addresses = {"support@studio.example"};  
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
				emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
				emailIntent.putExtra(Intent.EXTRA_EMAIL,addresses);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "User Request: Pip-Boy Wallpaper");

				// Starts only if some app can handle the mailto intent; otherwise the click does
				// nothing.
				if (emailIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(emailIntent);
				}
				// Returning true marks the click as handled.
				return true;
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void addOnDonateButtonClickHandler() {
		Preference button = findPreference(getString(R.string.pref_donate_key));
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Any failure to start the viewer, such as no app for the link, is silently
				// ignored and the click still counts as handled.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/?utm_source=PipBoyApp#donation")));
				}
				catch (Exception e)
				{}
				return true;
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void addOnAllAppsPlayMarketButtonClickHandler() {
		Preference button = findPreference(getString(R.string.pref_all_apps_play_market_key));
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				try {
					// The market scheme opens the store app directly; ActivityNotFoundException
					// means none is installed, so the same listing opens as a web page instead.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=DEVELOPER_ID")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
				}
				return true;
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void addOnRateAppButtonClickHandler() {
		Preference button = findPreference(getString(R.string.pref_rate_key));
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				try {
					// Same store-then-web fallback as the developer page, but for this app's own
					// listing.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sollalor.pipboy")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sollalor.pipboy")));
				}
				return true;
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void addOnAllAppsWebSiteButtonClickHandler() {
		Preference button = findPreference(getString(R.string.pref_all_apps_website_key));
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				try {
					// Opens the studio's wallpaper catalog page; failures are swallowed as with
					// the other link entries.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/live-wallpapers/?utm_source=PipBoyApp")));
				}
				catch (Exception e)
				{}
				return true;
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void addOnYouTubeButtonClickHandler() {
		Preference button = findPreference(getString(R.string.pref_youtube_key));
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				try {
					// Video channel page; same swallow-on-failure pattern.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/CHANNEL_ID?utm_source=PipBoyApp")));
				}
				catch (Exception e)
				{}
				return true;
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void addOnFacebookButtonClickHandler() {
		Preference button = findPreference(getString(R.string.pref_facebook_key));
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				try {
					// Social page; same swallow-on-failure pattern.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleStudio?utm_source=PipBoyApp")));
				}
				catch (Exception e)
				{}
				return true;
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void addOnVkontakteButtonClickHandler() {
		Preference button = findPreference(getString(R.string.pref_vkontakte_key));
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				try {
					// Social page; same swallow-on-failure pattern.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/ExampleStudio?utm_source=PipBoyApp")));
				}
				catch (Exception e)
				{}
				return true;
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void addOnInstagramButtonClickHandler() {
		Preference button = findPreference(getString(R.string.pref_instagram_key));
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				try {
					// Social page; same swallow-on-failure pattern.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_studio?utm_source=PipBoyApp")));
				}
				catch (Exception e)
				{}
				return true;
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void addOnSocialButtonClickHandler() {
		Preference button = findPreference(getString(R.string.pref_social_key));
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				return true;
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void addOnRoadmapButtonClickHandler() {
		Preference button = findPreference(getString(R.string.pref_roadmap_key));
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				try {
					// Opens the roadmap section of the product page.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/pip-boy/?utm_source=PipBoyApp#roadmap")));
				}
				catch (Exception e)
				{}
				return true;
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void addOnBonusButtonClickHandler() {
		Preference button = findPreference(getString(R.string.pref_bonus_key));
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				try {
					// Opens the page of a related wallpaper offered as a bonus.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/fallout-logo-live-wallpaper/?utm_source=PipBoyApp")));
				}
				catch (Exception e)
				{}
				return true;
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void addOnThemeChangedHandler() {
		Preference button = findPreference(getString(R.string.pref_customization_theme_color_key));
		// A change listener runs before the new value is stored; returning true lets the store go
		// ahead.
		button.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				try {
					// Same action as the widget's own tick. With the package set, only this app's
					// receivers get it, and there onReceive redraws every placed clock instance.
					Intent intent = new Intent(AlarmClockWidget.ACTION_UPDATE);
					intent.setPackage("com.sollalor.pipboy");
					sendBroadcast(intent);
				}
				catch (Exception e)
				{}
				return true;
			}
		});
	}
}
