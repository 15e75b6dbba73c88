/*
 * Keeps the app's settings in the default shared preferences through extension functions on
 * Context. Private typed getters and setters wrap PreferenceManager, and each public accessor
 * pairs one fixed key string with a default. Every write goes through apply(). Two setters do more
 * than store: setLocale also updates MostAPIParameters.currentLanguage, and setCarParked sends a
 * local broadcast when the parked state flips. A getter and its setter must use the same key
 * literal, or the stored value is no longer found.
 */
package com.zalvatra.mostown.extensions

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zalvatra.mostown.Constants
import com.zalvatra.mostown.MostAPIParameters

import java.util.Locale
import java.util.UUID

private fun Context.getString(key: String, default: String): String {
    // The elvis turns a null result into an empty string, so callers never get null.
    return PreferenceManager.getDefaultSharedPreferences(this).getString(key, default) ?: ""
}

private fun Context.setString(key: String, value: String) {
    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // getter called right after sees the new value.
    PreferenceManager.getDefaultSharedPreferences(this).edit().putString(key, value).apply()
}

private fun Context.getBoolean(key: String, default: Boolean): Boolean {
    // Like the other typed getters, this throws ClassCastException if the key holds a value of
    // another type.
    return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key, default)
}

private fun Context.setBoolean(key: String, value: Boolean) {
    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(key, value).apply()
}

private fun Context.getFloat(key: String, default: Float): Float {
    return PreferenceManager.getDefaultSharedPreferences(this).getFloat(key, default)
}

private fun Context.setFloat(key: String, value: Float) {
    PreferenceManager.getDefaultSharedPreferences(this).edit().putFloat(key, value).apply()
}

private fun Context.getInt(key: String, default: Int): Int {
    return PreferenceManager.getDefaultSharedPreferences(this).getInt(key, default)
}

private fun Context.setInt(key: String, value: Int) {
    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(key, value).apply()
}

private fun Context.getLong(key: String, default: Long): Long {
    return PreferenceManager.getDefaultSharedPreferences(this).getLong(key, default)
}

private fun Context.setLong(key: String, value: Long) {
    PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(key, value).apply()
}

fun Context.setLocale(localeCode: String) {
    Log.d("Camera", localeCode)
    // The shared API language gets the mapped code (for example "cn" becomes "sc"), while the
    // preference keeps the raw locale code for getLocale and getLocaleObject.
    MostAPIParameters.currentLanguage = localeToLanguage(localeCode)
    this.setString("pref_language", localeCode)
}

fun Context.getLocale(): String {
    // Until setLocale runs, this gives "", which getLanguage maps to "tc" and getLocaleObject maps
    // to Traditional Chinese.
    return this.getString("pref_language", "")
}

fun Context.getLanguage(): String {
    return localeToLanguage(this.getLocale())
}

// Unknown or empty locale codes fall back to traditional Chinese
private fun localeToLanguage(localeCode: String): String {
    return when (localeCode) {
        "cn" -> "sc"
        "en" -> "en"
        "zh" -> "tc"
        else -> "tc"
    }
}

fun Context.getLocaleObject(): Locale {
    // "zh", "" and any unknown code all fall to Traditional Chinese, matching localeToLanguage.
    return when (this.getLocale()) {
        "en" -> Locale.ENGLISH
        "cn" -> Locale.SIMPLIFIED_CHINESE
        else -> Locale.TRADITIONAL_CHINESE
    }
}

fun Context.isReceivePush(): Boolean {
    // Push defaults to on until the user stores false.
    return this.getBoolean("pref_receive_push", true)
}

fun Context.setReceivePush(flag: Boolean) {
    this.setBoolean("pref_receive_push", flag)
}

fun Context.hasAskedLocationInSplash(): Boolean {
    return this.getBoolean("pref_asked_location_in_splash", false)
}

fun Context.setAskedLocationInSplash(flag: Boolean) {
    this.setBoolean("pref_asked_location_in_splash", flag)
}

