package com.torvedor.enterprise.android.hcoinsapp;

/**
 * Wrapper class for all resources, in form of nested classes per resource type.
 */
public final class R {
	private R() { // default constructor to prevent instantiation.
	}

	public static final class anim {
		public static int dialog_scale_in=0x7f01001c;
		public static int dialog_scale_out=0x7f01001d;
		public static int dialog_translate_int=0x7f01001e;
		public static int dialog_translate_out=0x7f01001f;
		public static int enter_from_bottom=0x7f010020;
		public static int enter_from_left=0x7f010021;
		public static int enter_from_right=0x7f010022;
		public static int exit_to_bottom=0x7f010024;
		public static int exit_to_left=0x7f010025;
		public static int exit_to_right=0x7f010026;
		public static int no_animation=0x7f01002e;

		private anim() { // default constructor to prevent instantiation.
		} 
	}

	public static final class color {
		public static int black=0x7f060022;
		public static int color_291f10=0x7f060035;
		public static int color_4b3e29=0x7f060036;
		public static int color_56524c=0x7f060037;
		public static int color_6b4700=0x7f060038;
		public static int color_d3b98d=0x7f060039;
		public static int color_eae1da=0x7f06003a;
		public static int color_fafafa=0x7f06003b;
		public static int grey_preview_image=0x7f06005c;
		public static int notification_icon_color=0x7f060087;
		public static int orange=0x7f060088;
		public static int purple_200=0x7f060091;
		public static int purple_500=0x7f060092;
		public static int purple_700=0x7f060093;
		public static int red=0x7f060094;
		public static int teal_200=0x7f0600a1;
		public static int teal_700=0x7f0600a2;
		public static int text_black=0x7f0600a3;
		public static int transparent=0x7f0600a6;
		public static int white=0x7f0600a7;

		private color() { // default constructor to prevent instantiation.
		} 
	}

	public static final class dimen {
		public static int general_0=0x7f070172;
		public static int general_1=0x7f070173;
		public static int general_10=0x7f070174;
		public static int general_11=0x7f070175;
		public static int general_12=0x7f070176;
		public static int general_13=0x7f070177;
		public static int general_14=0x7f070178;
		public static int general_15=0x7f070179;
		public static int general_16=0x7f07017a;
		public static int general_18=0x7f07017b;
		public static int general_2=0x7f07017c;
		public static int general_20=0x7f07017d;
		public static int general_21=0x7f07017e;
		public static int general_22=0x7f07017f;
		public static int general_23=0x7f070180;
		public static int general_24=0x7f070181;
		public static int general_25=0x7f070182;
		public static int general_28=0x7f070183;
		public static int general_3=0x7f070184;
		public static int general_30=0x7f070185;
		public static int general_32=0x7f070186;
		public static int general_34=0x7f070187;
		public static int general_36=0x7f070188;
		public static int general_38=0x7f070189;
		public static int general_4=0x7f07018a;
		public static int general_40=0x7f07018b;
		public static int general_44=0x7f07018c;
		public static int general_48=0x7f07018d;
		public static int general_5=0x7f07018e;
		public static int general_50=0x7f07018f;
		public static int general_54=0x7f070190;
		public static int general_56=0x7f070191;
		public static int general_6=0x7f070192;
		public static int general_64=0x7f070193;
		public static int general_7=0x7f070194;
		public static int general_70=0x7f070195;
		public static int general_8=0x7f070196;
		public static int general_80=0x7f070197;
		public static int general_9=0x7f070198;
		public static int text_size_10=0x7f0701e2;
		public static int text_size_11=0x7f0701e3;
		public static int text_size_12=0x7f0701e4;
		public static int text_size_14=0x7f0701e5;
		public static int text_size_16=0x7f0701e6;
		public static int text_size_17=0x7f0701e7;
		public static int text_size_18=0x7f0701e8;
		public static int text_size_20=0x7f0701e9;
		public static int text_size_22=0x7f0701ea;
		public static int text_size_28=0x7f0701eb;

		private dimen() { // default constructor to prevent instantiation.
		} 
	}

