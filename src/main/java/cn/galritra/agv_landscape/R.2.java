package cn.galritra.agv_landscape;

public final class R {

    public static final class id {

        public static int include_panel_map_embellish_edit = 0x7f0901db;
        public static int include_panel_map_more_edit_list = 0x7f0901dc;
        public static int include_panel_map_origin_edit = 0x7f0901dd;
        public static int include_panel_map_relocation_edit = 0x7f0901de;
        public static int include_panel_map_rotate_edit = 0x7f0901df;
        public static int include_panel_map_route_edit = 0x7f0901e0;
        public static int include_panel_map_station_edit = 0x7f0901e1;
        public static int include_panel_map_top_area_map = 0x7f0901e2;
        public static int include_panel_map_top_embellish_map = 0x7f0901e3;
        public static int include_panel_map_top_guide = 0x7f0901e4;
        public static int include_panel_map_top_modify_origin = 0x7f0901e5;
        public static int include_panel_map_top_relocation = 0x7f0901e6;
        public static int include_panel_map_top_rotate_map = 0x7f0901e7;
        public static int include_panel_map_top_route_edit = 0x7f0901e8;
        public static int include_panel_map_top_station_edit = 0x7f0901e9;
        public static int it_payload_value = 0x7f0901ef;
        public static int item_robot_advanced_set = 0x7f0901f2;
        public static int item_robot_area = 0x7f0901f3;
        public static int item_robot_deployment_route = 0x7f0901f4;
        public static int item_robot_embellish_map = 0x7f0901f5;
        public static int item_robot_firmware = 0x7f0901f6;
        public static int item_robot_log_export = 0x7f0901f7;
        public static int item_robot_map = 0x7f0901f8;
        public static int item_robot_map_management = 0x7f0901f9;
        public static int item_test_button = 0x7f0901fa;
        public static int ivCheck = 0x7f0901fc;
        public static int ivFlashlight = 0x7f0901fd;
        public static int ivSearch = 0x7f0901fe;
        public static int iv_add = 0x7f0901ff;
        public static int iv_add_station_name = 0x7f090200;
        public static int iv_advanced_set_back = 0x7f090201;
        public static int iv_back = 0x7f090202;
        public static int iv_back_camera = 0x7f090203;
        public static int iv_battery_charge = 0x7f090204;
        public static int iv_battery_level = 0x7f090205;
        public static int iv_build_map_back = 0x7f090206;
        public static int iv_build_map_location_car = 0x7f090207;
        public static int iv_camera_calibration = 0x7f090208;
        public static int iv_center_input_clear = 0x7f090209;
        public static int iv_center_input_title_icon = 0x7f09020a;
        public static int iv_close = 0x7f09020b;
        public static int iv_confirm = 0x7f09020c;
        public static int iv_deployment_plus = 0x7f09020d;
        public static int iv_deployment_reduce = 0x7f09020e;
        public static int iv_deployment_route_back = 0x7f09020f;
        public static int iv_edit_map_car_position = 0x7f090210;
        public static int iv_edit_route_back = 0x7f090211;
        public static int iv_edit_route_confirm = 0x7f090212;
        public static int iv_embellish_back = 0x7f090213;
        public static int iv_embellish_confirm = 0x7f090214;
        public static int iv_end_camera = 0x7f090215;
        public static int iv_front_camera = 0x7f090216;
        public static int iv_home_add_more = 0x7f090217;
        public static int iv_home_setting = 0x7f090218;
        public static int iv_log_export_back = 0x7f09021a;
        public static int iv_log_export_usb_list_back = 0x7f09021b;
        public static int iv_map_area_back = 0x7f09021c;
        public static int iv_map_area_confirm = 0x7f09021d;
        public static int iv_map_item = 0x7f09021e;
        public static int iv_map_item_more = 0x7f09021f;
        public static int iv_map_management_back = 0x7f090220;
        public static int iv_map_thumbnail = 0x7f090221;
        public static int iv_move_robot_close = 0x7f090222;
        public static int iv_param_cancel = 0x7f090223;
        public static int iv_param_save = 0x7f090224;
        public static int iv_realtime_status_back = 0x7f090225;
        public static int iv_robot_attach_value = 0x7f090226;
        public static int iv_robot_home_go_map = 0x7f090227;
        public static int iv_robot_home_location_car = 0x7f090228;
        public static int iv_robot_home_model = 0x7f090229;
        public static int iv_robot_home_relocate = 0x7f09022a;
        public static int iv_robot_info_back = 0x7f09022b;
        public static int iv_robot_loading_close = 0x7f09022c;
        public static int iv_robot_model = 0x7f09022d;
        public static int iv_robot_move_location_car = 0x7f09022e;
        public static int iv_robot_view_check = 0x7f09022f;
        public static int iv_robot_view_close = 0x7f090230;
        public static int iv_robot_view_driver = 0x7f090231;
        public static int iv_robot_view_line_walking = 0x7f090232;
        public static int iv_robot_view_location = 0x7f090233;
        public static int iv_robot_view_position = 0x7f090234;
        public static int iv_robotview_back = 0x7f090235;

