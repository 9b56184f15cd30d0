package com.sollalor.pipboy;

public final class R {
    public static final class array {
        public static final int pref_customization_theme_color_titles = 0x7f060000;
        public static final int pref_customization_theme_color_values = 0x7f060003;
        public static final int pref_frames_per_second_titles = 0x7f060004;
        public static final int pref_frames_per_second_values = 0x7f060005;
        public static final int pref_open_settings_titles = 0x7f060001;
        public static final int pref_open_settings_values = 0x7f060006;
        public static final int pref_scene_screen_orientation_titles = 0x7f060002;
        public static final int pref_scene_screen_orientation_values = 0x7f060007;
        public static final int theme_colors = 0x7f060008;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int ic_launcher_background = 0x7f0a0000;
    }
    public static final class dimen {
        public static final int widget_margin = 0x7f090000;
    }
    public static final class drawable {
        public static final int clock_widget = 0x7f020000;
    }
    public static final class id {
        public static final int add_button = 0x7f0b0003;
        public static final int appwidget_text = 0x7f0b0002;
        public static final int imageViewDate = 0x7f0b0001;
        public static final int imageViewTime = 0x7f0b0000;
    }
    public static final class layout {
        public static final int alarm_clock_widget = 0x7f040000;
        public static final int alarm_clock_widget_configure = 0x7f040001;
    }
    public static final class mipmap {
        public static final int app_icon = 0x7f030000;
    }
    public static final class string {
        public static final int add_widget = 0x7f070023;
        public static final int app_name = 0x7f070024;
        public static final int appwidget_text = 0x7f070025;
        public static final int clock_widget_label = 0x7f070000;
        public static final int configure = 0x7f070026;
        public static final int pref_about = 0x7f070001;
        public static final int pref_about_key = 0x7f070027;
        public static final int pref_about_toast = 0x7f070002;
        public static final int pref_all_apps_play_market = 0x7f070003;
        public static final int pref_all_apps_play_market_key = 0x7f070028;
        public static final int pref_all_apps_play_market_summary = 0x7f070004;
        public static final int pref_all_apps_website = 0x7f070005;
        public static final int pref_all_apps_website_key = 0x7f070029;
        public static final int pref_all_apps_website_summary = 0x7f070006;
        public static final int pref_bonus = 0x7f070007;
        public static final int pref_bonus_key = 0x7f07002a;
        public static final int pref_bonus_summary = 0x7f070008;
        public static final int pref_category_bonus = 0x7f070009;
        public static final int pref_category_customization = 0x7f07000a;
        public static final int pref_category_general = 0x7f07000b;
        public static final int pref_category_graphics = 0x7f07000c;
        public static final int pref_category_other = 0x7f07000d;
        public static final int pref_category_screen = 0x7f07000e;
        public static final int pref_customization_theme_color = 0x7f07000f;
        public static final int pref_customization_theme_color_key = 0x7f07002b;
        public static final int pref_customization_theme_color_summary = 0x7f070010;
        public static final int pref_donate = 0x7f070011;
        public static final int pref_donate_key = 0x7f07002c;
        public static final int pref_donate_summary = 0x7f070012;
        public static final int pref_facebook = 0x7f07002d;
        public static final int pref_facebook_key = 0x7f07002e;
        public static final int pref_frames_per_second = 0x7f070013;
        public static final int pref_frames_per_second_key = 0x7f07002f;
        public static final int pref_frames_per_second_summary = 0x7f070014;
        public static final int pref_header = 0x7f070015;
        public static final int pref_instagram = 0x7f070030;
        public static final int pref_instagram_key = 0x7f070031;
        public static final int pref_leave_message = 0x7f070016;
        public static final int pref_leave_message_key = 0x7f070032;
        public static final int pref_leave_message_summary = 0x7f070017;
        public static final int pref_open_settings = 0x7f070018;
        public static final int pref_open_settings_key = 0x7f070033;
        public static final int pref_open_settings_summary = 0x7f070019;
        public static final int pref_rate = 0x7f07001a;
        public static final int pref_rate_key = 0x7f070034;
        public static final int pref_rate_summary = 0x7f07001b;
        public static final int pref_roadmap = 0x7f070035;
        public static final int pref_roadmap_key = 0x7f070036;
        public static final int pref_roadmap_summary = 0x7f07001c;
        public static final int pref_scene_screen_orientation = 0x7f07001d;
        public static final int pref_scene_screen_orientation_key = 0x7f070037;
        public static final int pref_scene_screen_orientation_summary = 0x7f07001e;
        public static final int pref_show_blick_key = 0x7f070038;
        public static final int pref_show_blick_title = 0x7f07001f;
        public static final int pref_social = 0x7f070020;
        public static final int pref_social_key = 0x7f070039;
        public static final int pref_vkontakte = 0x7f07003a;
        public static final int pref_vkontakte_key = 0x7f07003b;
        public static final int pref_youtube = 0x7f07003c;
        public static final int pref_youtube_key = 0x7f07003d;
        public static final int pref_youtube_summary = 0x7f070021;
        public static final int product_name = 0x7f07003e;
        public static final int title_activity_settings = 0x7f070022;
    }
    public static final class style {
        public static final int UnityThemeSelector = 0x7f080001;
        public static final int UnityThemeSelector_Translucent = 0x7f080002;
        public static final int uLiveWallpaper_SettingsDefault = 0x7f080000;
        public static final int uLiveWallpaper_Translucent = 0x7f080003;
    }
    public static final class xml {
        public static final int alarm_clock_widget_info = 0x7f050000;
        public static final int preferences = 0x7f050001;
        public static final int wallpaper = 0x7f050002;
    }
}
