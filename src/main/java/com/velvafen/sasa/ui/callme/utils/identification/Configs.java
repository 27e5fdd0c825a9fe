/*
 * Maps numeric identification status codes to string resource ids for tips shown to the user;
 * getIdentificationTip is a static lookup that keeps no state.
 */
package com.velvafen.sasa.ui.callme.utils.identification;

import com.velvafen.sasa.R;

public class Configs {
  public static int getIdentificationTip(int type) {
    // Any code not listed falls through and returns 0, which is never a valid Android resource id,
    // so callers need to check before looking up the string.
    int resId = 0;
    switch (type) {
      case 1001:
        resId = R.string.b_identification_detection;
        break;
      case 1005:
        resId = R.string.b_identification_too_right;
        break;
      // Several codes share one tip: 1004 and 1006 both give too_left, 1005 and 1007 both give
      // too_right, and 1008 and 1009 both give phone_screen.
      case 1006:
      case 1004:
        resId = R.string.b_identification_too_left;
        break;
      case 1007:
        resId = R.string.b_identification_too_right;
        break;
      case 1008:
        resId = R.string.b_identification_phone_screen;
        break;
      case 1009:
        resId = R.string.b_identification_phone_screen;
        break;
      case 1010:
        resId = R.string.b_identification_too_dark;
        break;
      case 1011:
        resId = R.string.b_identification_too_bright;
        break;
      case 1012:
        resId = R.string.b_identification_too_blur;
        break;
      case 1013:
        resId = R.string.b_identification_too_near;
        break;
      case 1014:
        resId = R.string.b_identification_too_small;
        break;
      case 1016:
        resId = R.string.b_identification_no_face;
        break;
      case 1017:
        resId = R.string.b_identification_mutii_face;
        break;
      case 1018:
        resId = R.string.b_identification_change_attack;
        break;
      case 3001:
        resId = R.string.b_identification_alive;
        break;
      case 3002:
        resId = R.string.b_identification_unalive;
        break;
    }
    return resId;
  }
}
