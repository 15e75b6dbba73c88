/*
 * Holds the app's display language (simplified Chinese, traditional Chinese or English) and serves
 * localized strings from a JSON key/value table held in memory. initializationLanguageResources
 * must run before updateIfLanguageChanged, setNoFollowSystemLanguageChange or setLanguageType,
 * because those use the lateinit LanguageSP it creates. It picks the saved choice, or derives one
 * from the system locale, and sets the default Locale. Tables are read from a file in the cache
 * directory first and from the bundled asset second, then stored in usingJsonObject for get().
 * setLanguageType swaps the table, broadcasts LANGUAGE_CHANGE_ACTION, saves the code and refreshes
 * LanguageHelper's context.
 */
package com.torvedor.enterprise.android.hcoinsapp.util.language

import android.content.Context
import android.content.SharedPreferences
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvedor.enterprise.android.hcoinsapp.data.remote.repository.UserRepository
import com.torvedor.enterprise.android.hcoinsapp.ext.buildExplicitIntent
import java.io.File
import java.io.FileInputStream
import java.util.Locale

object Language {
    /**
     * The folder and file name combine into relative paths such as "language/tc/language.json",
     * used both under cacheDir and inside assets.
     */
    private const val JSON_FILE_NAME = "language.json"

    private const val FOLDER_PATH_SC = "language/sc/"
    private const val FOLDER_PATH_TC = "language/tc/"
    private const val FOLDER_PATH_EN = "language/en/"

    /**
     * Action of the explicit broadcast that setLanguageType sends after a real switch, so
     * listeners can redraw their text.
     */
    const val LANGUAGE_CHANGE_ACTION = "LANGUAGE_CHANGE_ACTION"

    val LOCALE_SC: Locale = Locale.SIMPLIFIED_CHINESE
    val LOCALE_TC: Locale = Locale.TRADITIONAL_CHINESE
    val LOCALE_EN: Locale = Locale.ENGLISH

    /**
     * These codes are what gets saved in preferences; every parser here maps any code other than
     * the SC or TC one back to EN.
     */
    const val LANGUAGE_CODE_SC = "zh_CN"
    const val LANGUAGE_CODE_TC = "zh_HK"
    const val LANGUAGE_CODE_EN = "en_US"

    const val LANGUAGE_SSO_CODE_SC = "sc"
    const val LANGUAGE_SSO_CODE_TC = "tc"
    const val LANGUAGE_SSO_CODE_EN = "en"

    const val PREFIX_KEY_NATIVE_STORAGE = "language-"

    /**
     * Stays null until a cache or asset file parses; get() triggers loading while it is null and a
     * context is given.
     */
    private var usingJsonObject: JsonObject? = null
    /**
     * EN until initialization picks a type from preferences or the system locale.
     */
    private var languageTypeSetting: LanguageType = LanguageType.EN
    private lateinit var languageSP: LanguageSP

    private val userRepository = UserRepository()

    enum class LanguageType {
        SC,
        TC,
        EN
    }

    /**
     * With fetchRemoteResource true, no table is loaded here; the first get() call that has a
     * context then re-runs this with false, which loads cache or assets.
     */
    fun initializationLanguageResources(applicationContext: Context, fetchRemoteResource: Boolean = true) {
        LogUtils.d("begin to initialization language resources")
        val context = applicationContext.applicationContext

        languageSP = LanguageSP(context)
        // On first run the system language becomes the saved choice; updateSettingOnly = true only
        // writes the code and refreshes LanguageHelper, leaving table loading to the step below.
        if (!languageSP.hasLanguageSettingBefore()) {
            languageTypeSetting = currentSystemLanguageType()
            LogUtils.d("no language setting was found. using system language type as default: $languageTypeSetting")
            setLanguageType(context, languageTypeSetting, updateSettingOnly = true)
        } else {
            languageTypeSetting = getLastLanguageTypeConfig()
            LogUtils.d("language setting was found. using language type: $languageTypeSetting")
        }

        when (languageTypeSetting) {
            LanguageType.SC -> Locale.setDefault(Locale.SIMPLIFIED_CHINESE)
            LanguageType.TC -> Locale.setDefault(Locale.TRADITIONAL_CHINESE)
            LanguageType.EN -> Locale.setDefault(Locale.ENGLISH)
        }

        val res = context.applicationContext.resources
        val config = res.configuration
        config.setLocale(Locale.getDefault())

        if (!fetchRemoteResource) {
            applyCacheOrAssets(context, languageTypeSetting)
        }
    }

