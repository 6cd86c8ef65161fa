package com.google.android.gms.nearby;

public final class R {

  public static final class array {
    public static final int ail__known_location_redirects_regex = 0x7f070000;
  }

  public static final class attr {
    public static final int circleCrop = 0x7f010002;
    public static final int fastforward_increment = 0x7f010003;
    public static final int imageAspectRatio = 0x7f010001;
    public static final int imageAspectRatioAdjust = 0x7f010000;
    public static final int resize_mode = 0x7f010004;
    public static final int rewind_increment = 0x7f010005;
    public static final int show_timeout = 0x7f010006;
    public static final int use_controller = 0x7f010007;
    public static final int use_texture_view = 0x7f010008;
  }

  public static final class bool {
    public static final int ail__debug_log_enabled = 0x7f080000;
    public static final int ail__external_storage_enabled = 0x7f080001;
    public static final int ail__gif_auto_start_enabled = 0x7f080002;
    public static final int ail__local_execution_stubs = 0x7f080003;
    public static final int ail__lru_cache_enabled = 0x7f080004;
    public static final int ail__show_stub_on_error = 0x7f080005;
    public static final int ail__show_stub_on_execute = 0x7f080006;
    public static final int ail__tag_request_prevention_enabled = 0x7f080007;
    public static final int ail__use_cache_dir = 0x7f080008;
  }

  public static final class color {
    public static final int ail__default_stub_loading_tint = 0x7f090000;
  }

  public static final class dimen {
    public static final int ail__default_stub_loading_arc_max_size = 0x7f0a0000;
    public static final int ail__default_stub_loading_arc_min_size = 0x7f0a0001;
    public static final int ail__default_stub_loading_bounds = 0x7f0a0002;
    public static final int ail__default_stub_loading_stroke_width = 0x7f0a0003;
  }

  public static final class drawable {
    public static final int ail__default_image_placeholder = 0x7f020000;
    public static final int ail__image_loader_stub_error = 0x7f020001;
    public static final int app_banner = 0x7f020002;
    public static final int app_icon = 0x7f020003;
    public static final int close_button = 0x7f020004;
    public static final int exo_controls_fastforward = 0x7f020005;
    public static final int exo_controls_next = 0x7f020006;
    public static final int exo_controls_pause = 0x7f020007;
    public static final int exo_controls_play = 0x7f020008;
    public static final int exo_controls_previous = 0x7f020009;
    public static final int exo_controls_rewind = 0x7f02000a;
    public static final int frame_file = 0x7f02000b;
    public static final int ic_launcher = 0x7f02000c;
    public static final int unity_static_splash = 0x7f02000d;
  }

  public static final class id {
    public static final int ad_image_view = 0x7f0b0012;
    public static final int adjust_height = 0x7f0b0000;
    public static final int adjust_width = 0x7f0b0001;
    public static final int btn_close = 0x7f0b0014;
    public static final int btn_download = 0x7f0b0015;
    public static final int control = 0x7f0b0011;
    public static final int ffwd = 0x7f0b0009;
    public static final int fit = 0x7f0b0003;
    public static final int fixed_height = 0x7f0b0004;
    public static final int fixed_width = 0x7f0b0005;
    public static final int iv_frame = 0x7f0b0013;
    public static final int mediacontroller_progress = 0x7f0b000c;
    public static final int next = 0x7f0b000a;
    public static final int none = 0x7f0b0002;
    public static final int play = 0x7f0b0008;
    public static final int prev = 0x7f0b0006;
    public static final int rew = 0x7f0b0007;
    public static final int shutter = 0x7f0b000f;
    public static final int subtitles = 0x7f0b0010;
    public static final int time = 0x7f0b000d;
    public static final int time_current = 0x7f0b000b;
    public static final int video_frame = 0x7f0b000e;
  }

  public static final class integer {
    public static final int ail__lru_available_memory_reciprical = 0x7f050001;
    public static final int ail__thread_pool_size = 0x7f050002;
    public static final int google_play_services_version = 0x7f050000;
  }

  public static final class layout {
    public static final int exo_playback_control_view = 0x7f030000;
    public static final int exo_simple_player_view = 0x7f030001;
    public static final int layout_consoli_full_ad = 0x7f030002;
    public static final int layout_consoli_full_ad_download = 0x7f030003;
  }

  public static final class string {
    public static final int app_name = 0x7f060001;
    public static final int common_google_play_services_unknown_issue = 0x7f060000;
    public static final int exo_controls_fastforward_description = 0x7f060002;
    public static final int exo_controls_next_description = 0x7f060003;
    public static final int exo_controls_pause_description = 0x7f060004;
    public static final int exo_controls_play_description = 0x7f060005;
    public static final int exo_controls_previous_description = 0x7f060006;
    public static final int exo_controls_rewind_description = 0x7f060007;
    public static final int exo_controls_stop_description = 0x7f060008;
  }

  public static final class style {
    public static final int AppBaseTheme = 0x7f040000;
    public static final int AppTheme = 0x7f040002;
    public static final int AppTheme2 = 0x7f040001;
    public static final int ExoMediaButton = 0x7f040003;
    public static final int ExoMediaButton_FastForward = 0x7f040004;
    public static final int ExoMediaButton_Next = 0x7f040005;
    public static final int ExoMediaButton_Previous = 0x7f040006;
    public static final int ExoMediaButton_Rewind = 0x7f040007;
    public static final int UnityThemeSelector = 0x7f040009;
    public static final int VrActivityTheme = 0x7f040008;
  }

  public static final class styleable {
    public static final int[] AspectRatioFrameLayout = new int[]{0x7f010004};
    public static final int AspectRatioFrameLayout_resize_mode = 0;
    public static final int[] LoadingImageView = new int[]{0x7f010000, 0x7f010001, 0x7f010002};
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] PlaybackControlView = new int[]{0x7f010003, 0x7f010005, 0x7f010006};
    public static final int PlaybackControlView_fastforward_increment = 0;
    public static final int PlaybackControlView_rewind_increment = 1;
    public static final int PlaybackControlView_show_timeout = 2;
    public static final int[] SimpleExoPlayerView = new int[]{0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008};
    public static final int SimpleExoPlayerView_fastforward_increment = 0;
    public static final int SimpleExoPlayerView_resize_mode = 1;
    public static final int SimpleExoPlayerView_rewind_increment = 2;
    public static final int SimpleExoPlayerView_show_timeout = 3;
    public static final int SimpleExoPlayerView_use_controller = 4;
    public static final int SimpleExoPlayerView_use_texture_view = 5;
  }
}
