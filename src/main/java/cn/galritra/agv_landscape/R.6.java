package cn.galritra.agv_landscape;

/**
 * Resource identifiers for strings, styles, styleables and XML resources.
 */
public final class R {

    public static final class string {
        public static int program_incomplete_nodes = 2131952364;
        public static int program_run = 2131952365;
        public static int program_step = 2131952366;
        public static int program_stop = 2131952367;
        public static int protective_stop_action_release = 2131952368;
        public static int protective_stop_desc = 2131952369;
        public static int protective_stop_title = 2131952370;
        public static int qucik_save = 2131952371;
        public static int real_time_speed = 2131952372;
        public static int realtime_status = 2131952373;
        public static int reconnecting = 2131952374;
        public static int relocation = 2131952375;
        public static int relocation_failed = 2131952376;
        public static int relocation_success = 2131952377;
        public static int rename_failure = 2131952378;
        public static int rename_map = 2131952379;
        public static int rename_map_success = 2131952380;
        public static int rename_map_title = 2131952381;
        public static int rename_route = 2131952382;
        public static int rename_site = 2131952383;
        public static int rename_success = 2131952384;
        public static int renaming = 2131952385;
        public static int reposition = 2131952386;
        public static int requesting_network = 2131952387;
        public static int reselect_station = 2131952388;
        public static int restart = 2131952389;
        public static int restart_failed = 2131952390;
        public static int restart_later = 2131952391;
        public static int restart_now = 2131952392;
        public static int restart_robot = 2131952393;
        public static int restart_robot_tip = 2131952394;
        public static int restricted_function_access = 2131952395;
        public static int retry = 2131952396;
        public static int retry_recognition = 2131952397;
        public static int return_charge_path_unreachable_tip = 2131952398;
        public static int return_charge_path_unreachable_title = 2131952399;
        public static int return_charge_station_not_configured_tip = 2131952400;
        public static int return_charge_station_not_configured_title = 2131952401;
        public static int return_to_charge = 2131952402;
        public static int return_to_charge_failed = 2131952403;
        public static int return_to_charging = 2131952404;
        public static int return_to_connection_list = 2131952405;
        public static int rising_pole_enable = 2131952406;
        public static int rising_pole_reboot_tip = 2131952407;
        public static int robot_cannot_be_found = 2131952408;
        public static int robot_connect_action = 2131952409;
        public static int robot_connect_and_discover = 2131952410;
        public static int robot_connect_history_tip = 2131952411;
        public static int robot_connect_input_hint = 2131952412;
        public static int robot_connect_input_ip = 2131952413;
        public static int robot_connect_tip = 2131952414;
        public static int robot_discover = 2131952415;
        public static int robot_discover_list_tip = 2131952416;
        public static int robot_discover_steps = 2131952417;
        public static int robot_how_to_discover = 2131952418;
        public static int robot_how_to_discover_question = 2131952419;
        public static int robot_info = 2131952420;
        public static int robot_log_7z = 2131952421;
        public static int robot_main_nav_assistant = 2131952422;
        public static int robot_main_nav_config = 2131952423;
        public static int robot_max_speed = 2131952424;
        public static int robot_mode_backdrive = 2131952425;
        public static int robot_mode_booting = 2131952426;
        public static int robot_mode_brake_releasing = 2131952427;
        public static int robot_mode_confirm_safety = 2131952428;
        public static int robot_mode_disconnected = 2131952429;
        public static int robot_mode_error = 2131952430;
        public static int robot_mode_idle = 2131952431;
        public static int robot_mode_maintaince = 2131952432;
        public static int robot_mode_no_controller = 2131952433;
        public static int robot_mode_power_booting = 2131952434;
        public static int robot_mode_power_brake_releasing = 2131952435;
        public static int robot_mode_power_brake_running = 2131952436;
        public static int robot_mode_power_idle = 2131952437;
        public static int robot_mode_power_off = 2131952438;
        public static int robot_mode_power_offing = 2131952439;
        public static int robot_mode_power_on = 2131952440;
        public static int robot_mode_power_power_off = 2131952441;
        public static int robot_mode_running = 2131952442;
        public static int robot_name = 2131952443;
        public static int robot_nav_status_docking = 2131952444;
        public static int robot_nav_status_first_docking_retry = 2131952445;
        public static int robot_nav_status_going_to_charger = 2131952446;
        public static int robot_nav_status_obstacle_blocked = 2131952447;
        public static int robot_nav_status_second_docking_retry = 2131952448;
        public static int robot_nav_status_task_conflict = 2131952449;
        public static int robot_nav_status_third_docking_retry = 2131952450;
        public static int robot_not_found = 2131952451;
        public static int robot_searching = 2131952452;
        public static int robot_settings = 2131952453;
        public static int robot_start_mapping = 2131952454;
        public static int robot_status_not_yet_obtained = 2131952455;
        public static int robot_status_text = 2131952456;
        public static int rotate_map = 2131952457;
        public static int rotate_offset = 2131952458;
        public static int rotation_angle = 2131952459;
        public static int route_direction = 2131952460;
        public static int route_end_hint = 2131952461;
        public static int route_name = 2131952462;
        public static int route_start_hint = 2131952463;
        public static int route_type = 2131952464;
        public static int run_log = 2131952465;
        public static int run_speed = 2131952466;
        public static int run_speed_decrease = 2131952467;
        public static int run_speed_increase = 2131952468;
        public static int running_data_clear_failed = 2131952469;
        public static int running_data_cleared = 2131952470;
        public static int runtime_distance_current = 2131952471;
        public static int runtime_distance_total = 2131952472;
        public static int runtime_duration_current = 2131952473;
        public static int runtime_duration_total = 2131952474;
        public static int runtime_statistics = 2131952475;
        public static int safety_mode_fault = 2131952476;
        public static int safety_mode_normal = 2131952477;
        public static int safety_mode_protective_stop = 2131952478;
        public static int safety_mode_recovery = 2131952479;
        public static int safety_mode_reduced = 2131952480;
        public static int safety_mode_reduced_mode = 2131952481;
        public static int safety_mode_robot_emergency_stop = 2131952482;
        public static int safety_mode_robot_estop = 2131952483;
        public static int safety_mode_safeguard_stop = 2131952484;
        public static int safety_mode_system_emergency_stop = 2131952485;
        public static int safety_mode_system_estop = 2131952486;
        public static int safety_mode_undefined = 2131952487;
        public static int safety_mode_violation = 2131952488;
        public static int safety_status_unknown = 2131952489;
        public static int save = 2131952490;
        public static int save_and_apply = 2131952491;
        public static int save_as_embellish_map_success = 2131952492;
        public static int save_embellish_map_success = 2131952493;
        public static int save_failed = 2131952494;
        public static int save_only = 2131952495;
        public static int save_success = 2131952496;
        public static int scan_qr = 2131952497;
        public static int search_for_nearby_robots = 2131952498;
        public static int search_hint = 2131952499;
        public static int searching = 2131952502;
        public static int searching_for = 2131952503;
        public static int select_at_least_one = 2131952506;
        public static int select_brush_to_finish_map_modification = 2131952507;
        public static int select_charging_station_title = 2131952508;
        public static int select_map_station_placeholder = 2131952509;
        public static int select_object_in_map = 2131952510;
        public static int select_relocation_reference_station = 2131952511;
        public static int select_route_type = 2131952512;
        public static int select_site_1 = 2131952513;
        public static int select_site_2 = 2131952514;
        public static int select_site_location = 2131952515;
        public static int select_station_on_map = 2131952516;
        public static int selected_station = 2131952517;
        public static int serial_number = 2131952518;
        public static int session_uuid_empty = 2131952519;
        public static int session_uuid_empty_please_start = 2131952520;
        public static int set = 2131952521;
        public static int setting_done = 2131952522;
        public static int setting_not_done = 2131952523;
        public static int sn_code = 2131952526;
        public static int sn_code_format_error = 2131952527;
        public static int sn_code_write = 2131952528;
        public static int sn_code_write_description = 2131952529;
        public static int sn_code_write_label = 2131952530;
        public static int software_emergency_reset_button = 2131952531;
        public static int software_emergency_stop = 2131952532;
        public static int software_emergency_stop_button = 2131952533;
        public static int software_emergency_stop_button_active = 2131952534;
        public static int software_emergency_stop_power_on_blocked = 2131952535;
        public static int software_upgrading = 2131952536;
        public static int software_version = 2131952537;
        public static int speed = 2131952538;
        public static int speed_setting = 2131952539;
        public static int standby = 2131952557;
        public static int standby_label = 2131952558;
        public static int start_amr_line_walking = 2131952559;
        public static int start_build_map = 2131952560;
        public static int start_continue = 2131952561;
        public static int start_guide = 2131952562;
        public static int start_running = 2131952563;
        public static int station = 2131952564;
        public static int station_name = 2131952565;
        public static int station_not_selected = 2131952566;
        public static int station_orientation = 2131952567;
        public static int station_selection_mode = 2131952568;
        public static int station_selection_mode_drag = 2131952569;
        public static int station_selection_mode_point = 2131952570;
        public static int station_type = 2131952571;
        public static int status = 2131952572;
        public static int status_angular_velocity = 2131952573;
        public static int status_battery_remaining = 2131952575;
        public static int status_bumper = 2131952576;
        public static int status_bumper_left_back = 2131952577;
        public static int status_bumper_left_front = 2131952578;
        public static int status_bumper_right_back = 2131952579;
        public static int status_bumper_right_front = 2131952580;
        public static int status_collision = 2131952581;
        public static int status_current = 2131952582;
        public static int status_general = 2131952583;
        public static int status_in_use = 2131952584;
        public static int status_linear_velocity = 2131952585;
        public static int status_localization_confidence = 2131952586;
        public static int status_map_name = 2131952587;
        public static int status_normal = 2131952588;
        public static int status_realtime = 2131952589;
        public static int status_voltage = 2131952590;
        public static int stop_action = 2131952591;
        public static int stop_connection = 2131952592;
        public static int stop_guide = 2131952593;
        public static int stop_navigation = 2131952594;
        public static int stop_navigation_before_relocation = 2131952595;
        public static int stop_navigation_tip = 2131952596;
        public static int storage_info = 2131952597;
        public static int switch_disabled = 2131952599;
        public static int switch_enabled = 2131952600;
        public static int switch_failed = 2131952601;
        public static int switch_version_reboot_required = 2131952602;
        public static int switch_version_reboot_tip = 2131952603;
        public static int task = 2131952604;
        public static int terminate_auto_reconnect = 2131952605;
        public static int terminate_mapping = 2131952606;
        public static int test_interface_1 = 2131952607;
        public static int test_interface_2 = 2131952608;
        public static int test_interface_3 = 2131952609;
        public static int thickness = 2131952610;
        public static int time_format_hms = 2131952611;
        public static int tip = 2131952612;
        public static int tips_connection_instruction = 2131952613;
        public static int tips_connection_wifi_instruction = 2131952614;
        public static int tips_discovery_list = 2131952615;
        public static int tips_discovery_title = 2131952616;
        public static int tips_management_entry = 2131952617;
        public static int tips_refresh_list = 2131952618;
        public static int title = 2131952619;
        public static int title_activity_main2 = 2131952620;
        public static int type_hint = 2131952621;
        public static int unable_to_start_patrol_task_tip = 2131952622;
        public static int unable_to_start_patrol_task_title = 2131952623;
        public static int under_development = 2131952624;
        public static int uninstall = 2131952625;
        public static int uninstall_controller_version = 2131952626;
        public static int uninstall_failed = 2131952627;
        public static int uninstall_success = 2131952628;
        public static int uninstall_tip = 2131952629;
        public static int unknown_area = 2131952630;
        public static int unknown_error = 2131952631;
        public static int unknown_mode = 2131952632;
        public static int unsaved_mapping_data_warning = 2131952633;
        public static int unsaved_relocation_point_warning = 2131952634;
        public static int update_charging_station_position = 2131952635;
        public static int update_failed_retry = 2131952636;
        public static int update_time = 2131952637;
        public static int upgrade_now = 2131952638;
        public static int upload_authorization_file = 2131952639;
        public static int uploading = 2131952640;
        public static int usb_drive_is_empty = 2131952641;
        public static int usb_drive_not_detected = 2131952642;
        public static int usb_import = 2131952643;
        public static int usb_import_controller = 2131952644;
        public static int usb_import_controller_success = 2131952645;
        public static int usb_import_finished = 2131952646;
        public static int usb_import_firmware = 2131952647;
        public static int usb_not_detected = 2131952648;
        public static int use_robot_position = 2131952649;
        public static int vehicle_volume = 2131952652;
        public static int version_check_update = 2131952653;
        public static int version_current = 2131952654;
        public static int version_installed = 2131952655;
        public static int version_management = 2131952656;
        public static int version_package_size = 2131952657;
        public static int version_release_date = 2131952658;
        public static int version_upgrade = 2131952659;
        public static int view = 2131952660;
        public static int virtual_wall = 2131952661;
        public static int voice_wake = 2131952662;
        public static int voice_wake_description = 2131952663;
        public static int voltage = 2131952664;
        public static int volume_load_failed = 2131952665;
        public static int volume_set_failed = 2131952666;
        public static int volume_settings = 2131952667;
        public static int wake_up_method = 2131952668;
        public static int wall = 2131952669;
        public static int write = 2131952670;
        public static int write_failure = 2131952671;
        public static int write_success = 2131952672;
        public static int x_offset = 2131952673;
        public static int y_offset = 2131952680;
        public static int yaw = 2131952681;

