package net.drarinix.app.android.brand.tanita;

public final class R {
    public static final class array {
        public static final int default_sport=0x7f080000;
        public static final int settingscreen_other_cell_automarker=0x7f080001;
        public static final int visibility_options=0x7f080002;
        public static final int drarinixKindFeedback=0x7f080003;
        public static final int drarinixRatingFeedback=0x7f080004;
        public static final int motivation_option=0x7f080005;
    }
    public static final class attr {
        /**  display configuration  */
        public static final int mapType=0x7f010000;
        public static final int cameraBearing=0x7f010001;
        public static final int cameraTargetLat=0x7f010002;
        public static final int cameraTargetLng=0x7f010003;
        public static final int cameraTilt=0x7f010004;
        public static final int cameraZoom=0x7f010005;
        /**  user interface control flags  */
        public static final int uiCompass=0x7f010006;
        public static final int uiRotateGestures=0x7f010007;
        public static final int uiScrollGestures=0x7f010008;
        public static final int uiTiltGestures=0x7f010009;
        public static final int uiZoomControls=0x7f01000a;
        public static final int uiZoomGestures=0x7f01000b;
        /**  lifecycle  */
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
        public static final int visibleItems=0x7f01000e;
        public static final int itemOffsetPercent=0x7f01000f;
        public static final int itemsPadding=0x7f010010;
        public static final int selectionDividerDimmedAlpha=0x7f010011;
        public static final int selectionDividerActiveAlpha=0x7f010012;
        public static final int selectionDivider=0x7f010013;
        public static final int itemsDimmedAlpha=0x7f010014;
        public static final int isCyclic=0x7f010015;
        public static final int selectionDividerHeight=0x7f010016;
        public static final int selectionDividerWidth=0x7f010017;
        public static final int abstractWheelViewStyle=0x7f010018;
    }
    public static final class bool {
        public static final int tailor_test=0x7f0c0000;
        public static final int tailor_automark=0x7f0c0001;
        public static final int tailor_duratation=0x7f0c0002;
        public static final int tailor_location=0x7f0c0003;
        public static final int tailor_calorie=0x7f0c0004;
        public static final int tailor_realtime=0x7f0c0005;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f050009;
        public static final int common_signin_btn_dark_text_default=0x7f050000;
        public static final int common_signin_btn_dark_text_disabled=0x7f050002;
        public static final int common_signin_btn_dark_text_focused=0x7f050003;
        public static final int common_signin_btn_dark_text_pressed=0x7f050001;
        public static final int common_signin_btn_default_background=0x7f050008;
        public static final int common_signin_btn_light_text_default=0x7f050004;
        public static final int common_signin_btn_light_text_disabled=0x7f050006;
        public static final int common_signin_btn_light_text_focused=0x7f050007;
        public static final int common_signin_btn_light_text_pressed=0x7f050005;
        public static final int actionbar_solid_top_color=0x7f05000a;
        public static final int actionbar_solid_center_color=0x7f05000b;
        public static final int actionbar_solid_bottom_color=0x7f05000c;
        public static final int actionbar_solid_underline=0x7f05000d;
        public static final int actionbar_text_color=0x7f05000e;
        public static final int actionbar_button_solid=0x7f05000f;
        public static final int actionbar_button_solid_pressed=0x7f050010;
        public static final int actionbar_button_border=0x7f050011;
        public static final int generic_background=0x7f050012;
        public static final int generic_background_main=0x7f050013;
        public static final int generic_background_detail=0x7f050014;
        public static final int generic_background_detaillist=0x7f050015;
        public static final int generic_background_feedback=0x7f050016;
        public static final int generic_background_settings=0x7f050017;
        public static final int generic_background_sportkindlist=0x7f050018;
        public static final int generic_background_workout=0x7f050019;
        public static final int generic_background_map=0x7f05001a;
        public static final int category_background=0x7f05001b;
        public static final int text_default_color=0x7f05001c;
        public static final int text_default_color_transparent=0x7f05001d;
        public static final int text_heading_color=0x7f05001e;
        public static final int text_inactive_color=0x7f05001f;
        public static final int text_feedback_color=0x7f050020;
        public static final int btn_pressed=0x7f050021;
        public static final int btn_selected=0x7f050022;
        public static final int btn_feedback_pressed_solid_top=0x7f050023;
        public static final int btn_feedback_pressed_solid_center=0x7f050024;
        public static final int btn_feedback_pressed_solid_bottom=0x7f050025;
        public static final int btn_feedback_pressed_border=0x7f050026;
        public static final int btn_feedback_solid_top=0x7f050027;
        public static final int btn_feedback_solid_center=0x7f050028;
        public static final int btn_feedback_solid_bottom=0x7f050029;
        public static final int btn_feedback_border=0x7f05002a;
        public static final int common_signin_btn_text_dark=0x7f05002b;
        public static final int common_signin_btn_text_light=0x7f05002c;
    }
    public static final class dimen {
        public static final int actionbar_height=0x7f0a0000;
        public static final int actionbar_icon_dimen=0x7f0a0001;
        public static final int actionbar_button_padding=0x7f0a0002;
        public static final int actionbar_button_corners=0x7f0a0003;
        public static final int layout_padding_horizontal=0x7f0a0004;
        public static final int layout_padding_vertical=0x7f0a0005;
        public static final int layout_padding_image=0x7f0a0006;
        public static final int layout_picker_height=0x7f0a0007;
        public static final int image_height=0x7f0a0008;
        public static final int image_width=0x7f0a0009;
        public static final int image_dimen=0x7f0a000a;
        public static final int picker_size_large=0x7f0a000b;
        public static final int picker_size_medium=0x7f0a000c;
        public static final int picker_size_small=0x7f0a000d;
        public static final int data_buttons_margin=0x7f0a000e;
        public static final int data_top_margin=0x7f0a000f;
        public static final int data_normal_margin=0x7f0a0010;
        public static final int data_duration_margin=0x7f0a0011;
        public static final int data_normal_size=0x7f0a0012;
        public static final int data_duration_size=0x7f0a0013;
    }
    public static final class drawable {
        public static final int common_signin_btn_icon_dark=0x7f02000a;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02000b;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02000c;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02000d;
        public static final int common_signin_btn_icon_disabled_light=0x7f02000e;
        public static final int common_signin_btn_icon_focus_dark=0x7f02000f;
        public static final int common_signin_btn_icon_focus_light=0x7f020010;
        public static final int common_signin_btn_icon_light=0x7f020011;
        public static final int common_signin_btn_icon_normal_dark=0x7f020012;
        public static final int common_signin_btn_icon_normal_light=0x7f020013;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020014;
        public static final int common_signin_btn_icon_pressed_light=0x7f020015;
        public static final int common_signin_btn_text_dark=0x7f020016;
        public static final int common_signin_btn_text_disabled_dark=0x7f020017;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020018;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020019;
        public static final int common_signin_btn_text_disabled_light=0x7f02001a;
        public static final int common_signin_btn_text_focus_dark=0x7f02001b;
        public static final int common_signin_btn_text_focus_light=0x7f02001c;
        public static final int common_signin_btn_text_light=0x7f02001d;
        public static final int common_signin_btn_text_normal_dark=0x7f02001e;
        public static final int common_signin_btn_text_normal_light=0x7f02001f;
        public static final int common_signin_btn_text_pressed_dark=0x7f020020;
        public static final int common_signin_btn_text_pressed_light=0x7f020021;
        public static final int list_selector=0x7f020041;
        public static final int ic_ab_back_holo_light=0x7f020022;
        public static final int bg_actionbar=0x7f020000;
        public static final int bg_actionbar_button=0x7f020001;
        public static final int bg_category=0x7f020002;
        public static final int bg_sportkind_list=0x7f020005;
        public static final int bg_item_bottomline=0x7f020003;
        public static final int bg_item_topline=0x7f020004;
        public static final int ic_skinordic=0x7f020039;
        public static final int ic_running=0x7f020035;
        public static final int ic_cycling=0x7f020026;
        public static final int ic_aquatics=0x7f020024;
        public static final int ic_skating=0x7f020038;
        public static final int ic_addsportkind=0x7f020023;
        public static final int ic_data=0x7f020027;
        public static final int ic_dataerror=0x7f020028;
        public static final int ic_display_left=0x7f02002a;
        public static final int ic_display_right=0x7f02002b;
        public static final int ic_holo_left=0x7f02002d;
        public static final int ic_holo_right=0x7f02002e;
        public static final int ic_lock=0x7f020030;
        public static final int ic_pause=0x7f020034;
        public static final int ic_scale=0x7f020036;
        public static final int ic_sport=0x7f02003b;
        public static final int ic_start=0x7f02003c;
        public static final int ic_stop=0x7f02003d;
        public static final int ic_unlock=0x7f02003e;
        public static final int ic_cancel=0x7f020025;
        public static final int ic_marker=0x7f020033;
        public static final int ic_gps=0x7f02002c;
        public static final int ic_icon=0x7f02002f;
        public static final int ic_mainlogo=0x7f020032;
        public static final int ic_logo=0x7f020031;
        public static final int ic_settings=0x7f020037;
        public static final int ic_upload=0x7f02003f;
        public static final int ic_delete=0x7f020029;
        public static final int ic_splash=0x7f02003a;
        public static final int btn_left_bg=0x7f020007;
        public static final int btn_right_bg=0x7f020008;
        public static final int btn_feedback=0x7f020006;
        public static final int btn_round_bg=0x7f020009;
        public static final int manually=0x7f020042;
        public static final int jump_to_main=0x7f020040;
    }
    public static final class id {
        public static final int none=0x7f060000;
        public static final int normal=0x7f060001;
        public static final int satellite=0x7f060002;
        public static final int terrain=0x7f060003;
        public static final int hybrid=0x7f060004;
        public static final int actionbar=0x7f060005;
        public static final int btn_delete=0x7f060006;
        public static final int btn_upload=0x7f060007;
        public static final int tv_detailsummary=0x7f060008;
        public static final int tv_duratation=0x7f060009;
        public static final int tv_km=0x7f06000a;
        public static final int tv_kmh=0x7f06000b;
        public static final int tv_pace=0x7f06000c;
        public static final int map=0x7f06000d;
        public static final int et_summary=0x7f06000e;
        public static final int et_description=0x7f06000f;
        public static final int sportView=0x7f060010;
        public static final int logo=0x7f060011;
        public static final int row1=0x7f060012;
        public static final int sportkind1=0x7f060013;
        public static final int sportkind2=0x7f060014;
        public static final int row2=0x7f060015;
        public static final int sportkind3=0x7f060016;
        public static final int sportkind4=0x7f060017;
        public static final int fitnessView=0x7f060018;
        public static final int content=0x7f060019;
        public static final int linearLayout1=0x7f06001a;
        public static final int btnMarker=0x7f06001b;
        public static final int picker_top=0x7f06001c;
        public static final int picker_center=0x7f06001d;
        public static final int picker_bottom=0x7f06001e;
        public static final int btnStartPause=0x7f06001f;
        public static final int ivStart=0x7f060020;
        public static final int ivPause=0x7f060021;
        public static final int ivResume=0x7f060022;
        public static final int btnCancelStop=0x7f060023;
        public static final int ivCancel=0x7f060024;
        public static final int ivStop=0x7f060025;
        public static final int ivMarker=0x7f060026;
        public static final int btnLockUnlock=0x7f060027;
        public static final int ivUnlock=0x7f060028;
        public static final int ivLock=0x7f060029;
        public static final int button1=0x7f06002a;
        public static final int btn_fitness=0x7f06002b;
        public static final int iv_fitness=0x7f06002c;
        public static final int imageView1=0x7f06002d;
        public static final int imageView2=0x7f06002e;
        public static final int RelativeLayout1=0x7f06002f;
        public static final int when=0x7f060030;
        public static final int duration=0x7f060031;
        public static final int distance=0x7f060032;
        public static final int kind=0x7f060033;
        public static final int btnSave=0x7f060036;
        public static final int wheelKm=0x7f060034;
        public static final int wheelmeter=0x7f060035;
        public static final int wheelHour=0x7f060037;
        public static final int wheelmin=0x7f060038;
        public static final int wheelsec=0x7f060039;
        public static final int vpInterval=0x7f06003a;
        public static final int tvTraningLabel=0x7f06003b;
        public static final int ibtnSwipeRight=0x7f06003c;
        public static final int ibtnSwipeLeft=0x7f06003d;
        public static final int etWeight=0x7f06003e;
        public static final int btnRegistration=0x7f06003f;
        public static final int etUsername=0x7f060040;
        public static final int etUserpassword=0x7f060041;
        public static final int tvValidation=0x7f060042;
        public static final int viewOnlineSport=0x7f060043;
        public static final int chkOnlinesport=0x7f060044;
        public static final int rlVisibility=0x7f060045;
        public static final int tvVisibilityLabel=0x7f060046;
        public static final int tvVisibility=0x7f060047;
        public static final int rlMotivation=0x7f060048;
        public static final int tvMotivationLabel=0x7f060049;
        public static final int tvMotivation=0x7f06004a;
    }
    public static final class integer {
        public static final int pref_default_rti=0x7f090000;
        public static final int pref_default_sti=0x7f090001;
        public static final int pref_default_splashdelay=0x7f090002;
    }
    public static final class layout {
        public static final int activity_detail=0x7f030000;
        public static final int activity_detaillist=0x7f030001;
        public static final int activity_detailmap=0x7f030002;
        public static final int activity_feedback=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int activity_settings=0x7f030005;
        public static final int activity_splash=0x7f030006;
        public static final int activity_sportkindlist=0x7f030007;
        public static final int activity_workout=0x7f030008;
        public static final int view_actionbar=0x7f030009;
        public static final int view_actionbar_detail=0x7f03000a;
        public static final int view_actionbar_detaillist=0x7f03000b;
        public static final int view_actionbar_feedback=0x7f03000c;
        public static final int view_actionbar_main=0x7f03000d;
        public static final int view_actionbar_maps=0x7f03000e;
        public static final int view_actionbar_settings=0x7f03000f;
        public static final int view_actionbar_sportkindlist=0x7f030010;
        public static final int view_actionbar_workout=0x7f030011;
        public static final int view_detaillist_item=0x7f030012;
        public static final int view_setting_centereditem=0x7f030013;
        public static final int view_setting_dialog_distance=0x7f030014;
        public static final int view_setting_dialog_time=0x7f030015;
        public static final int view_setting_general=0x7f030016;
        public static final int view_setting_login=0x7f030017;
        public static final int view_setting_onlinesport=0x7f030018;
        public static final int view_sportkind_group=0x7f030019;
        public static final int view_sportkind_item=0x7f03001a;
        public static final int view_workout_item=0x7f03001b;
        public static final int view_workout_picker=0x7f03001c;
    }
    public static final class string {
        public static final int common_google_play_services_install_text_phone=0x7f070001;
        public static final int common_google_play_services_install_text_tablet=0x7f070002;
        public static final int common_google_play_services_install_title=0x7f070000;
        public static final int common_google_play_services_install_button=0x7f070003;
        public static final int common_google_play_services_enable_text=0x7f070005;
        public static final int common_google_play_services_enable_title=0x7f070004;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int common_google_play_services_update_text=0x7f070008;
        public static final int common_google_play_services_update_title=0x7f070007;
        public static final int common_google_play_services_update_button=0x7f07000c;
        public static final int common_google_play_services_unknown_issue=0x7f070009;
        public static final int common_google_play_services_unsupported_title=0x7f07000a;
        public static final int common_google_play_services_unsupported_text=0x7f07000b;
        public static final int common_signin_button_text=0x7f07000d;
        public static final int common_signin_button_text_long=0x7f07000e;
        public static final int auth_client_availability_notification_title=0x7f07000f;
        public static final int auth_client_play_services_err_notification_msg=0x7f070010;
        public static final int auth_client_requested_by_msg=0x7f070011;
        public static final int location_client_ulr_inactive_age_under_13=0x7f070012;
        public static final int location_client_ulr_inactive_age_unknown=0x7f070013;
        public static final int location_client_ulr_inactive_unknown_restriction=0x7f070014;
        public static final int meta_targets=0x7f070015;
        public static final int meta_l10n=0x7f070016;
        public static final int meta_cto=0x7f070017;
        public static final int sensor_gps_altitude=0x7f070047;
        public static final int sensor_gps_course=0x7f070048;
        public static final int sensor_gps_accuracy=0x7f070049;
        public static final int sensor_gps_speed=0x7f070045;
        public static final int sensor_gps_distance=0x7f070044;
        public static final int sensor_gps_latlon=0x7f070046;
        public static final int sensor_wahoo_heartrate=0x7f07004a;
        public static final int sensor_wahoo_bikespeedcadence=0x7f07004b;
        public static final int sensor_avg_spd=0x7f07004f;
        public static final int sensor_avg_pac=0x7f070053;
        public static final int sensor_spd=0x7f070050;
        public static final int sensor_spd_wheel=0x7f070051;
        public static final int sensor_hac=0x7f070055;
        public static final int sensor_eco=0x7f070054;
        public static final int sensor_cad=0x7f070056;
        public static final int sensor_pac=0x7f070052;
        public static final int sensor_dst=0x7f07004c;
        public static final int sensor_dur=0x7f07004d;
        public static final int sensor_hrt=0x7f07004e;
        public static final int upload_running=0x7f070057;
        public static final int upload_finished=0x7f070058;
        public static final int upload_canceled=0x7f070059;
        public static final int user_validation_inprogress=0x7f07005a;
        public static final int user_validation_communicationerror=0x7f07005b;
        public static final int user_validation_incomplete=0x7f07005c;
        public static final int user_validation_valid=0x7f070060;
        public static final int user_validation_invalid=0x7f07005d;
        public static final int user_validation_uninitialized=0x7f07005e;
        public static final int user_validation_unknown=0x7f07005f;
        public static final int settingsscreen_logindata_title=0x7f070061;
        public static final int settingsscreen_logindata_cell_register_title=0x7f070062;
        public static final int settingsscreen_logindata_cell_username_title=0x7f070063;
        public static final int settingsscreen_logindata_cell_username_hint_title=0x7f070064;
        public static final int settingsscreen_logindata_cell_password_label=0x7f070065;
        public static final int settingsscreen_logindata_cell_password_hint_label=0x7f070066;
        public static final int settingsscreen_logindata_detail_username_title=0x7f070067;
        public static final int settingsscreen_logindata_detail_username_placeholder=0x7f070068;
        public static final int settingsscreeb_logindata_detail_password_title=0x7f070069;
        public static final int settingsscreen_logindata_detail_password_placeholder=0x7f07006a;
        public static final int settingsscreen_telemetry_title=0x7f07006b;
        public static final int settingsscreen_telemetry_cell_onlinesports_label=0x7f07006c;
        public static final int settingsscreen_telemetry_cell_visibility_label=0x7f07006d;
        public static final int settingsscreen_telemetry_cell_motivation_label=0x7f07006f;
        public static final int settingsscreen_telemetry_cell_directmessaging_label=0x7f07006e;
        public static final int settingsscreen_telemetry_detail_visibility_title=0x7f070070;
        public static final int settingsscreen_telemetry_detail_visibility_description=0x7f070071;
        public static final int settingsscreen_telemetry_detail_motivation_title=0x7f070072;
        public static final int settingsscreen_telemetry_detail_motivation_description=0x7f070073;
        public static final int settingsscreen_other_title=0x7f070074;
        public static final int settingsscreen_other_onlinesport=0x7f070077;
        public static final int settingsscreen_other_detail_weight_title=0x7f070075;
        public static final int settingsscreen_other_detail_weight_placeholder=0x7f070076;
        public static final int settingsscreen_other_intervals_label=0x7f070078;
        public static final int settingsscreen_other_intervals_deactivated=0x7f070079;
        public static final int settingsscreen_other_intervals_time=0x7f07007a;
        public static final int settingsscreen_other_intervals_distance=0x7f07007b;
        public static final int hour=0x7f070024;
        public static final int app_version=0x7f0700ad;
        public static final int minute=0x7f070025;
        public static final int drarinixKindErrorName=0x7f070088;
        public static final int second=0x7f070026;
        public static final int principal=0x7f0700ae;
        public static final int start=0x7f070027;
        public static final int internal_application_name=0x7f0700af;
        public static final int end=0x7f070028;
        public static final int data_value_sporttime=0x7f07009d;
        public static final int data_value_average=0x7f07009e;
        public static final int data_marker_success=0x7f07009f;
        public static final int time_format=0x7f0700a0;
        public static final int weight_format=0x7f0700a2;
        public static final int distance_format=0x7f0700a1;
        public static final int godzina=0x7f0700a3;
        public static final int activity_upload_running=0x7f0700a4;
        public static final int activity_upload_finished=0x7f0700a5;
        public static final int activity_upload_canceled=0x7f0700a6;
        public static final int workout_prepare_data=0x7f070095;
        public static final int map_gpx_generate_error=0x7f070094;
        public static final int workout_gps_title=0x7f070096;
        public static final int workout_gps_question=0x7f070097;
        public static final int service_text=0x7f07009a;
        public static final int detail_delete_title=0x7f070098;
        public static final int detail_delete_description=0x7f070099;
        public static final int settingsview_logindata_detail_username_title=0x7f0700a7;
        public static final int settingsview_logindata_detail_username_placeholder=0x7f0700a8;
        public static final int settingsview_logindata_detail_password_title=0x7f0700a9;
        public static final int settingsview_logindata_detail_password_placeholder=0x7f0700aa;
        public static final int activity_delete_title=0x7f0700ab;
        public static final int activity_delete_description=0x7f0700ac;
        public static final int sportkind_manually=0x7f0700b0;
        public static final int sportkind_running=0x7f0700b1;
        public static final int sportkind_running_nordicwalking=0x7f0700b3;
        public static final int sportkind_running_walking=0x7f0700b2;
        public static final int sportkind_running_wandern=0x7f0700b4;
        public static final int sportkind_running_hillwandern=0x7f0700b5;
        public static final int sportkind_running_spazieren=0x7f0700b6;
        public static final int sportkind_running_treadmill=0x7f0700b7;
        public static final int sportkind_cycling=0x7f0700b8;
        public static final int sportkind_cycling_mtb=0x7f0700b9;
        public static final int sportkind_cycling_bmx=0x7f0700ba;
        public static final int sportkind_cycling_ciclo=0x7f0700bb;
        public static final int sportkind_cycling_fitness=0x7f0700bc;
        public static final int sportkind_cycling_tour=0x7f0700bd;
        public static final int sportkind_cycling_ergometer=0x7f0700be;
        public static final int sportkind_cycling_roll=0x7f0700bf;
        public static final int sportkind_aquatics=0x7f0700c0;
        public static final int sportkind_aquatics_canoo=0x7f0700c1;
        public static final int sportkind_aquatics_kayak=0x7f0700c2;
        public static final int sportkind_aquatics_paddle=0x7f0700c3;
        public static final int sportkind_aquatics_dragonboat=0x7f0700c4;
        public static final int sportkind_aquatics_windsurfing=0x7f0700c5;
        public static final int sportkind_aquatics_kytesurfing=0x7f0700c6;
        public static final int sportkind_aquatics_wakeboard=0x7f0700c7;
        public static final int sportkind_aquatics_rowingergometer=0x7f0700c8;
        public static final int sportkind_skating=0x7f0700c9;
        public static final int sportkind_skating_skiking=0x7f0700ca;
        public static final int sportkind_skating_nordicblading=0x7f0700cb;
        public static final int sportkind_skating_blading=0x7f0700cc;
        public static final int sportkind_skating_rollski=0x7f0700cd;
        public static final int sportkind_skating_skateboard=0x7f0700ce;
        public static final int sportkind_skating_waveboard=0x7f0700cf;
        public static final int sportkind_skating_kickboard=0x7f0700d0;
        public static final int sportkind_skating_tretroller=0x7f0700d1;
        public static final int sportkind_skinordic=0x7f0700d2;
        public static final int sportkind_skinordic_skiskating=0x7f0700d3;
        public static final int sportkind_skinordic_alpin=0x7f0700d4;
        public static final int sportkind_skinordic_tour=0x7f0700d5;
        public static final int sportkind_skinordic_snowboard=0x7f0700d6;
        public static final int sportkind_skinordic_snowshoe=0x7f0700d7;
        public static final int sportkind_skinordic_kiting=0x7f0700d8;
        public static final int drarinixKindFeedbackName=0x7f070084;
        public static final int drarinixKindFeedbackShort=0x7f070085;
        public static final int drarinixKindAdjustmentName=0x7f070086;
        public static final int drarinixKindAdjustmentShort=0x7f070087;
        public static final int drarinixKindNoneName=0x7f07008a;
        public static final int drarinixKindNoneShort=0x7f07008b;
        public static final int drarinixKindErrorShort=0x7f070089;
        public static final int drarinixRatingBenefitName=0x7f07008c;
        public static final int drarinixRatingNotLimitedName=0x7f07008d;
        public static final int drarinixRatingPartlyLimitedName=0x7f07008e;
        public static final int drarinixRatingLimitedName=0x7f07008f;
        public static final int drarinixRatingImpossibleName=0x7f070090;
        public static final int drarinixRatingNiceName=0x7f070091;
        public static final int visibility_option_public=0x7f07007f;
        public static final int visibility_option_member=0x7f070080;
        public static final int visibility_option_contacts=0x7f070081;
        public static final int visibility_option_team=0x7f070082;
        public static final int visibility_option_private=0x7f070083;
        public static final int motivation_option_movement=0x7f07007c;
        public static final int motivation_option_training=0x7f07007d;
        public static final int motivation_option_competition=0x7f07007e;
        public static final int pref_url_bootstrap=0x7f0700d9;
        public static final int pref_login=0x7f0700da;
        public static final int pref_password=0x7f0700db;
        public static final int pref_mid=0x7f0700dc;
        public static final int pref_weight=0x7f0700dd;
        public static final int pref_intervals=0x7f0700de;
        public static final int pref_intervals_value=0x7f0700df;
        public static final int pref_onlinesport_enable=0x7f0700e0;
        public static final int pref_onlinesport_motivation=0x7f0700e1;
        public static final int pref_onlinesport_visibility=0x7f0700e2;
        public static final int brand_url_bootstrap=0x7f070019;
        public static final int brand_url_register=0x7f07001a;
        public static final int brand_url_help=0x7f07001b;
        public static final int brand_url_copyright=0x7f07001c;
        public static final int app_name=0x7f070018;
        public static final int kilometer=0x7f070022;
        public static final int meter=0x7f070023;
        public static final int brand_url_imprint=0x7f07001d;
        public static final int brand_url_site=0x7f07001e;
        public static final int brand_url_support=0x7f07001f;
        public static final int brand_email_support=0x7f070020;
        public static final int brand_maps_key=0x7f070021;
        public static final int map_load=0x7f070092;
        public static final int map_gpx_generate=0x7f070093;
        public static final int title_mainscreen=0x7f07003a;
        public static final int title_settingsscreen=0x7f07003b;
        public static final int title_infoscreen=0x7f07003c;
        public static final int title_datascreen=0x7f07003d;
        public static final int title_mapscreen=0x7f07003e;
        public static final int title_datascreen_history=0x7f07003f;
        public static final int title_sportkindsscreen=0x7f070040;
        public static final int title_feedbackscreen=0x7f070041;
        public static final int title_splashscreen=0x7f070042;
        public static final int title_workoutscreen=0x7f070043;
        public static final int button_map=0x7f070037;
        public static final int button_settings=0x7f070038;
        public static final int button_delete=0x7f070039;
        public static final int button_export=0x7f070033;
        public static final int button_send=0x7f070032;
        public static final int button_continue_title=0x7f070036;
        public static final int button_continue_pause_title=0x7f070035;
        public static final int button_continue_nopause_title=0x7f070034;
        public static final int button_finish_title=0x7f070031;
        public static final int button_save_title=0x7f070030;
        public static final int button_change_title=0x7f07002b;
        public static final int button_cancel_title=0x7f070029;
        public static final int button_ignore_title=0x7f07002a;
        public static final int button_help_title=0x7f07002c;
        public static final int button_yes_title=0x7f07002e;
        public static final int button_ok_title=0x7f07002d;
        public static final int button_no_title=0x7f07002f;
       public static final int feedback_summary=0x7f07009c;
        public static final int feedback_description=0x7f07009b;
    }
    public static final class style {
        public static final int Theme_Dialog=0x7f0b0002;
        public static final int data_duration_value=0x7f0b0001;
        public static final int data_normal_value=0x7f0b0000;
        public static final int AppBaseTheme=0x7f0b0003;
        public static final int AppTheme=0x7f0b0004;
        public static final int SplashTheme=0x7f0b0005;
    }
    public static final class styleable {
		  public static final int[] MapAttrs={
		      ///  display configuration 
		      R.attr.mapType,
		      R.attr.cameraBearing,
		      R.attr.cameraTargetLat,
		      R.attr.cameraTargetLng,
		      R.attr.cameraTilt,
		      R.attr.cameraZoom,
		      ///  user interface control flags 
		      R.attr.uiCompass,
		      R.attr.uiRotateGestures,
		      R.attr.uiScrollGestures,
		      R.attr.uiTiltGestures,
		      R.attr.uiZoomControls,
		      R.attr.uiZoomGestures,
		      ///  lifecycle 
		      R.attr.useViewLifecycle,
		      R.attr.zOrderOnTop
		      };
		  public static final int MapAttrs_mapType          = 0;
		  public static final int MapAttrs_cameraBearing    = 1;
		  public static final int MapAttrs_cameraTargetLat  = 2;
		  public static final int MapAttrs_cameraTargetLng  = 3;
		  public static final int MapAttrs_cameraTilt       = 4;
		  public static final int MapAttrs_cameraZoom       = 5;
		  public static final int MapAttrs_uiCompass        = 6;
		  public static final int MapAttrs_uiRotateGestures = 7;
		  public static final int MapAttrs_uiScrollGestures = 8;
		  public static final int MapAttrs_uiTiltGestures   = 9;
		  public static final int MapAttrs_uiZoomControls   = 10;
		  public static final int MapAttrs_uiZoomGestures   = 11;
		  public static final int MapAttrs_useViewLifecycle = 12;
		  public static final int MapAttrs_zOrderOnTop      = 13;
		  public static final int[] AbstractWheelView={
		      0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
		      0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
		  };
		  /**
		   * <p>This symbol is the offset where the  attribute's
		   * value can be found in the {@link #AbstractWheelView} array.
		   */
		  public static final int AbstractWheelView_visibleItems=0;
		  /**
		   * <p>This symbol is the offset where the  attribute's
		   * value can be found in the {@link #AbstractWheelView} array.
		   */
		  public static final int AbstractWheelView_itemOffsetPercent=1;
		  /**
		   * <p>This symbol is the offset where the  attribute's
		   * value can be found in the {@link #AbstractWheelView} array.
		   */
		  public static final int AbstractWheelView_itemsPadding=2;
		  /**
		   * <p>This symbol is the offset where the  attribute's
		   * value can be found in the {@link #AbstractWheelView} array.
		   */
		  public static final int AbstractWheelView_selectionDividerDimmedAlpha=3;
		  /**
		   * <p>This symbol is the offset where the  attribute's
		   * value can be found in the {@link #AbstractWheelView} array.
		   */
		  public static final int AbstractWheelView_selectionDividerActiveAlpha=4;
		  /**
		   * <p>This symbol is the offset where the  attribute's
		   * value can be found in the {@link #AbstractWheelView} array.
		   */
		  public static final int AbstractWheelView_selectionDivider=5;
		  /**
		   * <p>This symbol is the offset where the  attribute's
		   * value can be found in the {@link #AbstractWheelView} array.
		   */
		  public static final int AbstractWheelView_itemsDimmedAlpha=6;
		  /**
		   * <p>This symbol is the offset where the  attribute's
		   * value can be found in the {@link #AbstractWheelView} array.
		   */
		  public static final int AbstractWheelView_isCyclic=7;
		  public static final int[] WheelHorizontalView={
		      0x7f010017
		  };
		  /**
		   * <p>This symbol is the offset where the  attribute's
		   * value can be found in the {@link #WheelHorizontalView} array.
		   */
		  public static final int WheelHorizontalView_selectionDividerWidth=0;
		  public static final int[] WheelVerticalView={
		      0x7f010016
		  };
		  /**
		   * <p>This symbol is the offset where the  attribute's
		   * value can be found in the {@link #WheelVerticalView} array.
		   */
		  public static final int WheelVerticalView_selectionDividerHeight=0;
    }
    public static final class xml {
        public static final int config=0x7f040000;
    }
}
