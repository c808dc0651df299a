/*
 * Gives each drawable resource a named int constant, so code can pass a compile-checked field, not
 * a raw number, to Android calls that take a drawable resource ID, such as
 * ImageView.setImageResource or View.setBackgroundResource. The class holds no state and no
 * behaviour: only static final int fields and a private constructor, so callers read fields
 * directly and never create it. Every value has the upper half 0x7f08, and the lower half rises by
 * one per field in listing order, from 0x0006 to 0x0553. The fields are listed in name order by
 * character code, so a name's place in that order fixes its value.
 */
package net.sydevia.sydevia;

/**
 * Being final and having only a private constructor, the class is a pure holder of constants. Each
 * field is a constant variable in the sense of the Java language rules: static, final, primitive,
 * and set from a literal. Reading one does not start initialization of this class, and the value
 * can be used in switch case labels or annotation arguments wherever it is visible. The price of
 * that inlining is that javac copies the value into each reading class, so a changed value only
 * reaches a caller when that caller is compiled again.
 */
public final class R$drawable {
  /**
   * This is the lowest value in the class. 0x7f080006 is 2131230726 in decimal, which is the form
   * an int takes when it is logged or printed. To map any logged decimal ID back to a field,
   * subtract 2131230720 (0x7f080000) to get the lower half: 2131230726 - 2131230720 = 6 here.
   * Lower halves rise by one per field, so the field whose lower half is n is the (n - 5)th one
   * listed, and 6 gives this first field.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f080006;
  public static final int abc_action_bar_item_background_material=0x7f080007;
  public static final int abc_btn_borderless_material=0x7f080008;
  public static final int abc_btn_check_material=0x7f080009;
  public static final int abc_btn_check_to_on_mtrl_000=0x7f08000a;
  public static final int abc_btn_check_to_on_mtrl_015=0x7f08000b;
  public static final int abc_btn_colored_material=0x7f08000c;
  public static final int abc_btn_default_mtrl_shape=0x7f08000d;
  public static final int abc_btn_radio_material=0x7f08000e;
  public static final int abc_btn_radio_to_on_mtrl_000=0x7f08000f;
  public static final int abc_btn_radio_to_on_mtrl_015=0x7f080010;
  /**
   * The zero-padded numeric suffixes keep character order in step with numeric order: 00001 sorts
   * before 00012, and the values follow as 0x7f080011 then 0x7f080012. Without padding, a suffix
   * like 12 would sort before 2, as the unpadded image names further down show. Code that steps
   * through frames by adding to an ID gets the intended order only while the suffixes stay padded
   * to the same width and no other name sorts between them.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080011;
  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080012;
  public static final int abc_cab_background_internal_bg=0x7f080013;
  public static final int abc_cab_background_top_material=0x7f080014;
  public static final int abc_cab_background_top_mtrl_alpha=0x7f080015;
  public static final int abc_control_background_material=0x7f080016;
  public static final int abc_dialog_material_background=0x7f080017;
  public static final int abc_edit_text_material=0x7f080018;
  public static final int abc_ic_ab_back_material=0x7f080019;
  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f08001a;
  public static final int abc_ic_clear_material=0x7f08001b;
  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f08001c;
  public static final int abc_ic_go_search_api_material=0x7f08001d;
  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f08001e;
  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f08001f;
  public static final int abc_ic_menu_overflow_material=0x7f080020;
  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080021;
  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080022;
  public static final int abc_ic_menu_share_mtrl_alpha=0x7f080023;
  public static final int abc_ic_search_api_material=0x7f080024;
  /**
   * The three full-star sizes take 0x7f080025 to 0x7f080027, and the three half-star sizes follow
   * at 0x7f080028 to 0x7f08002a, because "star_black" sorts before "star_half" ('b' before 'h').
   * Each half variant is therefore exactly 3 above the full one of the same size, e.g. 0x7f080025
   * + 3 = 0x7f080028 for 16dp. This offset comes only from the sorting. A new name that sorts
   * inside this run would change it, so code can't rely on the offset.
   */
  public static final int abc_ic_star_black_16dp=0x7f080025;
  public static final int abc_ic_star_black_36dp=0x7f080026;
  public static final int abc_ic_star_black_48dp=0x7f080027;
  public static final int abc_ic_star_half_black_16dp=0x7f080028;
  public static final int abc_ic_star_half_black_36dp=0x7f080029;
  public static final int abc_ic_star_half_black_48dp=0x7f08002a;
  public static final int abc_ic_voice_search_api_material=0x7f08002b;
  public static final int abc_item_background_holo_dark=0x7f08002c;
  public static final int abc_item_background_holo_light=0x7f08002d;
  public static final int abc_list_divider_material=0x7f08002e;
  public static final int abc_list_divider_mtrl_alpha=0x7f08002f;
  public static final int abc_list_focused_holo=0x7f080030;
  public static final int abc_list_longpressed_holo=0x7f080031;
  public static final int abc_list_pressed_holo_dark=0x7f080032;
  public static final int abc_list_pressed_holo_light=0x7f080033;
  public static final int abc_list_selector_background_transition_holo_dark=0x7f080034;
  public static final int abc_list_selector_background_transition_holo_light=0x7f080035;
  public static final int abc_list_selector_disabled_holo_dark=0x7f080036;
  public static final int abc_list_selector_disabled_holo_light=0x7f080037;
  public static final int abc_list_selector_holo_dark=0x7f080038;
  public static final int abc_list_selector_holo_light=0x7f080039;
  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f08003a;
  public static final int abc_popup_background_mtrl_mult=0x7f08003b;
  public static final int abc_ratingbar_indicator_material=0x7f08003c;
  public static final int abc_ratingbar_material=0x7f08003d;
  public static final int abc_ratingbar_small_material=0x7f08003e;
  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f08003f;
  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080040;
  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080041;
  public static final int abc_scrubber_primary_mtrl_alpha=0x7f080042;
  public static final int abc_scrubber_track_mtrl_alpha=0x7f080043;
  public static final int abc_seekbar_thumb_material=0x7f080044;
  public static final int abc_seekbar_tick_mark_material=0x7f080045;
  public static final int abc_seekbar_track_material=0x7f080046;
  public static final int abc_spinner_mtrl_am_alpha=0x7f080047;
  public static final int abc_spinner_textfield_background_material=0x7f080048;
  public static final int abc_switch_thumb_material=0x7f080049;
  public static final int abc_switch_track_mtrl_alpha=0x7f08004a;
  public static final int abc_tab_indicator_material=0x7f08004b;
  public static final int abc_tab_indicator_mtrl_alpha=0x7f08004c;
  public static final int abc_text_cursor_material=0x7f08004d;
  /**
   * Six handle entries run from 0x7f08004e to 0x7f080053, grouped by position (left, middle,
   * right) and then by shade (dark before light). With position p counted 0 to 2 and shade s
   * counted 0 for dark and 1 for light, the value is 0x7f08004e + 2p + s. For right-and-light that
   * is 0x7f08004e + 4 + 1 = 0x7f080053, which matches the last of the six. The formula holds only
   * while no other name sorts between them.
   */
  public static final int abc_text_select_handle_left_mtrl_dark=0x7f08004e;
  public static final int abc_text_select_handle_left_mtrl_light=0x7f08004f;
  public static final int abc_text_select_handle_middle_mtrl_dark=0x7f080050;
  public static final int abc_text_select_handle_middle_mtrl_light=0x7f080051;
  public static final int abc_text_select_handle_right_mtrl_dark=0x7f080052;
  public static final int abc_text_select_handle_right_mtrl_light=0x7f080053;
  public static final int abc_textfield_activated_mtrl_alpha=0x7f080054;
  public static final int abc_textfield_default_mtrl_alpha=0x7f080055;
  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080056;
  public static final int abc_textfield_search_default_mtrl_alpha=0x7f080057;
  public static final int abc_textfield_search_material=0x7f080058;
  /**
   * This closes the abc_ run of 84 fields, whose lower halves go from 0x0006 to 0x0059 (0x59 -
   * 0x06 + 1 = 84). The next field, action_no_cer, takes 0x7f08005a because "abc" sorts before
   * "act" ('b' before 'c'). A name that starts with "abc_" and sorts after this one would come
   * right after it and take 0x7f08005a, moving action_no_cer and everything below it up by one.
   */
  public static final int abc_vector_test=0x7f080059;
  /**
   * The three action_ fields hold 0x7f08005a to 0x7f08005c. The two add_ fields follow at
   * 0x7f08005d and 0x7f08005e, since "act" sorts before "add" ('c' before 'd').
   */
  public static final int action_no_cer=0x7f08005a;
  public static final int action_refresh=0x7f08005b;
  public static final int action_service_phone=0x7f08005c;
  public static final int add_pic=0x7f08005d;
  public static final int add_point=0x7f08005e;
  /**
   * The digit in these names is part of the identifier and not an index. Adding to an ID moves to
   * the next listed field, not to the next number in the name. From 0x7f08005f, adding 1 gives
   * 0x7f080060, the _2_arrow field. Adding 2 gives 0x7f080061, whose name carries the digit 4.
   * Code that picks a texture by number needs an explicit mapping from number to constant.
   */
  public static final int amap_route_color_texture_1_arrow=0x7f08005f;
  public static final int amap_route_color_texture_2_arrow=0x7f080060;
  public static final int amap_route_color_texture_4_arrow=0x7f080061;
  public static final int amap_route_color_texture_walk=0x7f080062;
  public static final int amap_through=0x7f080063;
  public static final int anim_invite_friend=0x7f080064;
  /**
   * The eleven arrow_ fields span 0x7f080065 to 0x7f08006f. arrow_right (0x7f080068) comes before
   * arrow_right_blue_price (0x7f080069) because a name that is a prefix of another sorts first.
   * That rule puts each bare name ahead of its suffixed variants, here and in the later groups.
   */
  public static final int arrow_down_black=0x7f080065;
  public static final int arrow_down_grey=0x7f080066;
  public static final int arrow_down_white=0x7f080067;
  public static final int arrow_right=0x7f080068;
  public static final int arrow_right_blue_price=0x7f080069;
  public static final int arrow_right_dark=0x7f08006a;
  public static final int arrow_right_gray=0x7f08006b;
  public static final int arrow_right_icon=0x7f08006c;
  public static final int arrow_right_red2=0x7f08006d;
  public static final int arrow_right_white=0x7f08006e;
  public static final int arrow_up_grey=0x7f08006f;
  public static final int auth_toast_bg=0x7f080070;
  /**
   * The hide and show pair sit next to each other at 0x7f080071 and 0x7f080072 because "hide"
   * sorts before "show". Code that swaps between them should pick the constant by name for each
   * state. Adding or subtracting 1 happens to work today, but it depends on no name ever sorting
   * between the two.
   */
  public static final int avd_hide_password=0x7f080071;
  public static final int avd_show_password=0x7f080072;
  public static final int bar_seek_white_orange=0x7f080073;
  /**
   * The bg_ run is the second largest here: 151 fields from 0x7f080074 to 0x7f08010a (0x10a - 0x74
   * + 1 = 151). Its lower halves cross the 0xff boundary partway, so the byte just below the lower
   * half changes inside the run. Comparing only the lowest byte of two IDs is therefore not enough
   * to tell them apart.
   */
  public static final int bg_action_panel=0x7f080074;
  public static final int bg_activity=0x7f080075;
  public static final int bg_auth_driver_1=0x7f080076;
  public static final int bg_auth_driver_2=0x7f080077;
  public static final int bg_auth_id_1=0x7f080078;
  public static final int bg_auth_id_2=0x7f080079;
  public static final int bg_black_1=0x7f08007a;
  public static final int bg_black_corner=0x7f08007b;
  public static final int bg_blow=0x7f08007c;
  public static final int bg_bottom_corner_5=0x7f08007d;
  public static final int bg_bottom_corner_white=0x7f08007e;
  public static final int bg_bottom_line=0x7f08007f;
  public static final int bg_bottom_trans=0x7f080080;
  public static final int bg_btn_corner_able=0x7f080081;
  public static final int bg_btn_corner_unable_light=0x7f080082;
  public static final int bg_btn_forbid_1=0x7f080083;
  public static final int bg_btn_shadow_cornor_orange=0x7f080084;
  public static final int bg_btn_shadow_cornor_orange_1=0x7f080085;
  public static final int bg_button=0x7f080086;
  public static final int bg_cancel=0x7f080087;
  public static final int bg_cancel_time=0x7f080088;
  public static final int bg_car_list_card_1=0x7f080089;
  public static final int bg_car_list_card_2=0x7f08008a;
  public static final int bg_car_plate_one=0x7f08008b;
  public static final int bg_car_plate_two=0x7f08008c;
  public static final int bg_card_car_use=0x7f08008d;
  public static final int bg_card_orange_2=0x7f08008e;
  public static final int bg_card_shadow=0x7f08008f;
  public static final int bg_card_shadow_2=0x7f080090;
  public static final int bg_choose_car_type1=0x7f080091;
  public static final int bg_choose_car_type2=0x7f080092;
  public static final int bg_circle_full_green=0x7f080093;
  public static final int bg_circle_gray_f6=0x7f080094;
  public static final int bg_circle_orange_circle_line=0x7f080095;
  public static final int bg_circle_red_corner=0x7f080096;
  public static final int bg_circle_trans_60=0x7f080097;
  public static final int bg_circle_white_2=0x7f080098;
  public static final int bg_confirm_day=0x7f080099;
  public static final int bg_confirm_left=0x7f08009a;
  public static final int bg_confirm_left_2=0x7f08009b;
  public static final int bg_confirm_order=0x7f08009c;
  public static final int bg_confirm_order_content=0x7f08009d;
  public static final int bg_confirm_right=0x7f08009e;
  public static final int bg_confirm_right_2=0x7f08009f;
  public static final int bg_corner=0x7f0800a0;
  public static final int bg_corner_2=0x7f0800a1;
  public static final int bg_corner_blue_full=0x7f0800a2;
  public static final int bg_corner_dark_gray=0x7f0800a3;
  public static final int bg_corner_f7=0x7f0800a4;
  public static final int bg_corner_gray=0x7f0800a5;
  public static final int bg_corner_gray_2=0x7f0800a6;
  public static final int bg_corner_gray_circle=0x7f0800a7;
  public static final int bg_corner_grey=0x7f0800a8;
  public static final int bg_corner_orange_1=0x7f0800a9;
  public static final int bg_corner_orange_2=0x7f0800aa;
  public static final int bg_corner_orange_full=0x7f0800ab;
  public static final int bg_corner_orange_gray=0x7f0800ac;
  public static final int bg_corner_top_10=0x7f0800ad;
  public static final int bg_corner_top_gray=0x7f0800ae;
  public static final int bg_corner_trans_half=0x7f0800af;
  public static final int bg_corner_white_5=0x7f0800b0;
  public static final int bg_double_blow=0x7f0800b1;
  public static final int bg_double_flash=0x7f0800b2;
  public static final int bg_fast_send=0x7f0800b3;
  public static final int bg_finish_coupon=0x7f0800b4;
  public static final int bg_floating=0x7f0800b5;
  public static final int bg_four_corner=0x7f0800b6;
  public static final int bg_full_gray_corner=0x7f0800b7;
  public static final int bg_full_gray_corner_2=0x7f0800b8;
  public static final int bg_full_half_circle_orange=0x7f0800b9;
  public static final int bg_full_red_circle=0x7f0800ba;
  public static final int bg_full_white_circle=0x7f0800bb;
  public static final int bg_gradients_white_bottom=0x7f0800bc;
  public static final int bg_gradients_white_left=0x7f0800bd;
  public static final int bg_gray_2=0x7f0800be;
  public static final int bg_gray_circle_corner=0x7f0800bf;
  public static final int bg_gray_corner=0x7f0800c0;
  public static final int bg_gray_corner_f8=0x7f0800c1;
  public static final int bg_gray_f5_corner_6=0x7f0800c2;
  public static final int bg_gray_full_corner_3=0x7f0800c3;
  public static final int bg_gray_full_corner_5=0x7f0800c4;
  public static final int bg_gray_orange_line=0x7f0800c5;
  public static final int bg_groy_top_2=0x7f0800c6;
  public static final int bg_half_trans_corner=0x7f0800c7;
  public static final int bg_handle=0x7f0800c8;
  public static final int bg_id_card_1=0x7f0800c9;
  public static final int bg_id_card_2=0x7f0800ca;
  public static final int bg_lead_fee=0x7f0800cb;
  public static final int bg_light_full=0x7f0800cc;
  public static final int bg_line_corner_1=0x7f0800cd;
  public static final int bg_ling_select_2=0x7f0800ce;
  public static final int bg_map_car=0x7f0800cf;
  public static final int bg_message_tips=0x7f0800d0;
  public static final int bg_more=0x7f0800d1;
  public static final int bg_navigation=0x7f0800d2;
  public static final int bg_nothing=0x7f0800d3;
  public static final int bg_orange=0x7f0800d4;
  public static final int bg_orange_2=0x7f0800d5;
  public static final int bg_orange_circle=0x7f0800d6;
  public static final int bg_orange_full_circle=0x7f0800d7;
  public static final int bg_orange_line_2=0x7f0800d8;
  public static final int bg_order_finish_coupon=0x7f0800d9;
  public static final int bg_other_1=0x7f0800da;
  public static final int bg_other_2=0x7f0800db;
  public static final int bg_other_3=0x7f0800dc;
  /**
   * These three names, spelled differently, still sort by plain character codes. "recr" comes
   * before "rect" because 'r' (0x72) is below 't' (0x74), which gives bg_recrangle_1 the value
   * 0x7f0800dd and bg_rectangel_2 the value 0x7f0800de. "rectangel_2" comes before
   * "rectangel_orange" because '2' is below 'o'. The names must be used exactly as spelled, since
   * each is its own identifier.
   */
  public static final int bg_recrangle_1=0x7f0800dd;
  public static final int bg_rectangel_2=0x7f0800de;
  public static final int bg_rectangel_orange=0x7f0800df;
  public static final int bg_search=0x7f0800e0;
  public static final int bg_search_car_container=0x7f0800e1;
  public static final int bg_search_no_data=0x7f0800e2;
  public static final int bg_select_gray=0x7f0800e3;
  public static final int bg_select_orange=0x7f0800e4;
  public static final int bg_self_take=0x7f0800e5;
  public static final int bg_send_call=0x7f0800e6;
  public static final int bg_shadow_4=0x7f0800e7;
  public static final int bg_shadow_9=0x7f0800e8;
  public static final int bg_shadow_corner_1=0x7f0800e9;
  public static final int bg_shadow_corner_2=0x7f0800ea;
  public static final int bg_shadow_corner_3=0x7f0800eb;
  public static final int bg_shadow_corner_all_1=0x7f0800ec;
  public static final int bg_shadow_large_9=0x7f0800ed;
  public static final int bg_shadow_rectangle=0x7f0800ee;
  public static final int bg_shadow_tips_1=0x7f0800ef;
  public static final int bg_shadow_tips_2=0x7f0800f0;
  public static final int bg_shadow_top_gray=0x7f0800f1;
  public static final int bg_shadow_top_orange=0x7f0800f2;
  public static final int bg_shape_find_car_tips=0x7f0800f3;
  public static final int bg_shape_find_car_tips_2=0x7f0800f4;
  public static final int bg_shape_green_line=0x7f0800f5;
  public static final int bg_shape_orange_line=0x7f0800f6;
  public static final int bg_show_other_point_normal=0x7f0800f7;
  public static final int bg_station_2=0x7f0800f8;
  public static final int bg_tag_1=0x7f0800f9;
  public static final int bg_take_photo=0x7f0800fa;
  public static final int bg_tips_stop=0x7f0800fb;
  public static final int bg_top_bar=0x7f0800fc;
  public static final int bg_top_bar_white=0x7f0800fd;
  public static final int bg_top_corner_1=0x7f0800fe;
  /**
   * Here the lower half carries from 0x00ff to 0x0100. bg_top_corner_2 is 0x7f0800ff (2131230975),
   * and the next field, bg_top_corner_girl_1, is 0x7f080100 (2131230976). The step is still
   * exactly one, but the low byte wraps to 0x00. Any code that packs or compares only the low byte
   * of an ID would treat these two as far apart, or would collide with 0x7f080000.
   */
  public static final int bg_top_corner_2=0x7f0800ff;
  public static final int bg_top_corner_girl_1=0x7f080100;
  public static final int bg_top_corner_white=0x7f080101;
  public static final int bg_top_white_shadow_9=0x7f080102;
  public static final int bg_trans_full=0x7f080103;
  public static final int bg_vp_nums=0x7f080104;
  public static final int bg_wallet_1=0x7f080105;
  public static final int bg_wallet_2_2=0x7f080106;
  public static final int bg_welcome=0x7f080107;
  public static final int bg_white=0x7f080108;
  public static final int bg_white_corner_10=0x7f080109;
  public static final int bg_white_full_corner=0x7f08010a;
  /**
   * The seven btn_ fields take 0x7f08010b to 0x7f080111. The eight button_ fields follow at
   * 0x7f080112 to 0x7f080119 because "bt" sorts before "bu" ('t' before 'u'). The two prefixes
   * form separate runs and do not interleave.
   */
  public static final int btn_go_set=0x7f08010b;
  public static final int btn_load_again=0x7f08010c;
  public static final int btn_navi_img=0x7f08010d;
  public static final int btn_order_detail=0x7f08010e;
  public static final int btn_pre_car_bg=0x7f08010f;
  public static final int btn_pre_list=0x7f080110;
  public static final int btn_start=0x7f080111;
  public static final int button_box_unchecked=0x7f080112;
  public static final int button_chulizhong=0x7f080113;
  public static final int button_double_flash=0x7f080114;
  public static final int button_lock_car=0x7f080115;
  public static final int button_open_car=0x7f080116;
  public static final int button_quchuli=0x7f080117;
  public static final int button_round_checked=0x7f080118;
  public static final int button_round_unchecked=0x7f080119;
  public static final int call_bg=0x7f08011a;
  public static final int camera_blue=0x7f08011b;
  public static final int camera_close=0x7f08011c;
  public static final int camera_gry=0x7f08011d;
  public static final int car_damage_1=0x7f08011e;
  public static final int car_damage_2=0x7f08011f;
  public static final int car_damage_3=0x7f080120;
  public static final int car_icon=0x7f080121;
  public static final int car_tips=0x7f080122;
  public static final int check_bg=0x7f080123;
  public static final int check_item_false=0x7f080124;
  public static final int check_item_true=0x7f080125;
  /**
   * circle, circle_dot and circle_loadding_shape are 0x7f080126, 0x7f080127 and 0x7f080128. The
   * bare name sorts first because it is a prefix of the others. cityitem_click follows at
   * 0x7f080129 because "ci" + 'r' sorts before "ci" + 't'.
   */
  public static final int circle=0x7f080126;
  public static final int circle_dot=0x7f080127;
  public static final int circle_loadding_shape=0x7f080128;
  public static final int cityitem_click=0x7f080129;
  public static final int close_icon=0x7f08012a;
  public static final int cost_predict=0x7f08012b;
  public static final int custom_progress=0x7f08012c;
  public static final int cv_bg_material=0x7f08012d;
  public static final int default_charge=0x7f08012e;
  /**
   * The six design_ fields occupy 0x7f08012f to 0x7f080134 with no other name between them.
   */
  public static final int design_bottom_navigation_item_background=0x7f08012f;
  public static final int design_fab_background=0x7f080130;
  public static final int design_ic_visibility=0x7f080131;
  public static final int design_ic_visibility_off=0x7f080132;
  public static final int design_password_eye=0x7f080133;
  public static final int design_snackbar_background=0x7f080134;
  public static final int dialog_lock_car=0x7f080135;
  public static final int dianziweibaodan=0x7f080136;
  public static final int dot=0x7f080137;
  public static final int down_right_arrow=0x7f080138;
  public static final int drable_loading=0x7f080139;
  public static final int drable_slide_down=0x7f08013a;
  public static final int drable_slide_up=0x7f08013b;
  public static final int fanhui_3=0x7f08013c;
  public static final int fee_bg=0x7f08013d;
  public static final int gif_back_car_err=0x7f08013e;
  public static final int girl=0x7f08013f;
  public static final int go_big=0x7f080140;
  public static final int gradient_appbar=0x7f080141;
  public static final int green_arrow=0x7f080142;
  public static final int guanbishandian=0x7f080143;
  /**
   * The seven ic_ fields (0x7f080144 to 0x7f08014a) come before the two ico_ fields (0x7f08014b,
   * 0x7f08014c), which come before the icon_ run at 0x7f08014d. This follows character codes: '_'
   * (0x5F) is below 'o' (0x6F), so "ic_" precedes "ico", and '_' is below 'n' (0x6E), so "ico_"
   * precedes "icon". A search for names that start with "ic" spans all three groups.
   */
  public static final int ic_emoji_empty=0x7f080144;
  public static final int ic_launcher=0x7f080145;
  public static final int ic_menu_camera=0x7f080146;
  public static final int ic_menu_selected=0x7f080147;
  public static final int ic_mtrl_chip_checked_black=0x7f080148;
  public static final int ic_mtrl_chip_checked_circle=0x7f080149;
  public static final int ic_mtrl_chip_close_circle=0x7f08014a;
  public static final int ico_gold_money=0x7f08014b;
  public static final int ico_money=0x7f08014c;
  /**
   * This starts the largest run, 341 icon_ fields from 0x7f08014d to 0x7f0802a1 (0x2a1 - 0x14d + 1
   * = 341). Its lower halves pass the 0x01ff to 0x0200 carry, at icon_location_location
   * (0x7f0801ff) and icon_location_park (0x7f080200).
   */
  public static final int icon_action_search=0x7f08014d;
  public static final int icon_activity=0x7f08014e;
  public static final int icon_ad_close=0x7f08014f;
  public static final int icon_add_more=0x7f080150;
  public static final int icon_add_oil=0x7f080151;
  public static final int icon_add_view=0x7f080152;
  public static final int icon_addition_add=0x7f080153;
  public static final int icon_address=0x7f080154;
  public static final int icon_arrow_down=0x7f080155;
  public static final int icon_arrow_down_3=0x7f080156;
  public static final int icon_arrow_down_4=0x7f080157;
  public static final int icon_arrow_down_white_2=0x7f080158;
  public static final int icon_arrow_next=0x7f080159;
  public static final int icon_arrow_right=0x7f08015a;
  public static final int icon_arrow_right_black_2=0x7f08015b;
  public static final int icon_arrow_right_blue=0x7f08015c;
  public static final int icon_arrow_right_gray=0x7f08015d;
  public static final int icon_arrow_right_gray_2=0x7f08015e;
  public static final int icon_arrow_right_light=0x7f08015f;
  /**
   * The "oragne" spelling is the identifier and must be written as it stands. It sorts before
   * "red" because 'o' is below 'r', which gives 0x7f080160 and 0x7f080161 for the two fields.
   */
  public static final int icon_arrow_right_oragne=0x7f080160;
  public static final int icon_arrow_right_red=0x7f080161;
  public static final int icon_arrow_right_white=0x7f080162;
  public static final int icon_arrow_up=0x7f080163;
  public static final int icon_asc=0x7f080164;
  public static final int icon_auth_doing=0x7f080165;
  public static final int icon_auth_fail_2=0x7f080166;
  public static final int icon_auth_no=0x7f080167;
  public static final int icon_auth_ok=0x7f080168;
  public static final int icon_auth_ok_2=0x7f080169;
  public static final int icon_back=0x7f08016a;
  public static final int icon_back_2=0x7f08016b;
  public static final int icon_back_4=0x7f08016c;
  public static final int icon_back_area=0x7f08016d;
  public static final int icon_back_area_3=0x7f08016e;
  public static final int icon_back_black=0x7f08016f;
  public static final int icon_back_circle=0x7f080170;
  public static final int icon_back_cut=0x7f080171;
  public static final int icon_back_guide_2=0x7f080172;
  public static final int icon_back_white=0x7f080173;
  public static final int icon_balance=0x7f080174;
  public static final int icon_baoxian=0x7f080175;
  public static final int icon_battery=0x7f080176;
  public static final int icon_bell=0x7f080177;
  public static final int icon_black_time=0x7f080178;
  public static final int icon_ble_error=0x7f080179;
  /**
   * The four blow frames are consecutive: icon_blow_1 is 0x7f08017a (2131231098 in decimal) and
   * icon_blow_4 is 0x7f08017d. For k from 0 to 3, icon_blow_1 + k equals the field with suffix k +
   * 1. Code that animates by adding k stays correct only while the suffixes remain single digits
   * and no other name sorts between them. Listing the four constants in an array avoids that
   * dependence.
   */
  public static final int icon_blow_1=0x7f08017a;
  public static final int icon_blow_2=0x7f08017b;
  public static final int icon_blow_3=0x7f08017c;
  public static final int icon_blow_4=0x7f08017d;
  public static final int icon_blue_charge=0x7f08017e;
  public static final int icon_blue_exchange=0x7f08017f;
  public static final int icon_blue_wx=0x7f080180;
  public static final int icon_blue_zfb=0x7f080181;
  public static final int icon_brief_go=0x7f080182;
  public static final int icon_brief_navi=0x7f080183;
  public static final int icon_btn_other_1=0x7f080184;
  public static final int icon_btn_other_2=0x7f080185;
  public static final int icon_btn_other_3=0x7f080186;
  public static final int icon_btn_start=0x7f080187;
  public static final int icon_calendar=0x7f080188;
  public static final int icon_call_phone=0x7f080189;
  public static final int icon_camera=0x7f08018a;
  public static final int icon_cancel=0x7f08018b;
  public static final int icon_cancel_3=0x7f08018c;
  public static final int icon_cancel_4=0x7f08018d;
  public static final int icon_cancel_black=0x7f08018e;
  public static final int icon_cancel_color_1=0x7f08018f;
  public static final int icon_cancel_gray_1=0x7f080190;
  public static final int icon_cancel_gray_3=0x7f080191;
  public static final int icon_cancel_gray_circle=0x7f080192;
  public static final int icon_cancel_gray_circle_2=0x7f080193;
  public static final int icon_cancel_red=0x7f080194;
  public static final int icon_cancel_white=0x7f080195;
  public static final int icon_cancel_white_2=0x7f080196;
  public static final int icon_cancel_white_circle=0x7f080197;
  public static final int icon_car_1=0x7f080198;
  public static final int icon_car_2=0x7f080199;
  public static final int icon_car_brand=0x7f08019a;
  public static final int icon_car_send_new=0x7f08019b;
  public static final int icon_car_type_arrow_next=0x7f08019c;
  public static final int icon_car_type_arrow_right=0x7f08019d;
  public static final int icon_car_unchecked_old=0x7f08019e;
  public static final int icon_car_vertical=0x7f08019f;
  public static final int icon_change_car=0x7f0801a0;
  public static final int icon_change_order=0x7f0801a1;
  public static final int icon_change_start_end=0x7f0801a2;
  public static final int icon_charge=0x7f0801a3;
  public static final int icon_cheap_price=0x7f0801a4;
  public static final int icon_checked=0x7f0801a5;
  public static final int icon_circle_gray=0x7f0801a6;
  public static final int icon_circle_oragne=0x7f0801a7;
  public static final int icon_circle_select=0x7f0801a8;
  public static final int icon_circle_unselect=0x7f0801a9;
  public static final int icon_click=0x7f0801aa;
  public static final int icon_clock_gray=0x7f0801ab;
  public static final int icon_close=0x7f0801ac;
  public static final int icon_close_white=0x7f0801ad;
  public static final int icon_coupon=0x7f0801ae;
  public static final int icon_dark_i=0x7f0801af;
  public static final int icon_dash_camera=0x7f0801b0;
  public static final int icon_delay_time=0x7f0801b1;
  public static final int icon_delete=0x7f0801b2;
  public static final int icon_delete_img=0x7f0801b3;
  public static final int icon_desc=0x7f0801b4;
  public static final int icon_detail=0x7f0801b5;
  public static final int icon_dialog_close=0x7f0801b6;
  public static final int icon_distance=0x7f0801b7;
  public static final int icon_dot_2=0x7f0801b8;
  public static final int icon_dot_3=0x7f0801b9;
  public static final int icon_dot_gray=0x7f0801ba;
  public static final int icon_dot_orange=0x7f0801bb;
  public static final int icon_dot_orange_2=0x7f0801bc;
  /**
   * The double-blow frames repeat the pattern at 0x7f0801bd to 0x7f0801c0. Each one is exactly
   * 0x43 (67) above the single-blow frame with the same suffix, e.g. 0x7f08017a + 0x43 =
   * 0x7f0801bd. That offset is only a side effect of how many names sort between the two groups,
   * so it moves whenever a name is added or removed in between.
   */
  public static final int icon_double_blow_1=0x7f0801bd;
  public static final int icon_double_blow_2=0x7f0801be;
  public static final int icon_double_blow_3=0x7f0801bf;
  public static final int icon_double_blow_4=0x7f0801c0;
  public static final int icon_double_flash=0x7f0801c1;
  public static final int icon_double_flash_2=0x7f0801c2;
  public static final int icon_down_3=0x7f0801c3;
  public static final int icon_driver_license=0x7f0801c4;
  public static final int icon_elc_2=0x7f0801c5;
  public static final int icon_end_2=0x7f0801c6;
  public static final int icon_end_3=0x7f0801c7;
  public static final int icon_envaluate_add=0x7f0801c8;
  public static final int icon_envaluate_car=0x7f0801c9;
  public static final int icon_envaluate_close=0x7f0801ca;
  public static final int icon_fee_station=0x7f0801cb;
  public static final int icon_fee_station_select=0x7f0801cc;
  public static final int icon_find_flush=0x7f0801cd;
  public static final int icon_find_flush_white=0x7f0801ce;
  public static final int icon_find_navi_white=0x7f0801cf;
  public static final int icon_flash_close=0x7f0801d0;
  public static final int icon_flash_open=0x7f0801d1;
  public static final int icon_gallery=0x7f0801d2;
  public static final int icon_gift_cancel=0x7f0801d3;
  public static final int icon_gntanhao=0x7f0801d4;
  public static final int icon_gray_cancel=0x7f0801d5;
  public static final int icon_gray_orange_line=0x7f0801d6;
  public static final int icon_gray_tanhao=0x7f0801d7;
  public static final int icon_gray_time=0x7f0801d8;
  public static final int icon_gray_voice=0x7f0801d9;
  public static final int icon_guide=0x7f0801da;
  public static final int icon_head=0x7f0801db;
  public static final int icon_heart=0x7f0801dc;
  public static final int icon_here_orange=0x7f0801dd;
  public static final int icon_here_red=0x7f0801de;
  public static final int icon_hot=0x7f0801df;
  public static final int icon_i=0x7f0801e0;
  public static final int icon_info_coupon=0x7f0801e1;
  public static final int icon_info_location=0x7f0801e2;
  public static final int icon_info_personal=0x7f0801e3;
  public static final int icon_info_walk=0x7f0801e4;
  public static final int icon_insurance_question=0x7f0801e5;
  public static final int icon_insurance_unselected=0x7f0801e6;
  public static final int icon_invite=0x7f0801e7;
  public static final int icon_invite_coupon=0x7f0801e8;
  public static final int icon_invite_friend_1=0x7f0801e9;
  public static final int icon_invite_friend_2=0x7f0801ea;
  public static final int icon_invite_newer=0x7f0801eb;
  public static final int icon_journey_card_invalid=0x7f0801ec;
  public static final int icon_journey_card_valid=0x7f0801ed;
  public static final int icon_justify_praise=0x7f0801ee;
  public static final int icon_justify_star=0x7f0801ef;
  public static final int icon_justify_star_selected=0x7f0801f0;
  public static final int icon_laba=0x7f0801f1;
  public static final int icon_left_black_triangle=0x7f0801f2;
  public static final int icon_left_triangle=0x7f0801f3;
  public static final int icon_limit_1=0x7f0801f4;
  public static final int icon_limit_2=0x7f0801f5;
  public static final int icon_limit_3=0x7f0801f6;
  public static final int icon_line_conect=0x7f0801f7;
  public static final int icon_lishixingcheng=0x7f0801f8;
  public static final int icon_little_camera=0x7f0801f9;
  public static final int icon_location_2=0x7f0801fa;
  public static final int icon_location_3=0x7f0801fb;
  public static final int icon_location_4=0x7f0801fc;
  public static final int icon_location_black=0x7f0801fd;
  public static final int icon_location_blue=0x7f0801fe;
  public static final int icon_location_location=0x7f0801ff;
  public static final int icon_location_park=0x7f080200;
  public static final int icon_location_search=0x7f080201;
  public static final int icon_lock=0x7f080202;
  public static final int icon_login_cancel=0x7f080203;
  public static final int icon_logo=0x7f080204;
  public static final int icon_logo_water=0x7f080205;
  public static final int icon_look_1=0x7f080206;
  public static final int icon_map_pointer=0x7f080207;
  public static final int icon_mark=0x7f080208;
  public static final int icon_menu=0x7f080209;
  public static final int icon_menu_benifit=0x7f08020a;
  public static final int icon_menu_close=0x7f08020b;
  public static final int icon_menu_open=0x7f08020c;
  public static final int icon_message_activity=0x7f08020d;
  public static final int icon_message_order_reminding=0x7f08020e;
  public static final int icon_message_system=0x7f08020f;
  public static final int icon_mode_pre_time=0x7f080210;
  public static final int icon_more_2=0x7f080211;
  public static final int icon_more_3=0x7f080212;
  public static final int icon_more_car=0x7f080213;
  public static final int icon_more_help=0x7f080214;
  public static final int icon_navigaiton=0x7f080215;
  public static final int icon_near_car=0x7f080216;
  public static final int icon_no_car_new=0x7f080217;
  public static final int icon_none_asc=0x7f080218;
  public static final int icon_oil=0x7f080219;
  public static final int icon_oil_2=0x7f08021a;
  public static final int icon_orange_bg_down=0x7f08021b;
  public static final int icon_order_time=0x7f08021c;
  public static final int icon_park=0x7f08021d;
  public static final int icon_park_car=0x7f08021e;
  public static final int icon_park_larger=0x7f08021f;
  public static final int icon_park_picture=0x7f080220;
  public static final int icon_park_selected=0x7f080221;
  public static final int icon_password=0x7f080222;
  public static final int icon_pay_fengvalue=0x7f080223;
  public static final int icon_pay_success=0x7f080224;
  public static final int icon_pay_timeout=0x7f080225;
  public static final int icon_pay_weixin=0x7f080226;
  public static final int icon_pay_zhifubao=0x7f080227;
  public static final int icon_peccancy_1=0x7f080228;
  public static final int icon_peccancy_2=0x7f080229;
  public static final int icon_phone=0x7f08022a;
  public static final int icon_phone_black=0x7f08022b;
  public static final int icon_phone_gray=0x7f08022c;
  public static final int icon_phone_white=0x7f08022d;
  public static final int icon_photo_2=0x7f08022e;
  public static final int icon_pic_2=0x7f08022f;
  /**
   * The four pleased fields are 0x7f080230 to 0x7f080233. Their unpleased counterparts, much
   * further down, are 0x7f08028e to 0x7f080291, so each matching pair differs by 0x5e (94), e.g.
   * 0x7f080230 + 94 = 0x7f08028e. That gap counts the names that sort between "icon_pleased" and
   * "icon_unpleased". It is not a fixed property of the pair, so code choosing between the two
   * moods should name both constants.
   */
  public static final int icon_pleased_1=0x7f080230;
  public static final int icon_pleased_2=0x7f080231;
  public static final int icon_pleased_3=0x7f080232;
  public static final int icon_pleased_4=0x7f080233;
  public static final int icon_plus=0x7f080234;
  /**
   * This family shows how suffixes interleave. After the bare icon_point_normal (0x7f080235) come
   * _1 (0x7f080236), _1_large (0x7f080237), _2 (0x7f080238), and so on up to _5_large
   * (0x7f08023f). Then _large (0x7f080240), _more and _more_large follow, because digits sort
   * below 'l' and 'm'. So icon_point_normal_1 + 1 is the large variant, not _2. Stepping by 2 from
   * _1 reaches _2 to _5 only while this layout holds.
   */
  public static final int icon_point_normal=0x7f080235;
  public static final int icon_point_normal_1=0x7f080236;
  public static final int icon_point_normal_1_large=0x7f080237;
  public static final int icon_point_normal_2=0x7f080238;
  public static final int icon_point_normal_2_large=0x7f080239;
  public static final int icon_point_normal_3=0x7f08023a;
  public static final int icon_point_normal_3_large=0x7f08023b;
  public static final int icon_point_normal_4=0x7f08023c;
  public static final int icon_point_normal_4_large=0x7f08023d;
  public static final int icon_point_normal_5=0x7f08023e;
  public static final int icon_point_normal_5_large=0x7f08023f;
  public static final int icon_point_normal_large=0x7f080240;
  public static final int icon_point_normal_more=0x7f080241;
  public static final int icon_point_normal_more_large=0x7f080242;
  public static final int icon_point_tips=0x7f080243;
  public static final int icon_pop_message=0x7f080244;
  public static final int icon_power=0x7f080245;
  public static final int icon_power_line=0x7f080246;
  public static final int icon_praise=0x7f080247;
  public static final int icon_press_down=0x7f080248;
  public static final int icon_press_normol=0x7f080249;
  public static final int icon_quanjing=0x7f08024a;
  public static final int icon_question=0x7f08024b;
  public static final int icon_question_deep=0x7f08024c;
  public static final int icon_quick_car=0x7f08024d;
  public static final int icon_recommend=0x7f08024e;
  public static final int icon_recommend_point_1=0x7f08024f;
  public static final int icon_recommend_point_2=0x7f080250;
  public static final int icon_record=0x7f080251;
  public static final int icon_rectangle_select=0x7f080252;
  public static final int icon_rectangle_unselect=0x7f080253;
  public static final int icon_red_tips=0x7f080254;
  public static final int icon_redpacket=0x7f080255;
  public static final int icon_refresh_1=0x7f080256;
  public static final int icon_remind_3=0x7f080257;
  public static final int icon_report_car=0x7f080258;
  public static final int icon_require=0x7f080259;
  public static final int icon_right_black_triangle=0x7f08025a;
  public static final int icon_right_triangle=0x7f08025b;
  public static final int icon_ring_gray=0x7f08025c;
  public static final int icon_ring_white=0x7f08025d;
  public static final int icon_route_close=0x7f08025e;
  public static final int icon_safe=0x7f08025f;
  public static final int icon_safe_2=0x7f080260;
  public static final int icon_safe_gray=0x7f080261;
  public static final int icon_safe_phone=0x7f080262;
  public static final int icon_search=0x7f080263;
  public static final int icon_select_circle=0x7f080264;
  public static final int icon_select_gray=0x7f080265;
  public static final int icon_self_car=0x7f080266;
  public static final int icon_send_area=0x7f080267;
  public static final int icon_send_area_checked=0x7f080268;
  public static final int icon_send_call=0x7f080269;
  public static final int icon_send_head=0x7f08026a;
  public static final int icon_send_start=0x7f08026b;
  public static final int icon_send_station=0x7f08026c;
  public static final int icon_send_station_large=0x7f08026d;
  public static final int icon_service_2=0x7f08026e;
  public static final int icon_service_area=0x7f08026f;
  public static final int icon_service_money_self=0x7f080270;
  public static final int icon_service_peccancy=0x7f080271;
  public static final int icon_service_tel_num=0x7f080272;
  public static final int icon_share=0x7f080273;
  public static final int icon_share_2=0x7f080274;
  public static final int icon_share_white=0x7f080275;
  public static final int icon_start_2=0x7f080276;
  public static final int icon_static_loadding=0x7f080277;
  public static final int icon_station_black=0x7f080278;
  public static final int icon_station_default=0x7f080279;
  public static final int icon_success_1=0x7f08027a;
  public static final int icon_tack_photo=0x7f08027b;
  public static final int icon_take=0x7f08027c;
  public static final int icon_take_1=0x7f08027d;
  public static final int icon_take_2=0x7f08027e;
  public static final int icon_take_photo=0x7f08027f;
  public static final int icon_time=0x7f080280;
  public static final int icon_time_2=0x7f080281;
  public static final int icon_time_3=0x7f080282;
  public static final int icon_time_end=0x7f080283;
  public static final int icon_time_start=0x7f080284;
  public static final int icon_tip_1=0x7f080285;
  public static final int icon_tip_orange=0x7f080286;
  public static final int icon_tip_safe=0x7f080287;
  public static final int icon_tips_close_dialog=0x7f080288;
  public static final int icon_tips_fence=0x7f080289;
  public static final int icon_title_search=0x7f08028a;
  public static final int icon_tokio=0x7f08028b;
  public static final int icon_top_up_selected=0x7f08028c;
  public static final int icon_unchecked=0x7f08028d;
  public static final int icon_unpleased_1=0x7f08028e;
  public static final int icon_unpleased_2=0x7f08028f;
  public static final int icon_unpleased_3=0x7f080290;
  public static final int icon_unpleased_4=0x7f080291;
  public static final int icon_unselect_circle=0x7f080292;
  public static final int icon_unselect_circle_2=0x7f080293;
  public static final int icon_use_explain=0x7f080294;
  public static final int icon_using_lock=0x7f080295;
  public static final int icon_using_unlock=0x7f080296;
  public static final int icon_voice=0x7f080297;
  public static final int icon_warning_2=0x7f080298;
  public static final int icon_wechat=0x7f080299;
  public static final int icon_weixin=0x7f08029a;
  public static final int icon_white_cancel_circle=0x7f08029b;
  public static final int icon_white_i_circle=0x7f08029c;
  public static final int icon_whole=0x7f08029d;
  public static final int icon_wodeyuyue=0x7f08029e;
  public static final int icon_wx_login=0x7f08029f;
  public static final int icon_zhifubao=0x7f0802a0;
  /**
   * This is the last icon_ field, at 0x7f0802a1. The next field, ilovefunshare, takes 0x7f0802a2,
   * and image_ fields begin at 0x7f0802a3, following the order "icon" < "ilov" < "imag" ('c' < 'l'
   * < 'm').
   */
  public static final int icon_zhimaxinyong=0x7f0802a1;
  public static final int ilovefunshare=0x7f0802a2;
  /**
   * The image_ run holds 41 fields from 0x7f0802a3 to 0x7f0802cb. It comes entirely before the
   * img_ run because "ima" sorts before "img" ('a' below 'g').
   */
  public static final int image_car_cer=0x7f0802a3;
  public static final int image_car_default=0x7f0802a4;
  public static final int image_cartype_default=0x7f0802a5;
  public static final int image_dashboard=0x7f0802a6;
  public static final int image_dashboard_simple=0x7f0802a7;
  public static final int image_default_m=0x7f0802a8;
  public static final int image_demo_ali=0x7f0802a9;
  public static final int image_demo_wx=0x7f0802aa;
  public static final int image_driver_card_1=0x7f0802ab;
  public static final int image_driver_card_1_1=0x7f0802ac;
  public static final int image_driver_card_1_2=0x7f0802ad;
  public static final int image_driver_card_2=0x7f0802ae;
  public static final int image_face=0x7f0802af;
  /**
   * Base and _old variants alternate here: _1 is 0x7f0802b0, _1_old is 0x7f0802b1, _2 is
   * 0x7f0802b2, and so on to _3_old at 0x7f0802b5. _4, _5 and _6 have no _old variant and step by
   * one, from 0x7f0802b6 to 0x7f0802b8. A frame at index k is 0x7f0802b0 + 2(k - 1) for k from 1
   * to 3 but follows a different rule after that, so one arithmetic rule cannot reach all six.
   */
  public static final int image_gui_1=0x7f0802b0;
  public static final int image_gui_1_old=0x7f0802b1;
  public static final int image_gui_2=0x7f0802b2;
  public static final int image_gui_2_old=0x7f0802b3;
  public static final int image_gui_3=0x7f0802b4;
  public static final int image_gui_3_old=0x7f0802b5;
  public static final int image_gui_4=0x7f0802b6;
  public static final int image_gui_5=0x7f0802b7;
  public static final int image_gui_6=0x7f0802b8;
  public static final int image_id_card_1=0x7f0802b9;
  public static final int image_id_card_2=0x7f0802ba;
  public static final int image_invite_money_bg=0x7f0802bb;
  public static final int image_login_logo=0x7f0802bc;
  public static final int image_newer_1=0x7f0802bd;
  public static final int image_newer_2=0x7f0802be;
  public static final int image_newer_3=0x7f0802bf;
  public static final int image_no_car=0x7f0802c0;
  public static final int image_no_deposit=0x7f0802c1;
  public static final int image_no_detail=0x7f0802c2;
  public static final int image_no_invoice=0x7f0802c3;
  public static final int image_no_net=0x7f0802c4;
  public static final int image_no_order=0x7f0802c5;
  public static final int image_no_peccancy=0x7f0802c6;
  public static final int image_update=0x7f0802c7;
  public static final int image_user_menu_default=0x7f0802c8;
  public static final int image_weixin_band_0=0x7f0802c9;
  public static final int image_weixin_band_2=0x7f0802ca;
  public static final int image_weixin_band_3=0x7f0802cb;
  /**
   * The img_ run holds 33 fields from 0x7f0802cc to 0x7f0802ec. Its members are reached only
   * through their names, since their position in the run depends on spelling, as the condition and
   * guide entries below show.
   */
  public static final int img_adjust_price=0x7f0802cc;
  public static final int img_chuxingka=0x7f0802cd;
  public static final int img_circle_forbidden=0x7f0802ce;
  public static final int img_close_lighten=0x7f0802cf;
  /**
   * These four names sort alphabetically by their spelled-out numbers, not by number: four
   * (0x7f0802d0), one (0x7f0802d1), three (0x7f0802d2), two (0x7f0802d3). Adding an index to
   * img_condition_one would pick the wrong image for each step after the first. A lookup from step
   * number to constant has to be written out in full.
   */
  public static final int img_condition_four=0x7f0802d0;
  public static final int img_condition_one=0x7f0802d1;
  public static final int img_condition_three=0x7f0802d2;
  public static final int img_condition_two=0x7f0802d3;
  public static final int img_default=0x7f0802d4;
  public static final int img_default_car=0x7f0802d5;
  public static final int img_delete_tips=0x7f0802d6;
  public static final int img_face_normal=0x7f0802d7;
  public static final int img_girl_justify=0x7f0802d8;
  /**
   * Unpadded digits sort as text: img_guide_1 is 0x7f0802d9, img_guide_10 is 0x7f0802da, and
   * img_guide_2 is 0x7f0802db. For k from 2 to 9, img_guide_k equals 0x7f0802d9 + k, e.g. _9 is
   * 0x7f0802e2. But _10 sits at 0x7f0802d9 + 1, right after _1. A pager that shows the guides in
   * numeric order by adding to img_guide_1 would show _10 second.
   */
  public static final int img_guide_1=0x7f0802d9;
  public static final int img_guide_10=0x7f0802da;
  public static final int img_guide_2=0x7f0802db;
  public static final int img_guide_3=0x7f0802dc;
  public static final int img_guide_4=0x7f0802dd;
  public static final int img_guide_5=0x7f0802de;
  public static final int img_guide_6=0x7f0802df;
  public static final int img_guide_7=0x7f0802e0;
  public static final int img_guide_8=0x7f0802e1;
  public static final int img_guide_9=0x7f0802e2;
  public static final int img_license_n=0x7f0802e3;
  public static final int img_license_u=0x7f0802e4;
  public static final int img_no_car=0x7f0802e5;
  public static final int img_record_bg_check=0x7f0802e6;
  public static final int img_record_bg_uncheck=0x7f0802e7;
  public static final int img_record_loading=0x7f0802e8;
  public static final int img_remind=0x7f0802e9;
  public static final int img_share_redpicket=0x7f0802ea;
  public static final int img_yanzhnegchenggong=0x7f0802eb;
  public static final int img_yanzhnegshibai=0x7f0802ec;
  public static final int info_window_car_bg=0x7f0802ed;
  public static final int infowindow_bg=0x7f0802ee;
  public static final int input_clear_icon=0x7f0802ef;
  public static final int iv_delete_new=0x7f0802f0;
  public static final int journey_card=0x7f0802f1;
  public static final int lead_fee_rule=0x7f0802f2;
  public static final int lead_iv_destination=0x7f0802f3;
  public static final int lead_jiantou=0x7f0802f4;
  public static final int lead_jiantou_up=0x7f0802f5;
  public static final int lead_roger=0x7f0802f6;
  public static final int lead_send_point=0x7f0802f7;
  public static final int left_back=0x7f0802f8;
  public static final int left_font=0x7f0802f9;
  /**
   * The six level_ fields run from 0x7f0802fa to 0x7f0802ff. The seven limit_ fields that follow
   * start at 0x7f080300, another point where the lower half carries past 0xff.
   */
  public static final int level_city_checked_bubble=0x7f0802fa;
  public static final int level_city_unchecked_bubble=0x7f0802fb;
  public static final int level_station_checked_bubble=0x7f0802fc;
  public static final int level_station_text_cheched=0x7f0802fd;
  public static final int level_station_text_uncheched=0x7f0802fe;
  public static final int level_station_unchecked_bubble=0x7f0802ff;
  public static final int limit_double_bridge=0x7f080300;
  public static final int limit_double_bridge_new=0x7f080301;
  public static final int limit_height=0x7f080302;
  public static final int limit_today=0x7f080303;
  public static final int limit_today_new=0x7f080304;
  public static final int limit_tomorrow=0x7f080305;
  public static final int limit_tomorrow_new=0x7f080306;
  /**
   * The 25 liveness_ fields take 0x7f080307 to 0x7f08031f (0x31f - 0x307 + 1 = 25). loading
   * follows at 0x7f080320 because "li" sorts before "lo". Within the run, pairs such as
   * blink_eye_close and blink_eye_open sit next to each other only because of their shared prefix.
   */
  public static final int liveness_blink_eye_close=0x7f080307;
  public static final int liveness_blink_eye_open=0x7f080308;
  public static final int liveness_eye=0x7f080309;
  public static final int liveness_faceppinside=0x7f08030a;
  public static final int liveness_head=0x7f08030b;
  public static final int liveness_head_down=0x7f08030c;
  public static final int liveness_head_left=0x7f08030d;
  public static final int liveness_head_right=0x7f08030e;
  public static final int liveness_head_up=0x7f08030f;
  public static final int liveness_home_closeicon=0x7f080310;
  public static final int liveness_home_loadingicon=0x7f080311;
  public static final int liveness_image_center=0x7f080312;
  public static final int liveness_layout_bottom_tips=0x7f080313;
  public static final int liveness_layout_camera_mask=0x7f080314;
  public static final int liveness_layout_head_mask=0x7f080315;
  public static final int liveness_left=0x7f080316;
  public static final int liveness_mouth=0x7f080317;
  public static final int liveness_mouth_close=0x7f080318;
  public static final int liveness_mouth_open=0x7f080319;
  public static final int liveness_nod_down=0x7f08031a;
  public static final int liveness_nod_up=0x7f08031b;
  public static final int liveness_right=0x7f08031c;
  public static final int liveness_shakehead_left=0x7f08031d;
  public static final int liveness_shakehead_right=0x7f08031e;
  public static final int liveness_surfacemask=0x7f08031f;
  public static final int loading=0x7f080320;
  public static final int loading_1=0x7f080321;
  public static final int loading_2=0x7f080322;
  public static final int location_end=0x7f080323;
  public static final int location_gray_little=0x7f080324;
  public static final int logo=0x7f080325;
  public static final int logo_simple=0x7f080326;
  /**
   * The eleven fields from here share one prefix and run from 0x7f080327 to 0x7f080331. They come
   * after logo_simple (0x7f080326) and before the menu_icon_ run.
   */
  public static final int megvii_liveness_left_shadow=0x7f080327;
  public static final int megvii_liveness_selector_checkbox=0x7f080328;
  public static final int megvii_liveness_selector_start_button=0x7f080329;
  public static final int megvii_liveness_shape_agreement_toast_bg=0x7f08032a;
  public static final int megvii_liveness_shape_dialog_bg=0x7f08032b;
  public static final int megvii_liveness_shape_start_button_disable=0x7f08032c;
  public static final int megvii_liveness_shape_start_button_enable=0x7f08032d;
  public static final int megvii_liveness_shape_start_button_pressed=0x7f08032e;
  public static final int megvii_liveness_shape_toast_bg=0x7f08032f;
  public static final int megvii_liveness_start_button_bg=0x7f080330;
  public static final int megvii_liveness_toast_bg=0x7f080331;
  /**
   * The nine menu_icon_ fields are 0x7f080332 to 0x7f08033a. service comes just before
   * service_little, by the bare-prefix rule.
   */
  public static final int menu_icon_about_us=0x7f080332;
  public static final int menu_icon_coupon=0x7f080333;
  public static final int menu_icon_feedback=0x7f080334;
  public static final int menu_icon_message=0x7f080335;
  public static final int menu_icon_order=0x7f080336;
  public static final int menu_icon_promotion=0x7f080337;
  public static final int menu_icon_service=0x7f080338;
  public static final int menu_icon_service_little=0x7f080339;
  public static final int menu_icon_setting=0x7f08033a;
  public static final int mtrl_snackbar_background=0x7f08033b;
  public static final int mtrl_tabs_default_indicator=0x7f08033c;
  public static final int my_progressbar=0x7f08033d;
  public static final int navigation_empty_icon=0x7f08033e;
  public static final int new_year_btn_bg=0x7f08033f;
  public static final int newer_loook=0x7f080340;
  public static final int next_step_bg=0x7f080341;
  public static final int no_content=0x7f080342;
  public static final int no_feiyong=0x7f080343;
  public static final int no_use_car=0x7f080344;
  public static final int no_weizhang=0x7f080345;
  public static final int no_xingcheng=0x7f080346;
  /**
   * The eleven notification_ fields run from 0x7f080347 to 0x7f080351.
   * notify_panel_notification_icon_bg follows at 0x7f080352, since "notific" sorts before "notify"
   * ('c' below 'y'). So a search by the "notification_" prefix does not find that twelfth,
   * similar-looking field.
   */
  public static final int notification_action_background=0x7f080347;
  public static final int notification_bg=0x7f080348;
  public static final int notification_bg_low=0x7f080349;
  public static final int notification_bg_low_normal=0x7f08034a;
  public static final int notification_bg_low_pressed=0x7f08034b;
  public static final int notification_bg_normal=0x7f08034c;
  public static final int notification_bg_normal_pressed=0x7f08034d;
  public static final int notification_icon_background=0x7f08034e;
  public static final int notification_template_icon_bg=0x7f08034f;
  public static final int notification_template_icon_low_bg=0x7f080350;
  public static final int notification_tile_bg=0x7f080351;
  public static final int notify_panel_notification_icon_bg=0x7f080352;
  public static final int oil_price_new=0x7f080353;
  public static final int onekey_login=0x7f080354;
  public static final int order_head_bg=0x7f080355;
  public static final int pay_feedback=0x7f080356;
  public static final int pay_share=0x7f080357;
  public static final int pay_success_head_bg=0x7f080358;
  public static final int photo_delete=0x7f080359;
  public static final int photo_line=0x7f08035a;
  public static final int photos_botom_bg=0x7f08035b;
  public static final int pic_default_white=0x7f08035c;
  public static final int pointer_center=0x7f08035d;
  public static final int pot_blue=0x7f08035e;
  public static final int pot_green=0x7f08035f;
  public static final int progress_orange_miles=0x7f080360;
  public static final int register_bg=0x7f080361;
  public static final int retry_btn_default=0x7f080362;
  public static final int retry_btn_press=0x7f080363;
  public static final int retry_btn_selector=0x7f080364;
  public static final int right_back=0x7f080365;
  public static final int right_font=0x7f080366;
  public static final int sample_footer_loading=0x7f080367;
  public static final int sample_footer_loading_progress=0x7f080368;
  public static final int save_image_bg=0x7f080369;
  public static final int search_car_point_detail=0x7f08036a;
  public static final int search_car_point_history=0x7f08036b;
  public static final int search_car_scan_map=0x7f08036c;
  public static final int search_car_search=0x7f08036d;
  public static final int search_edit_bg=0x7f08036e;
  public static final int search_icon_grey=0x7f08036f;
  public static final int select_bg=0x7f080370;
  public static final int select_days=0x7f080371;
  public static final int select_rectangle_2=0x7f080372;
  /**
   * The 33 selector_ fields run from 0x7f080373 to 0x7f080393 and sort ahead of send_waiting
   * (0x7f080394), because "sel" is below "sen".
   */
  public static final int selector_box_check_bg=0x7f080373;
  public static final int selector_btn_gray_orange=0x7f080374;
  public static final int selector_button_bg=0x7f080375;
  public static final int selector_check_order_tab=0x7f080376;
  public static final int selector_circle_login=0x7f080377;
  public static final int selector_color_gray_white=0x7f080378;
  public static final int selector_judge_text=0x7f080379;
  public static final int selector_justify=0x7f08037a;
  public static final int selector_login_check_bg=0x7f08037b;
  public static final int selector_new_button_bg=0x7f08037c;
  public static final int selector_press_btn=0x7f08037d;
  public static final int selector_process_circle=0x7f08037e;
  public static final int selector_record_bg=0x7f08037f;
  public static final int selector_round_check_bg=0x7f080380;
  /**
   * This send_mode family has 13 fields, from 0x7f080381 to 0x7f08038d. Suffixes order them as
   * bare, _left, _new, _right, _selected with its variants, _textcolor, then _unselected with its
   * variants. The left and right forms of one state are therefore not adjacent in general:
   * _selected_left is 0x7f080386 and _selected_right is 0x7f080388. Pairing them needs their
   * names.
   */
  public static final int selector_send_mode=0x7f080381;
  public static final int selector_send_mode_left=0x7f080382;
  public static final int selector_send_mode_new=0x7f080383;
  public static final int selector_send_mode_right=0x7f080384;
  public static final int selector_send_mode_selected=0x7f080385;
  public static final int selector_send_mode_selected_left=0x7f080386;
  public static final int selector_send_mode_selected_new=0x7f080387;
  public static final int selector_send_mode_selected_right=0x7f080388;
  public static final int selector_send_mode_textcolor=0x7f080389;
  public static final int selector_send_mode_unselected=0x7f08038a;
  public static final int selector_send_mode_unselected_left=0x7f08038b;
  public static final int selector_send_mode_unselected_left_new=0x7f08038c;
  public static final int selector_send_mode_unselected_right=0x7f08038d;
  public static final int selector_switch=0x7f08038e;
  public static final int selector_switch_circle=0x7f08038f;
  public static final int selector_switch_circle_2=0x7f080390;
  public static final int selector_switch_new=0x7f080391;
  public static final int selector_switch_select=0x7f080392;
  public static final int selector_toggle=0x7f080393;
  public static final int send_waiting=0x7f080394;
  public static final int sensor_icon=0x7f080395;
  public static final int service_black=0x7f080396;
  public static final int service_white=0x7f080397;
  public static final int shadow=0x7f080398;
  public static final int shandian=0x7f080399;
  /**
   * The 104 shape_ fields run from 0x7f08039a to 0x7f080401. The lower half carries from 0x03ff to
   * 0x0400 between shape_tokio_select and shape_tokio_unselect, still a step of exactly one.
   */
  public static final int shape_adjust_price_cancel=0x7f08039a;
  public static final int shape_adjust_price_sure=0x7f08039b;
  public static final int shape_advertising=0x7f08039c;
  public static final int shape_ali_bg=0x7f08039d;
  public static final int shape_back_area=0x7f08039e;
  public static final int shape_benefit_error_bg=0x7f08039f;
  public static final int shape_bg_btn_blue=0x7f0803a0;
  public static final int shape_bg_corner_orange=0x7f0803a1;
  public static final int shape_bg_line_gray9_corner=0x7f0803a2;
  public static final int shape_bg_line_light=0x7f0803a3;
  public static final int shape_bg_next=0x7f0803a4;
  public static final int shape_bg_round_white=0x7f0803a5;
  public static final int shape_bg_white_line_grey=0x7f0803a6;
  public static final int shape_bg_white_line_orange=0x7f0803a7;
  public static final int shape_brief_bg=0x7f0803a8;
  public static final int shape_btn_l_round_bg=0x7f0803a9;
  public static final int shape_btn_line_grey=0x7f0803aa;
  public static final int shape_btn_line_grey_5=0x7f0803ab;
  public static final int shape_btn_line_orange_light=0x7f0803ac;
  public static final int shape_button_line_bg=0x7f0803ad;
  public static final int shape_button_normal_bg=0x7f0803ae;
  public static final int shape_camera_bg=0x7f0803af;
  public static final int shape_cancel=0x7f0803b0;
  public static final int shape_car_tag=0x7f0803b1;
  public static final int shape_car_tag_gray=0x7f0803b2;
  public static final int shape_car_tag_green=0x7f0803b3;
  public static final int shape_car_type=0x7f0803b4;
  public static final int shape_cer_first=0x7f0803b5;
  public static final int shape_cer_two=0x7f0803b6;
  public static final int shape_ciecle_gray_line=0x7f0803b7;
  public static final int shape_circle_line_3=0x7f0803b8;
  public static final int shape_circle_orange=0x7f0803b9;
  public static final int shape_colorful_light_bg=0x7f0803ba;
  public static final int shape_desc=0x7f0803bb;
  public static final int shape_dialog_bg=0x7f0803bc;
  public static final int shape_divider_line=0x7f0803bd;
  public static final int shape_dot_blue=0x7f0803be;
  public static final int shape_dot_green=0x7f0803bf;
  public static final int shape_edit=0x7f0803c0;
  public static final int shape_edit_nolocation=0x7f0803c1;
  public static final int shape_end_dash_camera_bg=0x7f0803c2;
  public static final int shape_envaluate_fee=0x7f0803c3;
  public static final int shape_envaluate_item=0x7f0803c4;
  public static final int shape_face_scan=0x7f0803c5;
  public static final int shape_find_car=0x7f0803c6;
  public static final int shape_green_dot=0x7f0803c7;
  public static final int shape_handler_authorize=0x7f0803c8;
  public static final int shape_handler_bg=0x7f0803c9;
  public static final int shape_incharge_coupon=0x7f0803ca;
  public static final int shape_infowindow_bg=0x7f0803cb;
  public static final int shape_justify_checked=0x7f0803cc;
  public static final int shape_justify_edit=0x7f0803cd;
  public static final int shape_justify_normal=0x7f0803ce;
  public static final int shape_left_round_white=0x7f0803cf;
  public static final int shape_line2_orange_corner=0x7f0803d0;
  public static final int shape_line_69=0x7f0803d1;
  public static final int shape_line_c9_round=0x7f0803d2;
  public static final int shape_line_circle_3=0x7f0803d3;
  public static final int shape_line_d3=0x7f0803d4;
  public static final int shape_line_e0=0x7f0803d5;
  public static final int shape_line_full_green_3=0x7f0803d6;
  public static final int shape_line_full_orange_2=0x7f0803d7;
  public static final int shape_line_gray_1=0x7f0803d8;
  public static final int shape_line_gray_c_circle=0x7f0803d9;
  public static final int shape_line_gray_df=0x7f0803da;
  public static final int shape_line_gray_df_cirlce=0x7f0803db;
  public static final int shape_line_gray_orange=0x7f0803dc;
  public static final int shape_line_orange_1=0x7f0803dd;
  public static final int shape_line_orange_circle=0x7f0803de;
  public static final int shape_line_orange_full=0x7f0803df;
  public static final int shape_login_btn_bg=0x7f0803e0;
  public static final int shape_login_btn_bg_share=0x7f0803e1;
  public static final int shape_login_btn_bg_valid=0x7f0803e2;
  public static final int shape_login_button=0x7f0803e3;
  public static final int shape_menu_separate=0x7f0803e4;
  public static final int shape_message_bg=0x7f0803e5;
  public static final int shape_mode_switch_btn_bg=0x7f0803e6;
  public static final int shape_new_button_bg=0x7f0803e7;
  public static final int shape_order_line_x=0x7f0803e8;
  public static final int shape_order_right_now=0x7f0803e9;
  public static final int shape_order_round_ff=0x7f0803ea;
  public static final int shape_park_bg=0x7f0803eb;
  public static final int shape_pay_bg=0x7f0803ec;
  public static final int shape_process_checked=0x7f0803ed;
  public static final int shape_process_unchecked=0x7f0803ee;
  public static final int shape_progress_bg=0x7f0803ef;
  public static final int shape_progress_bg_custom=0x7f0803f0;
  public static final int shape_progress_color=0x7f0803f1;
  public static final int shape_progress_miles=0x7f0803f2;
  public static final int shape_progress_rate=0x7f0803f3;
  public static final int shape_progress_white=0x7f0803f4;
  public static final int shape_receipt_elect=0x7f0803f5;
  public static final int shape_receipt_paper=0x7f0803f6;
  public static final int shape_refresh=0x7f0803f7;
  public static final int shape_reload_btn_bg=0x7f0803f8;
  public static final int shape_search_edit_bg=0x7f0803f9;
  public static final int shape_search_edit_bg_gray=0x7f0803fa;
  public static final int shape_send_station_bubble=0x7f0803fb;
  public static final int shape_share_bg=0x7f0803fc;
  public static final int shape_toast_bg=0x7f0803fd;
  public static final int shape_tokio=0x7f0803fe;
  public static final int shape_tokio_select=0x7f0803ff;
  public static final int shape_tokio_unselect=0x7f080400;
  public static final int shape_white_line_gray_2=0x7f080401;
  /**
   * The seven share_ fields are 0x7f080402 to 0x7f080408, ordered by the text after the prefix.
   */
  public static final int share_qq=0x7f080402;
  public static final int share_qzone=0x7f080403;
  public static final int share_save=0x7f080404;
  public static final int share_time_line=0x7f080405;
  public static final int share_trace=0x7f080406;
  public static final int share_wechat=0x7f080407;
  public static final int share_weibo=0x7f080408;
  public static final int shibaix=0x7f080409;
  public static final int showcar_tips_bg=0x7f08040a;
  public static final int shuaxin=0x7f08040b;
  public static final int sidebar_background=0x7f08040c;
  /**
   * The down frames are 0x7f08040d to 0x7f08040f and the up frames are 0x7f080410 to 0x7f080412.
   * So slide_up_k = slide_down_k + 3, e.g. 0x7f08040d + 3 = 0x7f080410, because "down" sorts
   * before "up" and each set has three frames. Adding a fourth down frame would break that offset.
   */
  public static final int slide_down_1=0x7f08040d;
  public static final int slide_down_2=0x7f08040e;
  public static final int slide_down_3=0x7f08040f;
  public static final int slide_up_1=0x7f080410;
  public static final int slide_up_2=0x7f080411;
  public static final int slide_up_3=0x7f080412;
  public static final int spring_red=0x7f080413;
  public static final int start_bg=0x7f080414;
  public static final int state_on=0x7f080415;
  public static final int state_wait=0x7f080416;
  public static final int tab_hangshizheng=0x7f080417;
  public static final int title_input_search_black=0x7f080418;
  public static final int title_logo_black=0x7f080419;
  public static final int title_user_icon_black=0x7f08041a;
  public static final int toogle_off=0x7f08041b;
  public static final int toogle_on=0x7f08041c;
  public static final int tooltip_frame_dark=0x7f08041d;
  public static final int tooltip_frame_light=0x7f08041e;
  public static final int trace_bg=0x7f08041f;
  public static final int trace_end=0x7f080420;
  public static final int trace_start=0x7f080421;
  public static final int trace_stop=0x7f080422;
  public static final int ts_ic_default_video_img=0x7f080423;
  /**
   * The twelve fields sharing this prefix run from 0x7f080424 to 0x7f08042f (0x42f - 0x424 + 1 =
   * 12). They come after ts_ic_default_video_img and before the upload_ fields.
   */
  public static final int umcsdk_check_image=0x7f080424;
  public static final int umcsdk_load_dot_white=0x7f080425;
  public static final int umcsdk_login_btn_bg=0x7f080426;
  public static final int umcsdk_mobile_logo=0x7f080427;
  public static final int umcsdk_return_bg=0x7f080428;
  public static final int umcsdk_shanyan_authbackground=0x7f080429;
  public static final int umcsdk_shanyan_btn_normal=0x7f08042a;
  public static final int umcsdk_shanyan_btn_press=0x7f08042b;
  public static final int umcsdk_shanyan_loading_bg=0x7f08042c;
  public static final int umcsdk_shanyan_progress_anim=0x7f08042d;
  public static final int umcsdk_shanyan_progress_bar_states=0x7f08042e;
  public static final int umcsdk_uncheck_image=0x7f08042f;
  public static final int upload_cer_n=0x7f080430;
  public static final int upload_cer_u=0x7f080431;
  /**
   * The six fields with this prefix take 0x7f080432 to 0x7f080437, right after the two upload_cer_
   * fields.
   */
  public static final int upsdk_btn_emphasis_normal_layer=0x7f080432;
  public static final int upsdk_cancel_bg=0x7f080433;
  public static final int upsdk_cancel_normal=0x7f080434;
  public static final int upsdk_cancel_pressed_bg=0x7f080435;
  public static final int upsdk_third_download_bg=0x7f080436;
  public static final int upsdk_update_all_button=0x7f080437;
  public static final int use_car_guide=0x7f080438;
  public static final int warning=0x7f080439;
  public static final int wave_bottom_white=0x7f08043a;
  public static final int weibosdk_common_shadow_top=0x7f08043b;
  public static final int weibosdk_empty_failed=0x7f08043c;
  public static final int weirenzhneg=0x7f08043d;
  public static final int wenhao=0x7f08043e;
  public static final int wheel_bg=0x7f08043f;
  public static final int wheel_val=0x7f080440;
  public static final int yibiaopan=0x7f080441;
  public static final int yirenzhneg=0x7f080442;
  public static final int youxiang=0x7f080443;
  /**
   * This starts the ysf_ run, 270 fields from 0x7f080444 to 0x7f080551 (0x551 - 0x444 + 1 = 270).
   * That is more than any prefix here except icon_. ysf_action_bar_icon_transparent comes first
   * because "ac" sorts before "am".
   */
  public static final int ysf_action_bar_icon_transparent=0x7f080444;
  /**
   * The six amplitude frames are 0x7f080445 to 0x7f08044a, and ysf_amplitude_list follows at
   * 0x7f08044b because the digits 1 to 6 sort below 'l'. With single-digit suffixes, frame k is
   * ysf_amplitude_1 + (k - 1). A seventh frame would sort before _list and take 0x7f08044b, and
   * _list would move up by one.
   */
  public static final int ysf_amplitude_1=0x7f080445;
  public static final int ysf_amplitude_2=0x7f080446;
  public static final int ysf_amplitude_3=0x7f080447;
  public static final int ysf_amplitude_4=0x7f080448;
  public static final int ysf_amplitude_5=0x7f080449;
  public static final int ysf_amplitude_6=0x7f08044a;
  public static final int ysf_amplitude_list=0x7f08044b;
  /**
   * The left list and its three frames take 0x7f08044c to 0x7f08044f, and the right list and its
   * frames take 0x7f080450 to 0x7f080453. So each right field is 4 above its left counterpart,
   * e.g. 0x7f08044d + 4 = 0x7f080451 for frame 1. The offset is just the size of the left set.
   */
  public static final int ysf_audio_animation_list_left=0x7f08044c;
  public static final int ysf_audio_animation_list_left_1=0x7f08044d;
  public static final int ysf_audio_animation_list_left_2=0x7f08044e;
  public static final int ysf_audio_animation_list_left_3=0x7f08044f;
  public static final int ysf_audio_animation_list_right=0x7f080450;
  public static final int ysf_audio_animation_list_right_1=0x7f080451;
  public static final int ysf_audio_animation_list_right_2=0x7f080452;
  public static final int ysf_audio_animation_list_right_3=0x7f080453;
  public static final int ysf_audio_record_end=0x7f080454;
  public static final int ysf_back_evaluator_gradient=0x7f080455;
  public static final int ysf_back_evaluator_score_down_hand=0x7f080456;
  public static final int ysf_back_evaluator_sorce_up_hand=0x7f080457;
  public static final int ysf_back_evaluator_star=0x7f080458;
  public static final int ysf_back_img_msg=0x7f080459;
  public static final int ysf_back_new_message_label=0x7f08045a;
  public static final int ysf_bg_bot_dialog_cancel=0x7f08045b;
  public static final int ysf_bg_bot_product_detail_dialog=0x7f08045c;
  public static final int ysf_bg_product_tag_item=0x7f08045d;
  public static final int ysf_btn_blue_bg_selector=0x7f08045e;
  public static final int ysf_btn_unenable_back=0x7f08045f;
  public static final int ysf_btn_white_blue_bg_selector=0x7f080460;
  public static final int ysf_btn_white_round_bg=0x7f080461;
  public static final int ysf_circle_shape_bg=0x7f080462;
  public static final int ysf_def_avatar_staff=0x7f080463;
  public static final int ysf_def_avatar_user=0x7f080464;
  public static final int ysf_default_shop_logo_dark=0x7f080465;
  public static final int ysf_default_shop_logo_dark1=0x7f080466;
  public static final int ysf_default_shop_logo_light=0x7f080467;
  public static final int ysf_dialog_bg=0x7f080468;
  public static final int ysf_dialog_double_btn_left_bg_selector=0x7f080469;
  public static final int ysf_dialog_double_btn_right_bg_selector=0x7f08046a;
  public static final int ysf_dialog_item_bottom_selector=0x7f08046b;
  public static final int ysf_dialog_item_middle_selector=0x7f08046c;
  public static final int ysf_dialog_item_single_selector=0x7f08046d;
  public static final int ysf_dialog_item_top_selector=0x7f08046e;
  public static final int ysf_emoji_ck_bg=0x7f08046f;
  public static final int ysf_emoji_del=0x7f080470;
  public static final int ysf_emoji_icon=0x7f080471;
  public static final int ysf_emoji_icon_inactive=0x7f080472;
  public static final int ysf_emoji_item_selector=0x7f080473;
  public static final int ysf_evaluation_bubble_btn_submit_bg_selector=0x7f080474;
  public static final int ysf_evaluation_button_bg=0x7f080475;
  public static final int ysf_evaluation_common=0x7f080476;
  public static final int ysf_evaluation_dialog_btn_submit_bg_selector=0x7f080477;
  public static final int ysf_evaluation_dialog_header=0x7f080478;
  public static final int ysf_evaluation_dialog_select_text_bg=0x7f080479;
  public static final int ysf_evaluation_dialog_select_text_bg_selector=0x7f08047a;
  public static final int ysf_evaluation_dissatisfied=0x7f08047b;
  public static final int ysf_evaluation_hand_down_select=0x7f08047c;
  public static final int ysf_evaluation_hand_down_unselect=0x7f08047d;
  public static final int ysf_evaluation_hand_up_select=0x7f08047e;
  public static final int ysf_evaluation_hand_up_unselect=0x7f08047f;
  public static final int ysf_evaluation_remark_border=0x7f080480;
  public static final int ysf_evaluation_satisfied=0x7f080481;
  public static final int ysf_evaluation_star_complete_dark=0x7f080482;
  public static final int ysf_evaluation_star_complete_dark1=0x7f080483;
  public static final int ysf_evaluation_star_complete_light=0x7f080484;
  public static final int ysf_evaluation_star_disabled_dark=0x7f080485;
  public static final int ysf_evaluation_star_disabled_light=0x7f080486;
  public static final int ysf_evaluation_star_enabled_dark=0x7f080487;
  public static final int ysf_evaluation_star_enabled_dark1=0x7f080488;
  public static final int ysf_evaluation_star_enabled_light=0x7f080489;
  public static final int ysf_evaluation_star_level_list_dark=0x7f08048a;
  public static final int ysf_evaluation_star_level_list_light=0x7f08048b;
  public static final int ysf_evaluation_star_select=0x7f08048c;
  public static final int ysf_evaluation_star_unselect=0x7f08048d;
  public static final int ysf_evaluation_tag_bg_selector=0x7f08048e;
  public static final int ysf_evaluation_very_dissatisfied=0x7f08048f;
  public static final int ysf_evaluation_very_satisfied=0x7f080490;
  public static final int ysf_evaluator_back_solve=0x7f080491;
  public static final int ysf_evaluator_btn_first_bg=0x7f080492;
  public static final int ysf_file_download_progress_bar=0x7f080493;
  public static final int ysf_holder_event_btn_bg=0x7f080494;
  public static final int ysf_holder_video_shadow=0x7f080495;
  public static final int ysf_horizontal_refresh=0x7f080496;
  public static final int ysf_human_service_dark1=0x7f080497;
  public static final int ysf_human_service_light=0x7f080498;
  public static final int ysf_ic_action_album=0x7f080499;
  public static final int ysf_ic_action_camera=0x7f08049a;
  public static final int ysf_ic_action_evaluation=0x7f08049b;
  public static final int ysf_ic_action_quit=0x7f08049c;
  public static final int ysf_ic_action_select_video=0x7f08049d;
  public static final int ysf_ic_action_take_video=0x7f08049e;
  public static final int ysf_ic_add_white=0x7f08049f;
  public static final int ysf_ic_arrow_drop_down_white_24dp=0x7f0804a0;
  public static final int ysf_ic_arrow_right=0x7f0804a1;
  public static final int ysf_ic_bot_address=0x7f0804a2;
  public static final int ysf_ic_bot_logistic=0x7f0804a3;
  public static final int ysf_ic_bot_logistic_selector=0x7f0804a4;
  public static final int ysf_ic_bot_order=0x7f0804a5;
  public static final int ysf_ic_bot_shop=0x7f0804a6;
  public static final int ysf_ic_bot_status=0x7f0804a7;
  public static final int ysf_ic_bot_status_fail=0x7f0804a8;
  public static final int ysf_ic_bot_status_success=0x7f0804a9;
  public static final int ysf_ic_cameras_select=0x7f0804aa;
  public static final int ysf_ic_check_white_18dp=0x7f0804ab;
  public static final int ysf_ic_default_video_img=0x7f0804ac;
  public static final int ysf_ic_delete=0x7f0804ad;
  public static final int ysf_ic_delete_right_icon=0x7f0804ae;
  public static final int ysf_ic_dialog_close=0x7f0804af;
  public static final int ysf_ic_emoji_loading=0x7f0804b0;
  public static final int ysf_ic_empty=0x7f0804b1;
  public static final int ysf_ic_evaluator_down_hand_select=0x7f0804b2;
  public static final int ysf_ic_evaluator_down_hand_unselect=0x7f0804b3;
  public static final int ysf_ic_evaluator_star_select=0x7f0804b4;
  public static final int ysf_ic_evaluator_star_unselect=0x7f0804b5;
  public static final int ysf_ic_evaluator_up_hand_select=0x7f0804b6;
  public static final int ysf_ic_evaluator_up_hand_unselect=0x7f0804b7;
  public static final int ysf_ic_failed=0x7f0804b8;
  public static final int ysf_ic_file_download_stop=0x7f0804b9;
  public static final int ysf_ic_gif=0x7f0804ba;
  public static final int ysf_ic_img_msg_back=0x7f0804bb;
  public static final int ysf_ic_input_bottom_add=0x7f0804bc;
  public static final int ysf_ic_input_bottom_img_and_video=0x7f0804bd;
  public static final int ysf_ic_input_emoji_back=0x7f0804be;
  public static final int ysf_ic_input_keyboard_back=0x7f0804bf;
  public static final int ysf_ic_input_voice_back=0x7f0804c0;
  public static final int ysf_ic_leave_message_arrow=0x7f0804c1;
  public static final int ysf_ic_leave_msg_success=0x7f0804c2;
  /**
   * Character codes decide this order: dark (0x7f0804c3), dark1 (0x7f0804c4), dark_disabled
   * (0x7f0804c5), dark_selector (0x7f0804c6), then light (0x7f0804c7). dark1 sorts before
   * dark_disabled because '1' (0x31) is below '_' (0x5F), and dark_disabled sorts before
   * dark_selector because 'd' is below 's'.
   */
  public static final int ysf_ic_menu_close_dark=0x7f0804c3;
  public static final int ysf_ic_menu_close_dark1=0x7f0804c4;
  public static final int ysf_ic_menu_close_dark_disabled=0x7f0804c5;
  public static final int ysf_ic_menu_close_dark_selector=0x7f0804c6;
  public static final int ysf_ic_menu_close_light=0x7f0804c7;
  public static final int ysf_ic_menu_close_light_disabled=0x7f0804c8;
  public static final int ysf_ic_menu_close_light_selector=0x7f0804c9;
  public static final int ysf_ic_menu_more_dark=0x7f0804ca;
  public static final int ysf_ic_menu_more_light=0x7f0804cb;
  public static final int ysf_ic_network_error=0x7f0804cc;
  public static final int ysf_ic_photo_camera_white_24dp=0x7f0804cd;
  public static final int ysf_ic_play_circle_outline_white_48dp=0x7f0804ce;
  public static final int ysf_ic_popup_video_back=0x7f0804cf;
  public static final int ysf_ic_preview_radio_off=0x7f0804d0;
  public static final int ysf_ic_preview_radio_on=0x7f0804d1;
  public static final int ysf_ic_progress_grey=0x7f0804d2;
  public static final int ysf_ic_progress_white=0x7f0804d3;
  public static final int ysf_ic_robot_useful=0x7f0804d4;
  public static final int ysf_ic_robot_useful_selected=0x7f0804d5;
  public static final int ysf_ic_robot_useful_selector=0x7f0804d6;
  public static final int ysf_ic_robot_useless=0x7f0804d7;
  public static final int ysf_ic_robot_useless_selected=0x7f0804d8;
  public static final int ysf_ic_robot_useless_selector=0x7f0804d9;
  public static final int ysf_ic_selected=0x7f0804da;
  public static final int ysf_ic_tigger_btn_transparent=0x7f0804db;
  public static final int ysf_ic_video_pause_btn_back=0x7f0804dc;
  public static final int ysf_ic_video_record_back=0x7f0804dd;
  public static final int ysf_ic_video_record_send=0x7f0804de;
  public static final int ysf_ic_video_record_start=0x7f0804df;
  public static final int ysf_ic_video_record_stop=0x7f0804e0;
  public static final int ysf_ic_video_start_back=0x7f0804e1;
  public static final int ysf_ic_video_start_btn_back=0x7f0804e2;
  public static final int ysf_ic_watch_video_finish_back=0x7f0804e3;
  public static final int ysf_icon_download_pause=0x7f0804e4;
  public static final int ysf_icon_download_resume=0x7f0804e5;
  public static final int ysf_image_placeholder_fail=0x7f0804e6;
  public static final int ysf_image_placeholder_grey=0x7f0804e7;
  public static final int ysf_image_placeholder_loading=0x7f0804e8;
  public static final int ysf_input_bg=0x7f0804e9;
  public static final int ysf_input_bottom_add_blue=0x7f0804ea;
  public static final int ysf_item_product_reselect_back=0x7f0804eb;
  public static final int ysf_leave_msg_add_back=0x7f0804ec;
  public static final int ysf_leave_msg_bg_gray=0x7f0804ed;
  public static final int ysf_leave_msg_item_back=0x7f0804ee;
  public static final int ysf_leave_msg_select_photo_default_back=0x7f0804ef;
  public static final int ysf_list_selector=0x7f0804f0;
  public static final int ysf_list_transparent_selector=0x7f0804f1;
  public static final int ysf_menu_panel_background=0x7f0804f2;
  /**
   * The twelve file-type icons run from 0x7f0804f3 (doc) to 0x7f0804fe (zip), ordered by
   * extension. unknown (0x7f0804fb) is directly followed by unknown_preview (0x7f0804fc). A
   * mapping from file extension to icon has to fall back to one of these two explicitly when an
   * extension has no entry.
   */
  public static final int ysf_message_file_icon_doc=0x7f0804f3;
  public static final int ysf_message_file_icon_jpg=0x7f0804f4;
  public static final int ysf_message_file_icon_key=0x7f0804f5;
  public static final int ysf_message_file_icon_mp3=0x7f0804f6;
  public static final int ysf_message_file_icon_mp4=0x7f0804f7;
  public static final int ysf_message_file_icon_pdf=0x7f0804f8;
  public static final int ysf_message_file_icon_ppt=0x7f0804f9;
  public static final int ysf_message_file_icon_txt=0x7f0804fa;
  public static final int ysf_message_file_icon_unknown=0x7f0804fb;
  public static final int ysf_message_file_icon_unknown_preview=0x7f0804fc;
  public static final int ysf_message_file_icon_xls=0x7f0804fd;
  public static final int ysf_message_file_icon_zip=0x7f0804fe;
  public static final int ysf_message_image_cover_left=0x7f0804ff;
  public static final int ysf_message_image_cover_left_pressed=0x7f080500;
  public static final int ysf_message_image_cover_right=0x7f080501;
  public static final int ysf_message_image_cover_right_pressed=0x7f080502;
  public static final int ysf_message_input_edit_text=0x7f080503;
  public static final int ysf_message_input_edit_text_default=0x7f080504;
  public static final int ysf_message_input_edit_text_disabled=0x7f080505;
  public static final int ysf_message_input_emotion=0x7f080506;
  public static final int ysf_message_input_emotion_pressed=0x7f080507;
  public static final int ysf_message_input_keyboard=0x7f080508;
  public static final int ysf_message_input_keyboard_pressed=0x7f080509;
  public static final int ysf_message_input_plus=0x7f08050a;
  public static final int ysf_message_input_plus_pressed=0x7f08050b;
  public static final int ysf_message_input_record_selector=0x7f08050c;
  public static final int ysf_message_input_voice_normal=0x7f08050d;
  public static final int ysf_message_input_voice_pressed=0x7f08050e;
  public static final int ysf_message_item_clickable_item_indicator=0x7f08050f;
  public static final int ysf_message_item_round_bg=0x7f080510;
  public static final int ysf_message_left_bg_no_padding_selector=0x7f080511;
  public static final int ysf_message_notification_bg=0x7f080512;
  public static final int ysf_message_plus_photo_normal=0x7f080513;
  public static final int ysf_message_plus_photo_pressed=0x7f080514;
  public static final int ysf_message_plus_photo_selector=0x7f080515;
  public static final int ysf_message_quick_entry_item_bg=0x7f080516;
  public static final int ysf_message_right_bg_no_padding_selector=0x7f080517;
  public static final int ysf_message_robot_answer_evaluation_bg=0x7f080518;
  public static final int ysf_message_separator_left=0x7f080519;
  public static final int ysf_message_separator_right=0x7f08051a;
  public static final int ysf_message_unread_news_icon_normal=0x7f08051b;
  public static final int ysf_message_unread_news_icon_pressed=0x7f08051c;
  public static final int ysf_message_unread_news_icon_selector=0x7f08051d;
  public static final int ysf_message_view_bottom=0x7f08051e;
  public static final int ysf_moon_page_selected=0x7f08051f;
  public static final int ysf_moon_page_unselected=0x7f080520;
  public static final int ysf_msg_back_left_selector=0x7f080521;
  public static final int ysf_msg_blue_back_right=0x7f080522;
  public static final int ysf_msg_blue_back_right_press=0x7f080523;
  public static final int ysf_msg_blue_back_rigth_selector=0x7f080524;
  public static final int ysf_msg_white_back_left=0x7f080525;
  public static final int ysf_msg_white_back_left_press=0x7f080526;
  public static final int ysf_msg_white_back_no_padding_left=0x7f080527;
  public static final int ysf_msg_white_back_no_padding_left_press=0x7f080528;
  public static final int ysf_msg_white_back_no_padding_right=0x7f080529;
  public static final int ysf_msg_white_back_no_padding_right_press=0x7f08052a;
  public static final int ysf_msg_white_back_right=0x7f08052b;
  public static final int ysf_msg_white_back_right_press=0x7f08052c;
  public static final int ysf_msg_white_back_right_selector=0x7f08052d;
  public static final int ysf_new_message_notify=0x7f08052e;
  public static final int ysf_photograph_close=0x7f08052f;
  public static final int ysf_play_audio_mode_earphone1=0x7f080530;
  public static final int ysf_play_audio_mode_speaker1=0x7f080531;
  public static final int ysf_progress_bar_grey=0x7f080532;
  public static final int ysf_progress_bar_white=0x7f080533;
  public static final int ysf_progress_dialog_bg=0x7f080534;
  public static final int ysf_ptr_arrow_down=0x7f080535;
  public static final int ysf_ptr_arrow_up=0x7f080536;
  public static final int ysf_record_start=0x7f080537;
  public static final int ysf_record_video=0x7f080538;
  public static final int ysf_recording_alert=0x7f080539;
  public static final int ysf_recording_background=0x7f08053a;
  public static final int ysf_recording_cancel=0x7f08053b;
  public static final int ysf_recording_mic=0x7f08053c;
  public static final int ysf_scrollbar_handle_holo_dark=0x7f08053d;
  public static final int ysf_session_list_entrance_left=0x7f08053e;
  public static final int ysf_session_list_entrance_right=0x7f08053f;
  public static final int ysf_sticker_button_background_normal_layer_list=0x7f080540;
  public static final int ysf_sticker_button_background_pressed_layer_list=0x7f080541;
  public static final int ysf_theme_button_shape=0x7f080542;
  public static final int ysf_title_bar_back_icon=0x7f080543;
  public static final int ysf_title_bar_back_icon_white=0x7f080544;
  public static final int ysf_title_bar_back_selector=0x7f080545;
  public static final int ysf_title_bar_bg=0x7f080546;
  public static final int ysf_title_bar_bg_black=0x7f080547;
  public static final int ysf_unsupport_mime_type=0x7f080548;
  public static final int ysf_video_capture_start_btn=0x7f080549;
  public static final int ysf_video_capture_stop_btn=0x7f08054a;
  public static final int ysf_video_play_icon=0x7f08054b;
  public static final int ysf_video_play_icon_pressed=0x7f08054c;
  public static final int ysf_video_play_icon_selector=0x7f08054d;
  public static final int ysf_video_progress_back=0x7f08054e;
  public static final int ysf_view_pager_indicator_selector=0x7f08054f;
  public static final int ysf_watch_video_download_progress_background=0x7f080550;
  public static final int ysf_watch_video_download_progress_foreground=0x7f080551;
  /**
   * zhifubao is 0x7f080552, or 2131232082 in decimal, one below the final field.
   */
  public static final int zhifubao=0x7f080552;
  /**
   * This is the highest value, 0x7f080553, or 2131232083 in decimal. Its lower half, 0x0553 =
   * 1363, minus the first lower half, 6, plus one gives 1358, the number of fields in the class.
   * Android treats 0 as "no resource", and no field here is 0. Every value is positive as a signed
   * int, because the top byte 0x7f is below 0x80, so comparisons and sorting of these IDs never
   * meet a negative value.
   */
  public static final int zhizhen=0x7f080553;
  /**
   * Declaring this private constructor stops Java from adding its implicit public no-argument one.
   * Together with final, that means no code outside the class can create or subclass it, so the
   * class is only ever used through its static fields.
   */
  private R$drawable() {}
}