    // LANGUAGE FUNCTION (SINGLE LANGUAGE)

    fun TextView.applyText(key: String?, replaceString: String? = null) {
        this.text = get(key, replaceString, this.context)
    }

    fun AppCompatButton.applyText(key: String?, replaceString: String? = null) {
        this.text = get(key, replaceString, this.context)
    }

    fun getLanguageText(context: Context?, key: String?, replaceString: String? = null): String {
        if (context == null) {
            return ""
        }

        return get(key, replaceString, context)
    }

    /**
     * Because it is an operator, Language["key"] works. A null or empty key gives "", and a
     * missing key returns the key itself, so the UI shows the key name. Every "%@" is replaced,
     * e.g. value "Balance: %@" with replaceString "5" gives "Balance: 5".
     */
    operator fun get(key: String?, replaceString: String? = null, context: Context? = null) : String {
        if (key.isNullOrEmpty()) {
            LogUtils.d("requesting key is NULL or EMPTY, returned string as: \"\"")
            return ""
        }

        // Without a context nothing can be loaded, so lookups return the key unchanged until a
        // table exists.
        if (usingJsonObject == null && context != null) {
            LogUtils.e("Unexpected error, using json object become NULL. re-initialization language resource now")
            initializationLanguageResources(context.applicationContext, false)
        }

        var value = usingJsonObject?.get(key)?.asString

        if (value != null) {
            LogUtils.d("Using language: $languageTypeSetting -- key: $key  Result: $value")
        } else {
            LogUtils.e("Using language: $languageTypeSetting -- key: $key  [NO MATCHING KEY]")
        }

        if (replaceString != null && !value.isNullOrEmpty() && value.contains("%@")) {
            value = value.replace("%@", replaceString)
        }

        return value ?: key
    }

    /**
     * Returns true only when following the system is still allowed and the system locale maps to a
     * type other than the saved one; in that case it switches, reloads and broadcasts.
     */
    fun updateIfLanguageChanged(context: Context) : Boolean {
        if (languageSP.hasNoFollowSystemLanguageChange()) {
            LogUtils.d("no follow system language change")
            return false
        }

        val languageType = currentSystemLanguageType()

        if (getLastLanguageTypeConfig() != languageType) {
            LogUtils.d("language changed, languageType: $languageType")
            setLanguageType(context, languageType, updateSettingOnly = false)
            return true
        }

        return false
    }

    fun setNoFollowSystemLanguageChange() {
        languageSP.saveNoFollowSystemLanguageChange()
    }

    fun getLanguageCodeForRequest() : String {
        LogUtils.d("getLanguageCodeForRequest  >>>  languageType: $languageTypeSetting")
        return when (languageTypeSetting) {
            LanguageType.SC -> LANGUAGE_CODE_SC
            LanguageType.TC -> LANGUAGE_CODE_TC
            LanguageType.EN -> LANGUAGE_CODE_EN
        }
    }

    fun getLanguageCodeForSSO() : String {
        return when (languageTypeSetting) {
            LanguageType.SC -> LANGUAGE_SSO_CODE_SC
            LanguageType.TC -> LANGUAGE_SSO_CODE_TC
            LanguageType.EN -> LANGUAGE_SSO_CODE_EN
        }
    }

    /**
     * The enum name lowercased: "sc", "tc" or "en", the same strings as the SSO codes.
     */
    fun getLanguageCodeForHeader() : String {
        return when (languageTypeSetting) {
            LanguageType.SC -> LanguageType.SC.name.lowercase(Locale.ROOT)
            LanguageType.TC -> LanguageType.TC.name.lowercase(Locale.ROOT)
            LanguageType.EN -> LanguageType.EN.name.lowercase(Locale.ROOT)
        }
    }

    /**
     * set language by LanguageType and reload latest Language
     *
     * @param updateSettingOnly just update flag if true, not reload now (default false)
     */
    fun setLanguageType(context: Context, newType: LanguageType, updateSettingOnly: Boolean = false) {
        // The reload, the broadcast and the locale change run only on a real change of type; the
        // preference write and the LanguageHelper refresh below run on every call, including
        // updateSettingOnly.
        if (!updateSettingOnly && languageTypeSetting != newType) {
            languageTypeSetting = newType
            applyCacheOrAssets(context, newType)
            context.sendBroadcast(context.buildExplicitIntent(LANGUAGE_CHANGE_ACTION))

            when (languageTypeSetting) {
                LanguageType.SC -> Locale.setDefault(LOCALE_SC)
                LanguageType.TC -> Locale.setDefault(LOCALE_TC)
                LanguageType.EN -> Locale.setDefault(LOCALE_EN)
            }

            val res = context.applicationContext.resources
            val config = res.configuration
            config.setLocale(Locale.getDefault())
        }

        val languageCode = when (newType) {
            LanguageType.SC -> LANGUAGE_CODE_SC
            LanguageType.TC -> LANGUAGE_CODE_TC
            LanguageType.EN -> LANGUAGE_CODE_EN
        }

        languageSP.saveLanguageSetting(languageCode)
        LanguageHelper.updateLocalizedContext()
    }

