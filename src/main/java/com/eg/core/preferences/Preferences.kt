package com.eg.core.preferences

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import com.eg.core.internal.EGCore

/**
 * ● Shared Preferences 관리 및 사용을 위한 SharedPreferences 를 감싸는 클래스 입니다.\
 * SharedPreferences 를 이용하여 데이터를 저장하거나 불러오는 경우 이 클래스를 이용하면 용이 합니다.\
 * \
 * [ 주요 기능 ]\
 * 1. 앱 공용 SharedPreferences file 또는 별도의 SharedPreferences file 을 이용합니다.
 */
class Preferences {
    companion object {
        private const val SUFFIX = ".preferences"

        /**
         * Filled only by the defaultPreferences getter; with() and newPreferences() never read or
         * set it.
         */
        private var instance: Preferences? = null

        /**
         * ● 기본 Preferences 를 반환 합니다.\
         * \
         * [ 설명 ]\
         * 동기화를 위해 @Synchronized 를 이용한 Thread Safe 한 Singleton 형태로 구성 되었습니다.\
         * \
         * @return instance [Preferences]
         */
        @get:JvmStatic
        val defaultPreferences: Preferences
            /**
             * The lock on the getter keeps two threads from both seeing null and each building a
             * separate default instance.
             */
            @Synchronized
            get() {
                if (instance == null) {
                    instance = newPreferences(EGCore.appContext)
                }
                return instance!!
            }

        /**
         * ● 주어진 이름을 가진 SharedPreferences 를 반환 합니다.\
         * \
         * [ 기능 ]\
         * 1. 주어진 [preferencesName] 이 null 인 경우 앱 공용 Preferences 를 반환 합니다.\
         * 2. 주어진 [preferencesName] 이 null 이 아닌 경우 해당 이름의 Preferences 를 반환 합니다.\
         * \
         * @return [Preferences.newPreferences] 에서 반환된 값 반환
         */
        @JvmStatic
        fun with(preferencesName: String? = null): Preferences {
            // Builds a new wrapper on every call without caching it; a null name opens the same
            // file as defaultPreferences.
            return newPreferences(EGCore.appContext, preferencesName)
        }

        /**
         * ● 주어진 Context 와 이름 으로 Preferences 를 생성 및 반환 합니다.\
         * \
         * @return instance [Preferences]
         */
        @JvmStatic
        fun newPreferences(context: Context, name: String? = null) =
            Preferences(context, name)
    }

    private val context: Context
    private lateinit var prefs: SharedPreferences

    /* ─────────────────────────────────────────────────────────────────────── *\
       Constructor region
    \* ─────────────────────────────────────────────────────────────────────── */

    /**
     * @param context Application Context 이어야 함 [context]
     * @param name SharePreferences file name [name]
     */
    private constructor(context: Context, name: String? = null) {
        this.context = context
        // Must be assigned before getSharedPreferences() runs, because that call reads name; read
        // too early, it would be null and the default file would open.
        this.name = name

        // Initiation SharedPreferences
        getSharedPreferences()
    }

    private val name: String?

    /* ─────────────────────────────────────────────────────────────────────── *\
       Preferences file getter
    \* ─────────────────────────────────────────────────────────────────────── */

    private fun getSharedPreferences() {
        // Only the default file gets SUFFIX: package "a.b" gives "a.b.preferences", while a given
        // name "x" opens "x" as it is.
        val prefName = (name ?: context.packageName + SUFFIX)
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    }

    /* ─────────────────────────────────────────────────────────────────────── *\
       Preference access methods
    \* ─────────────────────────────────────────────────────────────────────── */

    /**
     * ● 주어진 키와 값을 이용하여 Preferences 에 데이터를 저장 합니다.\
     * \
     * @param key Preferences 에 저장할 값의 키
     * @param value Preferences 에 저장할 값
     */
    fun write(key: String, value: Any) {
        val eor = prefs.edit()
        // A value of any other type, such as Double, matches no branch, so nothing is stored for
        // that key.
        when (value) {
            is String -> eor.putString(key, value)
            is Int -> eor.putInt(key, value)
            is Long -> eor.putLong(key, value)
            is Float -> eor.putFloat(key, value)
            is Boolean -> eor.putBoolean(key, value)
            is Set<*> -> eor.putStringSet(key, value.map { it.toString() }.toSet())
        }

        // apply() updates memory at once and writes to disk in the background without reporting
        // failure.
        eor.apply()
    }

