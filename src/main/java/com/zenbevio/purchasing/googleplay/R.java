package com.zenbevio.purchasing.googleplay;

public final class R {
    public static final class array {
        public static final int ail__known_location_redirects_regex = 2131165184;
    }

    public static final class attr {
        public static final int circleCrop = 2130771970;
        public static final int fastforward_increment = 2130771971;
        public static final int imageAspectRatio = 2130771969;
        public static final int imageAspectRatioAdjust = 2130771968;
        public static final int resize_mode = 2130771972;
        public static final int rewind_increment = 2130771973;
        public static final int show_timeout = 2130771974;
        public static final int use_controller = 2130771975;
        public static final int use_texture_view = 2130771976;
    }

    public static final class bool {
        public static final int ail__debug_log_enabled = 2131230720;
        public static final int ail__external_storage_enabled = 2131230721;
        public static final int ail__gif_auto_start_enabled = 2131230722;
        public static final int ail__local_execution_stubs = 2131230723;
        public static final int ail__lru_cache_enabled = 2131230724;
        public static final int ail__show_stub_on_error = 2131230725;
        public static final int ail__show_stub_on_execute = 2131230726;
        public static final int ail__tag_request_prevention_enabled = 2131230727;
        public static final int ail__use_cache_dir = 2131230728;
    }

    public static final class color {
        public static final int ail__default_stub_loading_tint = 2131296256;
    }

    public static final class dimen {
        public static final int ail__default_stub_loading_arc_max_size = 2131361792;
        public static final int ail__default_stub_loading_arc_min_size = 2131361793;
        public static final int ail__default_stub_loading_bounds = 2131361794;
        public static final int ail__default_stub_loading_stroke_width = 2131361795;
    }

    public static final class drawable {
        public static final int ail__default_image_placeholder = 2130837504;
        public static final int ail__image_loader_stub_error = 2130837505;
        public static final int app_banner = 2130837506;
        public static final int app_icon = 2130837507;
        public static final int close_button = 2130837508;
        public static final int exo_controls_fastforward = 2130837509;
        public static final int exo_controls_next = 2130837510;
        public static final int exo_controls_pause = 2130837511;
        public static final int exo_controls_play = 2130837512;
        public static final int exo_controls_previous = 2130837513;
        public static final int exo_controls_rewind = 2130837514;
        public static final int frame_file = 2130837515;
        public static final int ic_launcher = 2130837516;
        public static final int unity_static_splash = 2130837517;
    }

    public static final class id {
        public static final int ad_image_view = 2131427346;
        public static final int adjust_height = 2131427328;
        public static final int adjust_width = 2131427329;
        public static final int btn_close = 2131427348;
        public static final int btn_download = 2131427349;
        public static final int control = 2131427345;
        public static final int ffwd = 2131427337;
        public static final int fit = 2131427331;
        public static final int fixed_height = 2131427332;
        public static final int fixed_width = 2131427333;
        public static final int iv_frame = 2131427347;
        public static final int mediacontroller_progress = 2131427340;
        public static final int next = 2131427338;
        public static final int none = 2131427330;
        public static final int play = 2131427336;
        public static final int prev = 2131427334;
        public static final int rew = 2131427335;
        public static final int shutter = 2131427343;
        public static final int subtitles = 2131427344;
        public static final int time = 2131427341;
        public static final int time_current = 2131427339;
        public static final int video_frame = 2131427342;
    }

    public static final class integer {
        public static final int ail__lru_available_memory_reciprical = 2131034113;
        public static final int ail__thread_pool_size = 2131034114;
        public static final int google_play_services_version = 2131034112;
    }

    public static final class layout {
        public static final int exo_playback_control_view = 2130903040;
        public static final int exo_simple_player_view = 2130903041;
        public static final int layout_consoli_full_ad = 2130903042;
        public static final int layout_consoli_full_ad_download = 2130903043;
    }

    public static final class string {
        public static final int app_name = 2131099649;
        public static final int common_google_play_services_unknown_issue = 2131099648;
        public static final int exo_controls_fastforward_description = 2131099650;
        public static final int exo_controls_next_description = 2131099651;
        public static final int exo_controls_pause_description = 2131099652;
        public static final int exo_controls_play_description = 2131099653;
        public static final int exo_controls_previous_description = 2131099654;
        public static final int exo_controls_rewind_description = 2131099655;
        public static final int exo_controls_stop_description = 2131099656;
    }

    public static final class style {
        public static final int AppBaseTheme = 2130968576;
        public static final int AppTheme = 2130968578;
        public static final int AppTheme2 = 2130968577;
        public static final int ExoMediaButton = 2130968579;
        public static final int ExoMediaButton_FastForward = 2130968580;
        public static final int ExoMediaButton_Next = 2130968581;
        public static final int ExoMediaButton_Previous = 2130968582;
        public static final int ExoMediaButton_Rewind = 2130968583;
        public static final int UnityThemeSelector = 2130968585;
        public static final int VrActivityTheme = 2130968584;
    }

    public static final class styleable {
        public static final int AspectRatioFrameLayout_resize_mode = 0;
        public static final int[] AspectRatioFrameLayout = {R.attr.resize_mode};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] LoadingImageView = {R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int PlaybackControlView_fastforward_increment = 0;
        public static final int PlaybackControlView_rewind_increment = 1;
        public static final int PlaybackControlView_show_timeout = 2;
        public static final int[] PlaybackControlView = {R.attr.fastforward_increment, R.attr.rewind_increment, R.attr.show_timeout};
        public static final int SimpleExoPlayerView_fastforward_increment = 0;
        public static final int SimpleExoPlayerView_resize_mode = 1;
        public static final int SimpleExoPlayerView_rewind_increment = 2;
        public static final int SimpleExoPlayerView_show_timeout = 3;
        public static final int SimpleExoPlayerView_use_controller = 4;
        public static final int SimpleExoPlayerView_use_texture_view = 5;
        public static final int[] SimpleExoPlayerView = {R.attr.fastforward_increment, R.attr.resize_mode, R.attr.rewind_increment, R.attr.show_timeout, R.attr.use_controller, R.attr.use_texture_view};
    }
}