        private string() {
        }
    }

    public static final class style {
        public static int AuboShape_FAB_Circle = 2132017161;
        public static int BottomNavIndicatorGone = 2132017435;
        public static int ControlCircleButton = 2132017440;
        public static int DirectionPadButton = 2132017441;
        public static int JogButton = 2132017442;
        public static int LicenseAction = 2132017443;
        public static int LicenseText = 2132017444;
        public static int ProgramControlButton = 2132017528;
        public static int RobotMainNavIndicator = 2132017529;
        public static int RobotMainNavTitle = 2132017530;
        public static int RoundedCornerImage = 2132017531;
        public static int ShapeAppearanceOverlay_FAB = 2132017590;
        public static int ShapeAppearanceOverlay_FAB_Circle = 2132017591;
        public static int Shape_FAB = 2132017549;
        public static int SplashTheme = 2132017612;
        public static int StationMorePopupMenuStyle = 2132017613;
        public static int TextAppearance_ArmMoveStepField_Hint = 2132017663;
        public static int TextAppearance_ArmMoveStepField_Suffix = 2132017664;
        public static int TextAppearance_MapViewNavigation_TargetStationPlaceholder = 2132017696;
        public static int Theme_Project = 2132017840;
        public static int Widget_Agv_MoveSpeedSettingButton = 2132017952;
        public static int Widget_Agv_UnifiedSlider = 2132017953;
        public static int Widget_Agv_UnifiedSlider_Discrete = 2132017954;
        public static int Widget_App_Button_Home_Robot = 2132017955;
        public static int Widget_App_Card_NoStroke = 2132017956;
        public static int Widget_ArmMoveStepField = 2132018030;
        public static int Widget_ArmMoveStepField_DropdownLayout = 2132018031;
        public static int Widget_ArmMoveStepField_DropdownText = 2132018032;
        public static int Widget_ArmMoveStepField_EditText = 2132018033;
        public static int activityAnimation = 2132018337;
        public static int bottom_tab_title_active = 2132018338;
        public static int bottom_tab_title_inactive = 2132018339;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] AngleStepperView = {
                2130968645, 2130968646, 2130968647, 2130968648,
                2130968649, 2130968650, 2130968651, 2130968652
        };
        public static int AngleStepperView_asvDecimals = 0;
        public static int AngleStepperView_asvLabelText = 1;
        public static int AngleStepperView_asvMaxValue = 2;
        public static int AngleStepperView_asvMinValue = 3;
        public static int AngleStepperView_asvMode = 4;
        public static int AngleStepperView_asvStepSize = 5;
        public static int AngleStepperView_asvUnitText = 6;
        public static int AngleStepperView_asvValue = 7;
        public static int[] NavAnchorButton = {
                2130969702, 2130969704, 2130969705
        };
        public static int NavAnchorButton_navChecked = 0;
        public static int NavAnchorButton_navIcon = 1;
        public static int NavAnchorButton_navText = 2;
        public static int[] RobotInfoStatusBarView = {
                2130969296, 2130969297, 2130969830
        };
        public static int RobotInfoStatusBarView_guideStatusColor = 0;
        public static int RobotInfoStatusBarView_guideStatusText = 1;
        public static int RobotInfoStatusBarView_robotName = 2;
        public static int[] SegmentedSelectorView = {
                2130969998, 2130969999, 2130970000, 2130970001,
                2130970002, 2130970003, 2130970004, 2130970005,
                2130970006, 2130970007, 2130970008, 2130970009,
                2130970010, 2130970011, 2130970012, 2130970013,
                2130970014, 2130970015, 2130970016, 2130970017
        };
        public static int SegmentedSelectorView_ssv_animationDuration = 0;
        public static int SegmentedSelectorView_ssv_containerColor = 1;
        public static int SegmentedSelectorView_ssv_containerCornerRadius = 2;
        public static int SegmentedSelectorView_ssv_containerPadding = 3;
        public static int SegmentedSelectorView_ssv_containerStrokeColor = 4;
        public static int SegmentedSelectorView_ssv_containerStrokeWidth = 5;
        public static int SegmentedSelectorView_ssv_defaultIndex = 6;
        public static int SegmentedSelectorView_ssv_enableAnimation = 7;
        public static int SegmentedSelectorView_ssv_entries = 8;
        public static int SegmentedSelectorView_ssv_iconEntries = 9;
        public static int SegmentedSelectorView_ssv_iconSize = 10;
        public static int SegmentedSelectorView_ssv_indicatorColor = 11;
        public static int SegmentedSelectorView_ssv_indicatorCornerRadius = 12;
        public static int SegmentedSelectorView_ssv_indicatorInset = 13;
        public static int SegmentedSelectorView_ssv_indicatorMode = 14;
        public static int SegmentedSelectorView_ssv_itemPaddingHorizontal = 15;
        public static int SegmentedSelectorView_ssv_itemPaddingVertical = 16;
        public static int SegmentedSelectorView_ssv_selectedContentColor = 17;
        public static int SegmentedSelectorView_ssv_textSize = 18;
        public static int SegmentedSelectorView_ssv_unselectedContentColor = 19;
        public static int[] SetLinearLayoutItemLayout = {
                2130968642, 2130968851, 2130968853, 2130969349,
                2130970205, 2130970220, 2130970221
        };
        public static int SetLinearLayoutItemLayout_arrowIconSrc = 0;
        public static int SetLinearLayoutItemLayout_bottomLeftCornerRadius = 1;
        public static int SetLinearLayoutItemLayout_bottomRightCornerRadius = 2;
        public static int SetLinearLayoutItemLayout_iconSrc = 3;
        public static int SetLinearLayoutItemLayout_titleText = 4;
        public static int SetLinearLayoutItemLayout_topLeftCornerRadius = 5;
        public static int SetLinearLayoutItemLayout_topRightCornerRadius = 6;
        public static int[] StatePillButton = {
                2130969756, 2130969757, 2130969758, 2130969759,
                2130969760, 2130969761, 2130969762, 2130969763,
                2130969764, 2130969765, 2130969766, 2130969767,
                2130969768, 2130969769
        };
        public static int StatePillButton_pillBgDisabled = 0;
        public static int StatePillButton_pillBgNormal = 1;
        public static int StatePillButton_pillBgPressed = 2;
        public static int StatePillButton_pillContentColor = 3;
        public static int StatePillButton_pillContentColorDisabled = 4;
        public static int StatePillButton_pillCornerRadius = 5;
        public static int StatePillButton_pillHorizontalPadding = 6;
        public static int StatePillButton_pillIconColor = 7;
        public static int StatePillButton_pillIconColorDisabled = 8;
        public static int StatePillButton_pillIconColorPressed = 9;
        public static int StatePillButton_pillIconPadding = 10;
        public static int StatePillButton_pillIconSize = 11;
        public static int StatePillButton_pillMinHeight = 12;
        public static int StatePillButton_pillRippleColor = 13;

        private styleable() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132148225;
        public static int provider_paths = 2132148226;

        private xml() {
        }
    }
}
