/*
 * Collects string keys in one object. Each key is a compile-time constant whose value is spelled
 * exactly like its own name, so callers can pass a key by symbol instead of writing the literal.
 * Because these are const val, each value is inlined into the calling code, so changing a value
 * changes what callers send even though the symbol stays the same.
 */
package com.torvedor.enterprise.android.hcoinsapp.util.language

object LanguageKeys {
    /**
     * These camera and receipt-scan keys cover retake and use actions, a scanner title, and an
     * access prompt with a title, a description and two choices.
     */
    const val coinreg_camera_retake_cta = "coinreg_camera_retake_cta"
    const val coinreg_camera_use_cta = "coinreg_camera_use_cta"
    const val coinreg_scanreceipt_camera_title = "coinreg_scanreceipt_camera_title"
    const val coinreg_scanreceipt_enableaccess_desc =
        "coinreg_scanreceipt_enableaccess_desc"
    const val coinreg_scanreceipt_enableaccess_notnow_cta =
        "coinreg_scanreceipt_enableaccess_notnow_cta"
    const val coinreg_scanreceipt_enableaccess_setting_cta =
        "coinreg_scanreceipt_enableaccess_setting_cta"
    const val coinreg_scanreceipt_enableaccess_title =
        "coinreg_scanreceipt_enableaccess_title"
    const val iam_biometric_dontshowagainbtn =
        "iam_biometric_dontshowagainbtn"
    const val iam_countrycode_confirm =
        "iam_countrycode_confirm"
    const val profile_setting_biometric_title =
        "profile_setting_biometric_title"
    const val member_qr_code =
        "member_qr_code"
    const val coinregistration_image_format_content_reminder =
        "coinregistration_image_format_content_reminder"
    const val coinregistration_image_format_error_title =
        "coinregistration_image_format_error_title"
    /**
     * Error keys come in two parallel sets, content and network, and each set has the same three
     * parts: title, description and refresh button.
     */
    const val global_error_content_description = "global_error_content_description"
    const val global_error_content_refreshbtn = "global_error_content_refreshbtn"
    const val global_error_content_title = "global_error_content_title"
    const val global_error_network_description = "global_error_network_description"
    const val global_error_network_refreshbtn = "global_error_network_refreshbtn"
    const val global_error_network_title = "global_error_network_title"

    /**
     * The forced-update set has only a title and a description, while the optional-update set adds
     * later and update buttons.
     */
    const val global_forceupdate_description = "global_forceupdate_description"
    const val global_forceupdate_title = "global_forceupdate_title"
    const val global_linknotfound_description = "global_linknotfound_description"
    const val global_linknotfound_loginbtn = "global_linknotfound_loginbtn"
    const val global_linknotfound_title = "global_linknotfound_title"
    const val global_optionalupdate_description = "global_optionalupdate_description"
    const val global_optionalupdate_laterbtn = "global_optionalupdate_laterbtn"
    const val global_optionalupdate_title = "global_optionalupdate_title"
    const val global_optionalupdate_updatebtn = "global_optionalupdate_updatebtn"

    /**
     * These are member QR keys, and as with every key here, the value must stay spelled exactly
     * like the name.
     */
    const val global_memberqr_id = "global_memberqr_id"
    const val global_memberqr_open_cta = "global_memberqr_open_cta"

    const val global_memberqr_copy_toast = "global_memberqr_copy_toast"

}
