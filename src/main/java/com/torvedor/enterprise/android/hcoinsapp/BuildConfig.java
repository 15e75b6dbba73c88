package com.torvedor.enterprise.android.hcoinsapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.rewardsapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 142;
  public static final String VERSION_NAME = "3.1.0";
  public static final String APP_API_DOMAIN_URL = "https://api.rewards.example/api";
  public static final String APP_DOMAIN_URL = "https://m.rewards.example";
  public static final String CLIENT_ID = "YOUR_CLIENT_ID";
  public static final String OAUTH2_AUTH = "https://auth.rewards.example/oauth2/auth";
  public static final String UNIVERSAL_LINK_HOST = "www.rewards.example";
  public static final String UNIVERSAL_REDIRECT_URL = "rewardsapp://redirect";
}