        public static int iv_safety = 0x7f090236;
        public static int iv_search_robot_audio_prompt = 0x7f090237;

        public static int iv_select_point_close = 0x7f090238;
        public static int iv_select_point_name = 0x7f090239;
        public static int iv_select_route_close = 0x7f09023a;
        public static int iv_splash_view = 0x7f09023b;
        public static int iv_station_more = 0x7f09023c;
        public static int iv_titlebar_back = 0x7f09023d;
        public static int iv_usb_upgrade_back = 0x7f09023e;
        public static int iv_version_upgrade_back = 0x7f09023f;
        public static int iv_white_titlebar_back = 0x7f090240;

        public static int laserCalibrationFragment = 0x7f090244;

        public static int layout_add_planning_station = 0x7f090246;
        public static int layout_ai_assistant_preferences = 0x7f090247;
        public static int layout_bottom_add_station = 0x7f090248;
        public static int layout_bottom_move_robot = 0x7f090249;
        public static int layout_bottom_select_point = 0x7f09024a;
        public static int layout_bottom_select_route = 0x7f09024b;
        public static int layout_deployment_root = 0x7f09024c;
        public static int layout_floating_ball_switch = 0x7f09024d;
        public static int layout_rising_pole_config = 0x7f09024e;
        public static int layout_robot_home_go_map = 0x7f09024f;
        public static int layout_robot_home_map_web = 0x7f090250;
        public static int layout_robot_home_relocate = 0x7f090251;
        public static int layout_station_content = 0x7f090252;
        public static int layout_station_more = 0x7f090253;
        public static int layout_station_row = 0x7f090254;
        public static int layout_station_selection_mode = 0x7f090255;
        public static int layout_switch_hit_area = 0x7f090256;

        public static int layout_voice_wake_switch = 0x7f090257;

        public static int layout_volume_preferences = 0x7f090258;

        public static int licenseManageFragment = 0x7f09025c;

        public static int licenseUsbFragment = 0x7f09025d;
        public static int lin_add_station_move_robot = 0x7f09025e;
        public static int lin_add_station_name = 0x7f09025f;
        public static int lin_addd_station_top = 0x7f090260;
        public static int lin_advanced_set_robot = 0x7f090261;
        public static int lin_application = 0x7f090262;

        public static int lin_application_route = 0x7f090263;
        public static int lin_area_addarea = 0x7f090264;
        public static int lin_area_extra_options = 0x7f090265;
        public static int lin_battery = 0x7f090266;
        public static int lin_bottom_addstation_yaw = 0x7f090267;
        public static int lin_build_map_top = 0x7f090268;
        public static int lin_build_map_web = 0x7f090269;
        public static int lin_building_map = 0x7f09026a;

