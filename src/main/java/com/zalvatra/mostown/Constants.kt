/*
 * Holds the app's shared string and number constants in one object: preference keys, language and
 * locale codes, API phase codes, intent extra keys, request and permission codes, a time span,
 * notification channel ids, bundle keys, dialog ids and broadcast ids. Nothing here holds state or
 * runs logic; the values only matter by being matched elsewhere, so a key string has to stay the
 * same wherever it is written and read. Changing any stored key string leaves values already saved
 * under the old string unreachable.
 */
package com.zalvatra.mostown

object Constants {

    /** preferences */
    const val PREF_LANGUAGE = "pref_language"
    const val PREF_CLUB_TOKEN = "pref_club_token"
    const val PREF_RECEIVE_PUSH = "pref_receive_push"
    const val PREF_LOGGED_IN = "pref_logged_in"
    /**
     * The stored key has no pref_ prefix, unlike most keys in this group, so the constant name and
     * its string cannot be derived from each other.
     */
    const val PREF_IS_CAR_PARKED = "is_car_parked"
    const val PREF_MALL = "pref_mall"
    const val PREF_PARKING_ALARM_ON = "pref_parking_alarm_on"
    const val PREF_PARKING_ALARM_OFFSET = "pref_parking_alarm_offset"
    const val PREF_PARKING_ALARM_EVERYHOUR = "pref_parking_alarm_every_hour"
    const val PREF_PARKING_ALARM_EXPECTED_TIME = "pref_parking_alarm_expected_time"
    const val PREF_PARKING_ALARM_ENDTIME = "pref_parking_alarm_endtime"
    const val PREF_PARKING_OCTOPUS_NUMBER = "pref_parking_octopus_number"
    const val PREF_MEMBER_PROFILE = "pref_member_profile"
    const val PREF_COUPON_FAVORITE_LIST = "pref_coupon_favorite_list"
    const val PREF_ASKED_CLUB_IN_SPLASH = "pref_asked_club_in_splash"
    const val PREF_ASKED_LOCATION_IN_SPLASH = "pref_asked_location_in_splash"
    /**
     * Like PREF_IS_CAR_PARKED, this key string drops the pref_ prefix its constant name suggests.
     */
    const val PREF_STICKER_REMINDER_SEEN = "sticker_reminder_seen"
    const val PREF_VERIFYING_EMAIL = "pref_verifying_email"

    /**
     * language is chosen by users based on the shared preferences
     * locale is used to tell mostAPI what to response
     * */
    const val LANGUAGE_TC = "tc"
    const val LANGUAGE_SC = "sc"
    const val LANGUAGE_EN = "en"
    /**
     * Each LOCALE_ code pairs with the LANGUAGE_ code on the matching row: tc goes with zh, sc
     * with cn, and en with en, so only English uses the same text for both.
     */
    const val LOCALE_TC = "zh"
    const val LOCALE_SC = "cn"
    const val LOCALE_EN = "en"

    /** MOSTAPI Properties */
    const val PHASE_3 = "054"
    const val PHASE_4 = "052"
    const val PHASE_5 = "055"

    /** Utility */
    const val INTENT_URL = "url"
    const val INTENT_HTML = "html"
    const val INTENT_TOOLBAR_TEXT = "toolbar_text"
    const val INTENT_TOOLBAR_IS_CLUB_LOGO = "toolbar_is_logo"
    const val INTENT_CLUB_COUPON_DETAIL = "club_coupon_detail"
    const val INTENT_CLUB_HTML_TYPE = "club_html_type"
    const val INTENT_NOTIFICATION_REDIRECT_TYPE = "notification_redirect_type"
    const val INTENT_NOTIFICATION_REDIRECT_ID = "notification_redirect_id"
    const val INTENT_PHOTO_FRAME = "photo_frame"
    const val INTENT_STICKER = "sticker"
    const val INTENT_STICKER_PHOTO = "sticker_photo"
    const val INTENT_ACTION_BROADCAST_LOGOUT = "Intent_action_broadcast_logoout"

    /**
     * Request codes are matched only by value, so every code in this group is distinct; some of
     * the same numbers reappear among the dialog ids, which form a separate set.
     */
    const val REQUEST_CHECK_LOCATION_SETTINGS = 2001
    const val REQUEST_CODE_QRCODE_SCAN = 2010
    const val REQUEST_SCAN_CLUB_COUPON = 6001
    const val REQUEST_PARKING_ALARM = 5001
    const val REQUEST_SELECT_PHOTOS = 4001
    const val REQUEST_SHARE_STICKER_PHOTO = 3002
    const val REQUEST_SELECT_STICKER_OR_FRAME = 3001
    const val REQUEST_UNLOCK_STICKER = 3003
    const val REQUEST_UNLOCK_PHOTO_FRAME = 3004