    /**
     * Any code other than zh_CN or zh_HK, unknown ones included, selects English.
     */
    fun setLanguageWithLanguageCode(context: Context, codeString: String) {
        val languageType = when (codeString) {
            LANGUAGE_CODE_SC -> LanguageType.SC
            LANGUAGE_CODE_TC -> LanguageType.TC
            else -> LanguageType.EN
        }

        setLanguageType(context, languageType)
    }

    fun returnJsonStringToNativeStorage(context: Context, key: String) : String {
        // Keeps the text after the first hyphen, e.g. "language-zh_HK" gives "zh_HK"; a key with
        // no hyphen is used whole. The JSON is parsed and re-serialized, so the result is compact
        // whatever the file's formatting. The in-memory table is left unchanged.
        val languageCode = key.split("-", limit = 2).last()

        val languageType = when (languageCode) {
            LANGUAGE_CODE_SC -> LanguageType.SC
            LANGUAGE_CODE_TC -> LanguageType.TC
            else -> LanguageType.EN
        }

        val jsonString = getCachedLanguageFileString(context, languageType) ?: getAssetsLanguageFileString(context, languageType)
        val jsonObject = JsonParser.parseString(jsonString).asJsonObject

        return jsonObject.toString()
    }

    fun returnUserPreferLanguageToNativeStorage() : String {
        val languageString = when (languageTypeSetting) {
            LanguageType.SC -> LANGUAGE_CODE_SC
            LanguageType.TC -> LANGUAGE_CODE_TC
            LanguageType.EN -> LANGUAGE_CODE_EN
        }

        val jsonObject = JsonObject()
        // Produces, for example, {"preferLanguage":"zh_CN"}.
        jsonObject.addProperty("preferLanguage", languageString)

        return jsonObject.toString()
    }

    fun currentLanguageTypeSetting() : LanguageType {
        return languageTypeSetting
    }

    fun currentLanguageLocale() : Locale {
        return when (languageTypeSetting) {
            LanguageType.SC -> Locale.SIMPLIFIED_CHINESE
            LanguageType.TC -> Locale.TRADITIONAL_CHINESE
            LanguageType.EN -> Locale.ENGLISH
        }
    }

    /**
     * The cache wins over assets; the RuntimeException is thrown only when both loaders report
     * failure.
     */
    private fun applyCacheOrAssets(context: Context, languageType: LanguageType) {
        if (!applyCache(context, languageType)) {
            if (!applyAssets(context, languageType)) {
                throw RuntimeException("NO LANGUAGE ASSET FOR $languageType")
            }
        }
    }

    /**
     * Returns false when the cache file is missing or is not a JSON object, leaving
     * usingJsonObject as it was.
     */
    private fun applyCache(context: Context, languageType: LanguageType) : Boolean {
        val jsonString = getCachedLanguageFileString(context, languageType) ?: return false

        LogUtils.d("cache for $languageType loaded!")

        try {
            val jsonObject = JsonParser.parseString(jsonString).asJsonObject
            LogUtils.d("$languageType loaded from CACHE. total keys: ${jsonObject.size()}")
            usingJsonObject = jsonObject
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("ERROR: FAILED TO LOAD CACHE FILE")
            return false
        }

        return true
    }

    private fun applyAssets(context: Context, languageType: LanguageType) : Boolean {
        val jsonString = getAssetsLanguageFileString(context, languageType)

        try {
            val jsonObject = JsonParser.parseString(jsonString).asJsonObject
            LogUtils.d("$languageType loaded from ASSETS. total keys: ${jsonObject.size()}")
            usingJsonObject = jsonObject
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("ERROR: FAILED TO LOAD ASSETS FILE")
            return false
        }

        return true
    }

