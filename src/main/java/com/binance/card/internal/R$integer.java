/*
 * Holds a short table of named int identifier constants, laid out and used the same way as the id
 * table, with no state and no required order of access. Values rise strictly with the names sorted
 * by character code, from 2131427328 to 2131427363, and every one of them lies above the largest
 * id value, 2131363422. That range means no constant here can equal any constant in the id table.
 */
package com.binance.card.internal;

/**
 * Final with only a private constructor, so its fields are reached statically. Since they are
 * compile-time constants, their values are copied into classes compiled against them.
 */
public final class R$integer {
  /**
   * abc_config_activityDefaultDur and abc_config_activityShortDur hold 2131427328 and 2131427329.
   * The next field jumps to 2131427330 and the one after to 2131427335, so the values are not
   * contiguous.
   */
  public static final int abc_config_activityDefaultDur = 2131427328;

  public static final int abc_config_activityShortDur = 2131427329;

  public static final int app_bar_elevation_anim_duration = 2131427330;

  public static final int bottom_sheet_slide_duration = 2131427335;

  public static final int cancel_button_image_alpha = 2131427336;

  public static final int config_tooltipAnimTime = 2131427337;

  public static final int design_snackbar_text_max_lines = 2131427338;

  public static final int design_tab_indicator_anim_duration_ms = 2131427339;

  /**
   * google_play_services_version (2131427340) is followed by hide_password_duration at 2131427350,
   * a gap of ten that belongs to no field here.
   */
  public static final int google_play_services_version = 2131427340;

  public static final int hide_password_duration = 2131427350;

  public static final int mtrl_badge_max_character_count = 2131427351;

  public static final int mtrl_btn_anim_delay_ms = 2131427352;

  public static final int mtrl_btn_anim_duration_ms = 2131427353;

  public static final int mtrl_calendar_header_orientation = 2131427354;

  public static final int mtrl_calendar_selection_text_lines = 2131427355;

  public static final int mtrl_calendar_year_selector_span = 2131427356;

  public static final int mtrl_card_anim_delay_ms = 2131427357;

  public static final int mtrl_card_anim_duration_ms = 2131427358;

  public static final int mtrl_chip_anim_duration = 2131427359;

  public static final int mtrl_tab_indicator_anim_duration_ms = 2131427360;

  public static final int show_password_duration = 2131427361;

  /**
   * status_bar_notification_info_maxnum takes 2131427363, skipping 2131427362 after
   * show_password_duration's 2131427361.
   */
  public static final int status_bar_notification_info_maxnum = 2131427363;

  /**
   * The private constructor keeps Java from adding a public default one, so the class cannot be
   * instantiated from outside.
   */
  private R$integer() {
  }
}