        public static int lin_camera_calibration = 0x7f09026b;
        public static int lin_camera_image = 0x7f09026c;
        public static int lin_camera_test = 0x7f09026d;
        public static int lin_charging_confirm_cancel = 0x7f09026e;
        public static int lin_charging_move = 0x7f09026f;
        public static int lin_collect_1 = 0x7f090270;
        public static int lin_collect_2 = 0x7f090271;

        public static int lin_config_camera_calibration = 0x7f090272;

        public static int lin_config_control_now_use = 0x7f090273;
        public static int lin_config_control_update = 0x7f090274;
        public static int lin_config_control_version_list = 0x7f090275;
        public static int lin_config_device_configuration = 0x7f090276;
        public static int lin_config_export_logs = 0x7f090277;

        public static int lin_config_laser_calibration = 0x7f090278;

        public static int lin_config_license_management = 0x7f090279;

        public static int lin_config_network_settings = 0x7f09027a;
        public static int lin_config_password_manager = 0x7f09027b;
        public static int lin_config_preferences_settings = 0x7f09027c;
        public static int lin_config_real_time_status = 0x7f09027d;
        public static int lin_config_robot_configuration = 0x7f09027e;
        public static int lin_config_robot_information = 0x7f09027f;
        public static int lin_config_running_statistics = 0x7f090280;
        public static int lin_config_string_select = 0x7f090281;
        public static int lin_config_usb_install = 0x7f090282;
        public static int lin_config_version_upgrade = 0x7f090283;
        public static int lin_configutation_right = 0x7f090284;
        public static int lin_confirm_cancel = 0x7f090285;
        public static int lin_deceleration_area = 0x7f090286;
        public static int lin_delete = 0x7f090287;
        public static int lin_deployment_add_station = 0x7f090288;
        public static int lin_deployment_connect_route = 0x7f090289;

        public static int lin_deployment_move_robot = 0x7f09028a;
        public static int lin_deployment_route_guide = 0x7f09028b;
        public static int lin_deployment_select_point_yaw = 0x7f09028c;
        public static int lin_deployment_yaw = 0x7f09028d;
        public static int lin_disable_poweroff = 0x7f09028e;
        public static int lin_discover_robot_item = 0x7f09028f;
        public static int lin_download_fail = 0x7f090290;
        public static int lin_download_process = 0x7f090291;
        public static int lin_edit_list_add_charging_sation = 0x7f090292;
        public static int lin_edit_list_add_route = 0x7f090293;
        public static int lin_edit_list_add_station = 0x7f090294;
        public static int lin_edit_list_deceleration_area = 0x7f090295;
        public static int lin_edit_list_wall_area = 0x7f090296;
        public static int lin_edit_route_bottom = 0x7f090297;
        public static int lin_edit_route_top = 0x7f090298;
        public static int lin_edit_route_web = 0x7f090299;
        public static int lin_embellish_web = 0x7f09029a;
        public static int lin_export_fail = 0x7f09029b;
        public static int lin_export_log_process = 0x7f09029c;
        public static int lin_export_success = 0x7f09029d;
        public static int lin_go_set_robot_name = 0x7f09029e;
        public static int lin_home_log_item = 0x7f09029f;
        public static int lin_item_robot_config = 0x7f0902a0;

        public static int lin_item_robot_config_one = 0x7f0902a1;

        public static int lin_laser_collect = 0x7f0902a2;
        public static int lin_laser_collect_loading = 0x7f0902a3;
        public static int lin_laser_start_calibration = 0x7f0902a4;

        public static int lin_main_bottom = 0x7f0902a5;
        public static int lin_main_web = 0x7f0902a6;
        public static int lin_map_area_web = 0x7f0902a7;
        public static int lin_map_edit_continuous_deployment_route = 0x7f0902a8;
        public static int lin_map_edit_floating_actions = 0x7f0902a9;
        public static int lin_map_import_item = 0x7f0902aa;
        public static int lin_map_import_root_layout = 0x7f0902ab;
        public static int lin_map_manager = 0x7f0902ac;
        public static int lin_more_embellish_map = 0x7f0902ad;
        public static int lin_more_modify_origin = 0x7f0902ae;
        public static int lin_more_rotate_map = 0x7f0902af;
        public static int lin_move_bottom = 0x7f0902b0;
        public static int lin_move_robot = 0x7f0902b1;
        public static int lin_network_web = 0x7f0902b2;
        public static int lin_no_data = 0x7f0902b3;
        public static int lin_now_robot_status = 0x7f0902b4;