    /**
     * The path is cacheDir + "/" + folder + file name, e.g. <cacheDir>/language/en/language.json;
     * a directory at that path counts as absent. The bytes are decoded with the platform default
     * charset.
     */
    private fun getCachedLanguageFileString(context: Context, languageType: LanguageType) : String? {
        LogUtils.d("trying to load $languageType from CACHE")

        val file = when (languageType) {
            LanguageType.SC -> File(getCacheFolderBasePath(context) + FOLDER_PATH_SC + JSON_FILE_NAME)
            LanguageType.TC -> File(getCacheFolderBasePath(context) + FOLDER_PATH_TC + JSON_FILE_NAME)
            LanguageType.EN -> File(getCacheFolderBasePath(context) + FOLDER_PATH_EN + JSON_FILE_NAME)
        }

        if (!file.exists() || file.isDirectory) {
            LogUtils.e("cache for $languageType not found")
            return null
        }

        return FileInputStream(file).use {
            String(it.readBytes())
        }
    }

    private fun getAssetsLanguageFileString(context: Context, languageType: LanguageType) : String {
        LogUtils.d("trying to load $languageType from ASSETS")

        val path = when (languageType) {
            LanguageType.SC -> "$FOLDER_PATH_SC$JSON_FILE_NAME"
            LanguageType.TC -> "$FOLDER_PATH_TC$JSON_FILE_NAME"
            LanguageType.EN -> "$FOLDER_PATH_EN$JSON_FILE_NAME"
        }

        return context.assets.open(path).bufferedReader().use {
            it.readText()
        }
    }

    /**
     * With no saved setting, preferences give "", which maps to EN.
     */
    private fun getLastLanguageTypeConfig() : LanguageType {
        return when (languageSP.getLanguageSettingCode()) {
            LANGUAGE_CODE_SC -> LanguageType.SC
            LANGUAGE_CODE_TC -> LanguageType.TC
            else -> LanguageType.EN
        }
    }

    private fun getCacheFolderBasePath(context: Context) : String {
        return context.cacheDir.path + "/"
    }

    /**
     * English wins whatever the region. For other languages, a script tag decides ("Hant" gives
     * TC, "Hans" gives SC). Without a script, the country decides: CN gives SC and TW, the country
     * of Locale.TRADITIONAL_CHINESE, gives TC. So zh_HK with no script gives EN, and any
     * non-English language with country CN gives SC.
     */
    fun currentSystemLanguageType(): LanguageType {
        val current = Locale.getDefault()
        val currentLanguageTag = current.language
        val countryTag = current.country
        val scriptTag = current.script

        if (currentLanguageTag == Locale.ENGLISH.language) {
            return LanguageType.EN
        } else {
            return if (scriptTag.isEmpty()) {
                when (countryTag) {
                    Locale.SIMPLIFIED_CHINESE.country -> LanguageType.SC
                    Locale.TRADITIONAL_CHINESE.country -> LanguageType.TC
                    else -> LanguageType.EN
                }
            } else {
                when (scriptTag) {
                    "Hant" -> LanguageType.TC
                    "Hans" -> LanguageType.SC
                    else -> LanguageType.EN
                }
            }
        }
    }

    /**
     * Wraps the private "language" SharedPreferences file. Writes use apply(), so they reach disk
     * asynchronously but later reads through the same SharedPreferences see them at once.
     */
    private class LanguageSP(applicationContext: Context) {
        private val spFileName = "language"
        private val keyLanguage = "preferLanguage"
        private val keyNoFollowSystemLanguageChange = "KEY_FLAG_NOT_FOLLOW_SYSTEM_LANGUAGE_CHANGE"

        private val sp = applicationContext.getSharedPreferences(spFileName, Context.MODE_PRIVATE)

        fun hasLanguageSettingBefore(): Boolean {
            return sp.contains(keyLanguage)
        }

        fun saveLanguageSetting(code: String) {
            val editor : SharedPreferences.Editor = sp.edit()
            editor.putString(keyLanguage, code)
            editor.apply()
        }

        fun getLanguageSettingCode(): String {
            return sp.getString(keyLanguage, null) ?: ""
        }

        /**
         * Stored as the string "true"; once written, updateIfLanguageChanged stops following
         * system language changes, since this class offers no way to clear it.
         */
        fun saveNoFollowSystemLanguageChange() {
            val editor : SharedPreferences.Editor = sp.edit()
            editor.putString(keyNoFollowSystemLanguageChange, "true")
            editor.apply()
        }

        fun hasNoFollowSystemLanguageChange(): Boolean {
            return sp.getString(keyNoFollowSystemLanguageChange, null) == "true"
        }
    }
}