    /**
     * Permission codes 1001 to 1003 are kept apart from the request codes above, which start at
     * 2001.
     */
    const val CAMERA_PERMISSION_CODE = 1001
    const val STORAGE_PERMISSION_CODE = 1002
    const val LOCATION_PERMISSION_CODE = 1003

    /**
     * Eight hours in milliseconds: 1000 * 60 * 60 = 3,600,000 per hour, times 8 gives 28,800,000;
     * the L suffix makes the whole constant a Long.
     */
    const val EIGHT_HOURS = 1000 * 60 * 60 * 8L
    /**
     * On Android 8 and later a notification channel is identified by this id, so renaming it
     * creates a new channel rather than changing the old one.
     */
    const val PARKING_NOTIFICATION_CHANNEL_ID = "parkingNotification"
    const val CLUB_NOTIFICATION_CHANNEL_ID = "clubNotification"

    /** BUNDLES */
    const val BUNDLE_BOOLEAN_REG_MEMBER = "Bundle_bool_MOSTRegMemberParams"
    const val BUNDLE_REG_MEMBER_PARAMS = "Bundle_MOSTRegMemberParams"
    const val BUNDLE_BOOLEAN_FORGET_PWD = "Bundle_bool_MOSTForgetPWD"
    const val BUNDLE_MOSTNewsListItem = "Bundle_MOSTNewsListItem"
    const val BUNDLE_OBJ_AUTO_LOGOUT_MSG = "Bundle_obj_AutoLogout_MSG"
    const val BUNDLE_OBJ_MOSTMerchantCategory = "Bundle_obj_MOSTMerchantCategory"
    const val BUNDLE_OBJ_MOSTMerchantsCategoryLists = "Bundle_obj_MOSTMerchantsCategoryLists"
    const val BUNDLE_OBJ_MOSTSurpriseListItem = "Bundle_obj_MOSTSurpriseListItem"
    const val BUNDLE_SET_LANG = "bundle_set_lang"
    const val BUNDLE_STR_URL = "Bundle_str_URL"
    const val BUNDLE_STR_TERMS = "Bundle_str_Terms"
    const val BUNDLE_STR_TITLE = "Bundle_str_Title"
    const val BUNDLE_STR_IMAGE_URL = "Bundle_str_Image_URL"
    const val BUNDLE_STR_COUPON_ID = "Bundle_str_Coupon_ID"
    const val BUNDLE_STR_COUPON_BPID = "Bundle_str_Coupon_BPID"
    const val BUNDLE_BOOL_CLUB_LOGO = "Bundle_bool_Club_Logo"
    const val BUNDLE_BOOLEAN_FROM_PUSH = "Bundle_bool_From_Push"
    const val BUNDLE_STR_RedirectID = "Bundle_str_RedirectID"
    const val BUNDLE_STR_EMAIL = "Bundle_str_Email"
    const val BUNDLE_STR_HTML = "Bundle_str_HTML"

    /** Dialogs */
    const val DIALOG_PARKING_TIME = 2003
    const val DIALOG_PARKING_OFFSET = 2004
    const val DIALOG_CAMERA_DENIED = 2001
    const val DIALOG_STORAGE_DENIED = 2002
    const val DIALOG_CANNOT_LOAD_REGISTRATION_CHOICES = 2005
    const val DIALOG_REGISTER_COMPLETE = 2006
    const val DIALOG_RESEND_EMAIL = 2007
    const val DIALOG_RESEND_EMAIL_COMPLETE = 2008
    const val DIALOG_CHANGE_PASSWORD_SUCCESS = 2009
    const val DIALOG_EDIT_INFO_SUCCESS = 2010
    const val DIALOG_PARKING_NOTIFICATION_REMINDER = 2013
    const val DIALOG_FORCE_UPDATE = 2999
    const val DIALOG_CLUB_COUPON_DETAIL_LOAD_ERROR = 2014
    const val DIALOG_CLUB_COUPON_CONFIRM_START_REDEEM = 2015
    const val DIALOG_CLUB_COUPON_REDEEM_SUCCESS = 2016
    const val DIALOG_CLUB_COUPON_REDEEM_FAIL = 2017
    const val DIALOG_CLUB_REGISTRATION_QUIT_CONFIRM = 2018

    /**
     * Broadcast ids are Strings, not Ints, so they are compared as text and stay separate from the
     * Int request codes even where the digits match.
     */
    const val BROADCAST_LANGUAGE_CHANGE = "3001"
    const val BROADCAST_LOCATION_PERMISSION_GRANTED = "3005"
    const val BROADCAST_PARKING_RECORD_UPDATED = "3006"
    const val BROADCAST_SHOP_UPDATED = "3007"
    const val BROADCAST_FLOOR_PLAN_UPDATED = "3008"
    const val BROADCAST_CRAZY_AD_DOWNLOADED = "3009"
    const val BROADCAST_SHOW_CRAZY_AD_IF_NOT_PAUSE = "3010"
}