        public static int lin_program_controls = 0x7f0902b5;

        public static int lin_protect_author = 0x7f0902b6;

        public static int lin_protect_sn_entry = 0x7f0902b7;
        public static int lin_realtime_status = 0x7f0902b8;
        public static int lin_realtime_status_robot = 0x7f0902b9;
        public static int lin_robot_ai_web = 0x7f0902ba;
        public static int lin_robot_home_arm_status = 0x7f0902bb;

        public static int lin_robot_home_metrics = 0x7f0902bc;
        public static int lin_robot_info = 0x7f0902bd;
        public static int lin_robot_info_robot = 0x7f0902be;
        public static int lin_robot_info_status = 0x7f0902bf;
        public static int lin_robot_main_root = 0x7f0902c0;
        public static int lin_robot_operation_mode = 0x7f0902c1;
        public static int lin_robot_power_off = 0x7f0902c2;
        public static int lin_robot_restart = 0x7f0902c3;
        public static int lin_robot_status_power_on = 0x7f0902c4;
        public static int lin_robot_view_bottom_view = 0x7f0902c5;
        public static int lin_robot_view_driver = 0x7f0902c6;
        public static int lin_robot_view_driver_cotent = 0x7f0902c7;
        public static int lin_robot_view_line_content = 0x7f0902c8;
        public static int lin_robot_view_line_walking = 0x7f0902c9;
        public static int lin_robot_view_location = 0x7f0902ca;
        public static int lin_robot_view_location_cotent = 0x7f0902cb;
        public static int lin_robot_web = 0x7f0902cc;
        public static int lin_robotic_safety_password = 0x7f0902cd;
        public static int lin_route_arm_collision_protection = 0x7f0902ce;
        public static int lin_route_arm_drag_teach = 0x7f0902cf;
        public static int lin_route_origin = 0x7f0902d0;
        public static int lin_route_tcp_and_load = 0x7f0902d1;
        public static int lin_safety_edge_status_1 = 0x7f0902d2;
        public static int lin_safety_edge_status_2 = 0x7f0902d3;
        public static int lin_safety_edge_status_3 = 0x7f0902d4;
        public static int lin_safety_edge_status_4 = 0x7f0902d5;
        public static int lin_select_point = 0x7f0902d6;
        public static int lin_select_point_connect_route = 0x7f0902d7;
        public static int lin_select_point_delete = 0x7f0902d8;
        public static int lin_select_point_name = 0x7f0902d9;
        public static int lin_select_route_delete = 0x7f0902da;
        public static int lin_select_route_name = 0x7f0902db;
        public static int lin_software_upgrade = 0x7f0902dc;
        public static int lin_usb_drive_is_empty = 0x7f0902dd;
        public static int lin_usb_drive_log_not_detected = 0x7f0902de;

        public static int lin_usb_drive_not_detected = 0x7f0902df;

        public static int lin_version_upgrade = 0x7f0902e0;
        public static int lin_version_upgrade_content = 0x7f0902e1;

        public static int lin_wall_area = 0x7f0902e2;

        public static int line_edit_speed = 0x7f0902e6;

        public static int line_guide_station_select = 0x7f0902e7;

        public static int linearLayout2 = 0x7f0902e9;

        public static int listRecyclerView = 0x7f0902eb;

        public static int listSmartRefresh = 0x7f0902ec;

        public static int ll_external_axis_tab = 0x7f0902ef;

        public static int ll_history_container = 0x7f0902f0;

