/*
 * Exposes one compile-time int constant per raw resource, named after that resource, in the shape
 * of an Android generated R inner class.
 */
package com.zenralix.globalads;

/**
 * The class is final and holds only static constants, so code uses it through its fields alone and
 * cannot subclass it.
 */
public final class R$raw {
  /**
   * Values rise by one per field from this first entry, giving each name a distinct id.
   */
  public static final int ksad_coupon_status_2_anim = 0x7f100006;

  public static final int ksad_coupon_status_5_anim = 0x7f100007;

  public static final int ksad_detail_center_like_anim_new_ui = 0x7f100008;

  public static final int ksad_detail_comment_like_anim_2 = 0x7f100009;

  public static final int ksad_detail_comment_unlike_anim_2 = 0x7f10000a;

  public static final int ksad_detail_guider_slide_left = 0x7f10000b;

  public static final int ksad_detail_guider_slide_up_new = 0x7f10000c;

  public static final int ksad_detail_loading_amin_bottom = 0x7f10000d;

  public static final int ksad_detail_loading_amin_new = 0x7f10000e;

  public static final int ksad_detail_right_button_like_anim_2 = 0x7f10000f;

  public static final int ksad_detail_right_button_unlike_anim_2 = 0x7f100010;

  public static final int ksad_live_author_icon = 0x7f100011;

  public static final int ksad_live_home_entry_icon = 0x7f100012;

  public static final int ksad_page_loading_light_anim = 0x7f100013;

  public static final int kwaiplayer_fragment_shader = 0x7f100014;

  /**
   * Compile-time constants are copied into the calling code when it is compiled, so a changed
   * value here takes effect there only once those callers are rebuilt.
   */
  public static final int kwaiplayer_vertex_shader = 0x7f100015;
}