    /**
     * ● Preferences 내 데이터를 clear 처리 합니다.\
     * 1. 전체 데이터가 삭제 됩니다.
     */
    fun clear() {
        prefs.edit().apply {
            clear()
            apply()
        }
    }

    /**
     * ● Preferences 내 모든 데이터를 반환 합니다.\
     */
    fun all(): MutableMap<String, *> {
        return prefs.all
    }

    /**
     * ● 주어진 OnSharedPreferenceChangeListener 를 등록 합니다.\
     */
    fun registerOnPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) {
        // SharedPreferences keeps listeners weakly, so the caller must hold its own reference or
        // callbacks can stop.
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    /**
     * ● 주어진 OnSharedPreferenceChangeListener 를 등록 해제 합니다.\
     */
    fun unregisterOnPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /* ─────────────────────────────────────────────────────────────────────── *\
       Preference data reading
    \* ─────────────────────────────────────────────────────────────────────── */

    /**
     * ● Preferences 로부터 주어진 key 값에 대한 value 를 반환 합니다.\
     * \
     * @param key Preferences 에 저장되어 있는 값의 키
     * @param defaultValue 저장된 value 가 없을 경우 기본 반환 값 [defaultValue]
     *
     * @return Preferences 에 저장되어 있는 값 혹은 default value
     */
    fun readInt(key: String, defaultValue: Int = -1): Int {
        // Returns -1 both for a missing key and for a stored -1; a key stored with another type
        // makes getInt throw ClassCastException.
        return prefs.getInt(key, defaultValue)
    }

    /**
     * ● Preferences 로부터 주어진 key 값에 대한 value 를 반환 합니다.\
     * \
     * @param key Preferences 에 저장되어 있는 값의 키
     * @param defaultValue 저장된 value 가 없을 경우 기본 반환 값 [defaultValue]
     *
     * @return Preferences 에 저장되어 있는 값 혹은 default value
     */
    fun readLong(key: String, defaultValue: Long = -1L): Long {
        return prefs.getLong(key, defaultValue)
    }

    /**
     * ● Preferences 로부터 주어진 key 값에 대한 value 를 반환 합니다.\
     * \
     * @param key Preferences 에 저장되어 있는 값의 키
     * @param defaultValue 저장된 value 가 없을 경우 기본 반환 값 [defaultValue]
     *
     * @return Preferences 에 저장되어 있는 값 혹은 default value
     */
    fun readFloat(key: String, defaultValue: Float = -1f): Float {
        return prefs.getFloat(key, defaultValue)
    }

    /**
     * ● Preferences 로부터 주어진 key 값에 대한 value 를 반환 합니다.\
     * \
     * @param key Preferences 에 저장되어 있는 값의 키
     * @param defaultValue 저장된 value 가 없을 경우 기본 반환 값 [defaultValue]
     *
     * @return Preferences 에 저장되어 있는 값 혹은 default value
     */
    fun readBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    /**
     * ● Preferences 로부터 주어진 key 값에 대한 value 를 반환 합니다.\
     * \
     * @param key Preferences 에 저장되어 있는 값의 키
     * @param defaultValue 저장된 value 가 없을 경우 기본 반환 값 [defaultValue]
     *
     * @return Preferences 에 저장되어 있는 값 혹은 default value
     */
    fun readString(key: String, defaultValue: String? = null): String? {
        return prefs.getString(key, defaultValue)
    }

    /**
     * ● Preferences 로부터 주어진 key 값에 대한 value 를 반환 합니다.\
     * \
     * @param key Preferences 에 저장되어 있는 값의 키
     * @param defaultValue 저장된 value 가 없을 경우 기본 반환 값 [defaultValue]
     *
     * @return Preferences 에 저장되어 있는 값 혹은 default value
     */
    @SuppressLint("MutatingSharedPrefs")
    fun readStringSet(key: String, defaultValue: Set<String> = emptySet()): Set<String>? {
        // With the non-null default, an absent key returns an empty set; the returned set must not
        // be modified.
        return prefs.getStringSet(key, defaultValue)
    }
}