        public static int ll_outer = 0x7f0902f1;
        public static int ll_step_mode_bar = 0x7f0902f2;
        public static int loginBtn = 0x7f0902fd;
        public static int login_btn = 0x7f0902fe;
        public static int login_pwd = 0x7f0902ff;
        public static int lottie_home_search_loading = 0x7f090300;
        public static int lottie_laser_loading = 0x7f090301;
        public static int lottie_reconnect_loading = 0x7f090303;
        public static int mac_arm_collision = 0x7f090306;

        public static int mac_arm_drag_damping = 0x7f090307;

        public static int mac_arm_obstacle_marking = 0x7f090308;
        public static int mac_arm_plane = 0x7f090309;
        public static int mac_arm_tcp = 0x7f09030a;
        public static int mac_arm_tool_position = 0x7f09030b;
        public static int macv_amr_area = 0x7f09030c;
        public static int macv_amr_build_map = 0x7f09030d;
        public static int macv_amr_deploy_route = 0x7f09030e;
        public static int macv_amr_embellish_map = 0x7f09030f;

        public static int macv_amr_map_management = 0x7f090310;
        public static int macv_amr_robot_config = 0x7f090311;
        public static int main = 0x7f090312;

        public static int mainNavigation = 0x7f090313;

        public static int mainViewPager = 0x7f090314;
        public static int mapEditNav = 0x7f090317;

        public static int mapEditPanelSwitcher = 0x7f090318;
        public static int mapEditTopPanelSwitcher = 0x7f090319;
        public static int materialCardView = 0x7f09031e;
        public static int mbt_error_cancel = 0x7f090334;
        public static int mbt_error_release_protection_stop = 0x7f090335;
        public static int mbt_robot_home_charge = 0x7f090336;
        public static int mbt_robot_home_disconnect = 0x7f090337;
        public static int mbt_robot_home_play = 0x7f090338;
        public static int mc_amr_area = 0x7f090339;
        public static int mc_amr_deploy_route = 0x7f09033a;
        public static int mc_amr_embellish_map = 0x7f09033b;
        public static int mc_amr_select_map = 0x7f09033c;
        public static int mc_app_build_map = 0x7f09033d;

        public static int mc_app_map_edit_current = 0x7f09033e;
        public static int mc_app_map_management = 0x7f09033f;
        public static int mc_app_origin = 0x7f090340;

        public static int mc_app_tcp_load = 0x7f090341;
        public static int mc_arm_advanced = 0x7f090342;
        public static int mc_arm_collision_protection = 0x7f090343;
        public static int mc_arm_drag_teach = 0x7f090344;
        public static int mc_arm_load = 0x7f090345;
        public static int mc_arm_safe_origin = 0x7f090346;
        public static int mc_build_map = 0x7f090347;
        public static int my_power_spinner = 0x7f09037d;
        public static int navArea = 0x7f09037e;
        public static int navDecor = 0x7f09037f;
        public static int navPositioning = 0x7f090380;
        public static int navSite = 0x7f090381;

        public static int navView = 0x7f090382;

        public static int nav_config = 0x7f090383;

        public static int nav_host_config = 0x7f090385;

        public static int navigationHome = 0x7f090387;

        public static int navigationUser = 0x7f090388;

        public static int networkConfigFragment = 0x7f090390;

        public static int nv_amr_main_home = 0x7f09039c;

        public static int nv_amr_main_setting = 0x7f09039d;
        public static int nv_amr_robot_ai_assistant = 0x7f09039e;
        public static int nv_amr_robot_app = 0x7f09039f;
        public static int nv_amr_robot_communication = 0x7f0903a0;
        public static int nv_amr_robot_home = 0x7f0903a1;
        public static int nv_amr_robot_move = 0x7f0903a2;
        public static int nv_amr_robot_setting = 0x7f0903a3;
        public static int nv_amr_robot_task = 0x7f0903a4;
        public static int passwordManagerFragment = 0x7f0903b5;
        public static int preferencesFragment = 0x7f0903c5;