	public static final class drawable {
		public static int bg_qr_code_header=0x7f080059;
		public static int bg_r24_stroke_eae1da=0x7f08005a;
		public static int button_d3b98d_r30_background=0x7f080063;
		public static int button_orange_rounded_background=0x7f080064;
		public static int button_red_rounded_background=0x7f080065;
		public static int button_white_rounded_background=0x7f080066;
		public static int dialog_general_background=0x7f080080;
		public static int drawable_san_box=0x7f080081;
		public static int ic_album_background=0x7f080086;
		public static int ic_browser_close=0x7f080087;
		public static int ic_camera_button=0x7f08008e;
		public static int ic_close_icon=0x7f08008f;
		public static int ic_copy=0x7f080090;
		public static int ic_drawable_info=0x7f080091;
		public static int ic_exclamation_mark=0x7f080092;
		public static int ic_image_placeholder=0x7f080093;
		public static int ic_launcher_background=0x7f080094;
		public static int ic_launcher_foreground=0x7f080095;
		public static int ic_left_return=0x7f080096;
		public static int ic_left_white=0x7f080097;
		public static int ic_member_qr_code=0x7f080098;
		public static int ic_network_error=0x7f08009c;
		public static int ic_network_tips=0x7f08009d;
		public static int ic_notification=0x7f08009e;
		public static int ic_refresh=0x7f08009f;

		private drawable() { // default constructor to prevent instantiation.
		} 
	}

	public static final class font {
		public static int poppins_black=0x7f090000;
		public static int poppins_blackitalic=0x7f090001;
		public static int poppins_bold=0x7f090002;
		public static int poppins_bolditalic=0x7f090003;
		public static int poppins_extrabold=0x7f090004;
		public static int poppins_extrabolditalic=0x7f090005;
		public static int poppins_extralight=0x7f090006;
		public static int poppins_extralightitalic=0x7f090007;
		public static int poppins_italic=0x7f090008;
		public static int poppins_light=0x7f090009;
		public static int poppins_lightitalic=0x7f09000a;
		public static int poppins_medium=0x7f09000b;
		public static int poppins_mediumitalic=0x7f09000c;
		public static int poppins_regular=0x7f09000d;
		public static int poppins_semibold=0x7f09000e;
		public static int poppins_semibolditalic=0x7f09000f;
		public static int poppins_thin=0x7f090010;
		public static int poppins_thinitalic=0x7f090011;

		private font() { // default constructor to prevent instantiation.
		} 
	}

	public static final class id {
		public static int actionBar=0x7f0a002d;
		public static int barcodeScanner=0x7f0a0058;
		public static int bottomActionLayout=0x7f0a0061;
		public static int bottomLayout=0x7f0a0062;
		public static int btnAlbum=0x7f0a006c;
		public static int btnBack=0x7f0a006d;
		public static int btnCancel=0x7f0a006e;
		public static int btnCapture=0x7f0a006f;
		public static int btnConfirm=0x7f0a0070;
		public static int btnRetake=0x7f0a0071;
		public static int btnRight=0x7f0a0072;
		public static int btnUsePhoto=0x7f0a0073;
		public static int content_container=0x7f0a008d;
		public static int ivBack=0x7f0a00f0;
		public static int ivCopy=0x7f0a00f1;
		public static int ivGoForward=0x7f0a00f2;
		public static int ivImg=0x7f0a00f3;
		public static int ivMemberQrCode=0x7f0a00f4;
		public static int ivRefresh=0x7f0a00f5;
		public static int llMemberQrCode=0x7f0a0103;
		public static int lottieLoadingView=0x7f0a0104;
		public static int lottieView=0x7f0a0105;
		public static int main=0x7f0a0107;
		public static int preViewImage=0x7f0a0133;
		public static int previewView=0x7f0a0134;
		public static int toast=0x7f0a0197;
		public static int tvDescription=0x7f0a01a4;
		public static int tvFunction=0x7f0a01a5;
		public static int tvMemberId=0x7f0a01a6;
		public static int tvMemberName=0x7f0a01a7;
		public static int tvMemberNumber=0x7f0a01a8;
		public static int tvOpenApp=0x7f0a01a9;
		public static int tvQrCodeHint=0x7f0a01aa;
		public static int tvTitle=0x7f0a01ab;
		public static int vDescription=0x7f0a01b5;
		public static int vFragmentHome=0x7f0a01b6;
		public static int vGeneralWebviewLayout=0x7f0a01b7;
		public static int vHomeFrameLayout=0x7f0a01b8;
		public static int vImage=0x7f0a01b9;
		public static int vLoading=0x7f0a01ba;
		public static int vPhotoLayout=0x7f0a01bc;
		public static int vTitle=0x7f0a01bd;
		public static int vWebView=0x7f0a01be;