fun Context.getCouponFavoriteList(): String {
    // The favorites are one comma-separated string. It is stored and returned as is, with no
    // parsing or checks here.
    return this.getString("pref_coupon_favorite_list", "")
}

fun Context.setCouponFavoriteList(commaSeparatedId: String) {
    this.setString("pref_coupon_favorite_list", commaSeparatedId)
}

fun Context.getOctopusNumber(): String {
    return this.getString("pref_parking_octopus_number", "")
}

fun Context.setOctopusNumber(octopusNumber: String) {
    this.setString("pref_parking_octopus_number", octopusNumber)
}

fun Context.isCarParked(): Boolean {
    return this.getBoolean("is_car_parked", false)
}

// Notifies local listeners only when the parked state actually changes
fun Context.setCarParked(flag: Boolean) {
    // The old value is read before the write below; otherwise the comparison would always see the
    // new flag.
    val result = this.isCarParked()
    if (result != flag) {
        // LocalBroadcastManager queues the intent for the main looper, so receivers normally run
        // after this function has stored the new flag.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(Constants.BROADCAST_PARKING_RECORD_UPDATED))
    }
    this.setBoolean("is_car_parked", flag)
}

fun Context.getParkingAlarmOn(): Boolean {
    return this.getBoolean("pref_parking_alarm_on", false)
}

fun Context.setParkingAlarmOn(onOff: Boolean) {
    return this.setBoolean("pref_parking_alarm_on", onOff)
}

fun Context.getParkingExpectedTime(): Long {
    // Default is 60 × 60 × 1000 = 3,600,000 ms, which is one hour.
    return this.getLong("pref_parking_alarm_expected_time", 60L * 60L * 1000L)
}

fun Context.setParkingExpectedTime(ms: Long) {
    this.setLong("pref_parking_alarm_expected_time", ms)
}

fun Context.getParkingAlarmOffset(): Long {
    // Default is 15 × 60 × 1000 = 900,000 ms, which is fifteen minutes.
    return this.getLong("pref_parking_alarm_offset", 15L * 60L * 1000L)
}

fun Context.setParkingAlarmOffset(ms: Long) {
    this.setLong("pref_parking_alarm_offset", ms)
}

fun Context.getParkingNoticeEveryHour(): Boolean {
    return this.getBoolean("pref_parking_alarm_every_hour", false)
}

fun Context.setParkingNoticeEveryHour(onOff: Boolean) {
    this.setBoolean("pref_parking_alarm_every_hour", onOff)
}

fun Context.getParkingAlarmEndTime(): Long {
    // Returns 0 until an end time has been stored.
    return this.getLong("pref_parking_alarm_endtime", 0L)
}

fun Context.setParkingAlarmEndTime(ms: Long) {
    this.setLong("pref_parking_alarm_endtime", ms)
}

fun Context.getClubToken(): String {
    // An empty string means no token has been stored.
    return this.getString("pref_club_token", "")
}

fun Context.setClubToken(token: String) {
    this.setString("pref_club_token", token)
}

fun Context.getVerifyingEmail(): String {
    return this.getString("pref_verifying_email", "")
}

fun Context.setVerifyingEmail(email: String) {
    this.setString("pref_verifying_email", email)
}

fun Context.setStickerReminderSeen(flag: Boolean) {
    this.setBoolean("sticker_reminder_seen", flag)
}

fun Context.getStickerReminderSeen(): Boolean {
    return this.getBoolean("sticker_reminder_seen", false)
}

fun Context.setMall(mall: String) {
    this.setString("pref_mall", mall)
}

fun Context.getMall(): String {
    // An empty string means no mall has been chosen yet.
    return this.getString("pref_mall", "")
}

/**
 * This installation's id, made once and kept.
 */
fun Context.getUUID(): String {
    // The first call finds "" and makes a random UUID, which also() stores before it is returned.
    // Every later call then reads back that stored id.
    return this.getString("pref_uuid", "").ifEmpty {
        UUID.randomUUID().toString().also { this.setString("pref_uuid", it) }
    }
}