        public static int preferences_card = 0x7f0903c6;
        public static int previewView = 0x7f0903cb;
        public static int progress_bar = 0x7f0903cc;
        public static int progress_license = 0x7f0903cf;

        public static int progress_station_loading = 0x7f0903d0;
        public static int progress_usb_list = 0x7f0903d1;
        public static int radioGroup = 0x7f0903d4;
        public static int rb1 = 0x7f0903d6;
        public static int rb2 = 0x7f0903d7;
        public static int rb3 = 0x7f0903d8;
        public static int rb4 = 0x7f0903d9;
        public static int rb5 = 0x7f0903da;
        public static int rb_all = 0x7f0903db;
        public static int rb_all_position = 0x7f0903dc;
        public static int rb_automatic_mode = 0x7f0903dd;
        public static int rb_connect_route_1 = 0x7f0903de;
        public static int rb_connect_route_2 = 0x7f0903df;
        public static int rb_connect_route_3 = 0x7f0903e0;
        public static int rb_generate_charging_stations = 0x7f0903e1;
        public static int rb_last_24_hours = 0x7f0903e2;
        public static int rb_last_week = 0x7f0903e3;
        public static int rb_link_mode = 0x7f0903e4;
        public static int rb_manual_mode = 0x7f0903e5;
        public static int rb_map_save = 0x7f0903e6;
        public static int rb_map_save_as = 0x7f0903e7;
        public static int rb_select_position = 0x7f0903e8;
        public static int rb_select_route_0 = 0x7f0903e9;
        public static int rb_select_route_1 = 0x7f0903ea;
        public static int rb_select_route_2 = 0x7f0903eb;
        public static int rb_update_charging_position = 0x7f0903ec;
        public static int realTimeFragment = 0x7f0903ed;
        public static int recycle_attach_list = 0x7f0903f0;

        public static int recycle_config_control_version_list = 0x7f0903f1;

        public static int recycle_robot_configuration = 0x7f0903f2;

        public static int recycle_robot_home = 0x7f0903f3;
        public static int recycle_robot_map_import = 0x7f0903f4;
        public static int recycler_view_amr_discover_robot = 0x7f0903f7;
        public static int recycler_view_log_export_usb_list = 0x7f0903f8;
        public static int recycler_view_map_list = 0x7f0903f9;
        public static int recycler_view_usb_list = 0x7f0903fa;
        public static int rfs_robot_status_view = 0x7f0903fe;
        public static int rg_embellish = 0x7f0903ff;
        public static int rg_operation_mode = 0x7f090400;
        public static int rg_options = 0x7f090401;
        public static int rg_select_route = 0x7f090402;
        public static int rl_deployment_add_station_check = 0x7f090408;
        public static int rl_deployment_add_station_close = 0x7f090409;
        public static int robotConfigFragment = 0x7f09040a;
        public static int robotInfoFragment = 0x7f09040b;
        public static int robotInfoStatusBar = 0x7f09040c;
        public static int robotMainNavigation = 0x7f09040d;
        public static int robotMainViewPager = 0x7f09040e;

        public static int root = 0x7f09040f;

        public static int root_constraint = 0x7f090410;

        public static int root_container = 0x7f090411;

        public static int runSpeedSettingView = 0x7f090416;

        public static int runStatsFragment = 0x7f090417;

        public static int rv_station_items = 0x7f090418;
        public static int scrollContent = 0x7f09041f;

        public static int scrollView = 0x7f090422;
        public static int searchBox = 0x7f090424;

        public static int sectionArm = 0x7f09043d;

        public static int sectionChassis = 0x7f09043e;
        public static int seek_ang = 0x7f09043f;
        public static int seek_line = 0x7f090440;
        public static int seek_robot_move_speed = 0x7f090441;
        public static int seek_run_speed = 0x7f090442;
        public static int seek_volume = 0x7f090443;
        public static int segRouteDirection = 0x7f090446;
        public static int segRouteType = 0x7f090447;

        public static int segStationSelectionMode = 0x7f090448;
    }
}