		private id() { // default constructor to prevent instantiation.
		} 
	}

	public static final class layout {
		public static int action_bar_layout=0x7f0d001c;
		public static int activity_home=0x7f0d001e;
		public static int activity_member_qr_code=0x7f0d001f;
		public static int activity_photo_select=0x7f0d0020;
		public static int activity_result_webview=0x7f0d0021;
		public static int activity_scan_code=0x7f0d0022;
		public static int activity_splash=0x7f0d0023;
		public static int dialog_general=0x7f0d0035;
		public static int fragment_camera=0x7f0d0037;
		public static int fragment_camera_preview=0x7f0d0038;
		public static int fragment_webview_container=0x7f0d0039;
		public static int layout_error_tips_dialog=0x7f0d003c;
		public static int layout_network_toast=0x7f0d003d;

		private layout() { // default constructor to prevent instantiation.
		} 
	}

	public static final class mipmap {
		public static int ic_launcher=0x7f0e0000;

		private mipmap() { // default constructor to prevent instantiation.
		} 
	}

	public static final class raw {
		public static int loading_page=0x7f0f0002;
		public static int loading_splash=0x7f0f0003;

		private raw() { // default constructor to prevent instantiation.
		} 
	}

	public static final class string {
		public static int app_name=0x7f10001c;
		public static int com_google_firebase_crashlytics_mapping_file_id=0x7f10002b;
		public static int com_google_firebase_crashlytics_version_control_info=0x7f10002c;
		public static int default_fcm_channel_id=0x7f100042;
		public static int firebase_database_url=0x7f100056;
		public static int gcm_defaultSenderId=0x7f100057;
		public static int google_api_key=0x7f10005b;
		public static int google_app_id=0x7f10005c;
		public static int google_crash_reporting_api_key=0x7f10005d;
		public static int google_storage_bucket=0x7f10005e;
		public static int hld_disable_notification_auth_button=0x7f100060;
		public static int hld_disable_notification_auth_description=0x7f100061;
		public static int hld_disable_notification_auth_title=0x7f100062;
		public static int hld_enable_biometric_auth_button=0x7f100063;
		public static int hld_enable_biometric_auth_description=0x7f100064;
		public static int hld_enable_biometric_auth_title=0x7f100065;
		public static int hld_enable_notification_auth_button=0x7f100066;
		public static int hld_enable_notification_auth_description=0x7f100067;
		public static int hld_enable_notification_auth_title=0x7f100068;
		public static int notification_channel_name_en=0x7f100075;
		public static int notification_channel_name_sc=0x7f100076;
		public static int notification_channel_name_tc=0x7f100077;
		public static int project_id=0x7f10007d;

		private string() { // default constructor to prevent instantiation.
		} 
	}

	public static final class style {
		public static int BaseDialog=0x7f1100c4;
		public static int BaseDialogAnimScale=0x7f1100c5;
		public static int BaseDialogAnimTranslate=0x7f1100c6;
		public static int FullScreenPreserveStatusBarDialogTheme=0x7f1100ca;
		public static int PoppinsMedium_Size16=0x7f1100d9;
		public static int PoppinsMedium_Size18=0x7f1100da;
		public static int PoppinsMedium_Size20=0x7f1100db;
		public static int PoppinsRegular_Size14=0x7f1100dc;
		public static int PoppinsRegular_Size16=0x7f1100dd;
		public static int PoppinsSemibold_Size14=0x7f1100de;
		public static int Theme_Hcoins=0x7f11015b;

		private style() { // default constructor to prevent instantiation.
		} 
	}

	public static final class xml {
		public static int backup_rules=0x7f130000;
		public static int data_extraction_rules=0x7f130001;
		public static int file_paths=0x7f130002;
		public static int network_security_config=0x7f130004;

		private xml() { // default constructor to prevent instantiation.
		} 
	}
}
