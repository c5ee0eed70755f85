/*
 * Stores the user's profile, settings, and exam, video and background-work state in the default
 * SharedPreferences through one singleton object. Every accessor first calls assurePrefNotNull,
 * which lazily fills the shared prefs and editor fields. Writes go through the setData overloads,
 * and each commits at once; reads go through typed getters that fall back to a default. Maps are
 * kept as Gson JSON strings. Exam start records and pending work requests are packed into
 * delimited strings that the matching save, read and remove methods split and rebuild, and some
 * exam values carry a fixed tag that reads check before returning them.
 */
package com.torratro.domain.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torratro.domain.models.old.SubmittedAnswer
import org.json.JSONObject
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Locale
import java.util.UUID

/**
 * A singleton, so prefs and prefsEditor are shared by every caller in the process, and a value
 * written through any method is seen by all later reads.
 */
object P {
	const val LOCALE_BN = "bn"
	const val LOCALE_EN = "en"
	/**
	 * Storage keys for the default preferences file; renaming one makes previously stored values
	 * unreachable under the new key.
	 */
	private const val PREF_COUNT_LESSONS = "_user_completed_lesson_count"
	private const val PREF_COUNT_QUIZZES = "_user_completed_quiz_count"
	private const val PREF_COUNT_STARS = "_user_achieved_star_count"
	private const val PREF_EMAIL = "_user_email_address"
	private const val PREF_EXAM_ANSWERS = "_exam_answers"
	private const val PREF_EXAM_GROUP_ID = "_exam_group_id"
	private const val PREF_EXAM_ID = "_exam_id"
	private const val PREF_EXAM_STARTED_AT = "_exam_started_at"
	private const val PREF_EXAM_STARTED_AT_VERSION = "_exam_started_at_version"
	private const val PREF_EXAM_STARTED_LOCALLY = "_pref_exam_started_locally"
	private const val PREF_GENDER = "_user_gender"
	private const val PREF_ID = "_user_id"
	private const val PREF_IMAGE_LOAD = "_pref_image_loading"
	private const val PREF_INTRO_SHOWN = "_is_intro_shown"
	private const val PREF_LANG = "_pref_lang"
	private const val PREF_LAST_LOGGED_IN_TIME = "_last_logged_in_time"
	private const val PREF_LATEST_VERSION = "_latest_version"
	private const val PREF_NAME = "_full_user_name"
	private const val PREF_OFFLINE_ANSWERS = "offline-answers"
	private const val PREF_PHONE = "_phone_number"
	private const val PREF_PRO_PIC_URL = "_user_pro_pic_url"
	private const val PREF_SID = "_sid"
	private const val PREF_USERNAME = "_user_name"
	private const val PREF_USER_CLASS = "_user_class"
	private const val PREF_USER_LEVEL = "_user_level"
	private const val PREF_USER_STATS = "_user_stats_json_string"
	private const val PREF_VIDEO_PROGRESS = "video-progress"
	private const val PREF_WORK_REQ_ID = "_pref_work_req_id"

	/**
	 * Filled on first use by assurePrefNotNull and kept for the life of the process.
	 */
	private var prefs: SharedPreferences? = null
	/**
	 * One editor is reused for every write, so each put lands on this same object and is persisted
	 * by the commit that follows it.
	 */
	private var prefsEditor: SharedPreferences.Editor? = null

	/**
	 * Must run before prefs or prefsEditor is dereferenced; the !! in the setData overloads
	 * depends on it. Only the first call's context is used, because later calls skip both
	 * branches.
	 */
	private fun assurePrefNotNull(context: Context) {
		if (prefs == null)
			prefs = PreferenceManager.getDefaultSharedPreferences(context)
		if (prefsEditor == null)
			prefsEditor = prefs!!.edit().apply { apply() }
	}

	/**
	 * Each overload puts one value and commits synchronously, so a getter called right after it
	 * reads the new value.
	 */
	@JvmStatic
	fun setData(context: Context, key: String, data: String) {
		assurePrefNotNull(context)
		prefsEditor!!.putString(key, data)
		prefsEditor!!.commit()
	}

	@JvmStatic
	fun setData(context: Context, key: String, data: Int) {
		assurePrefNotNull(context)
		prefsEditor!!.putInt(key, data)
		prefsEditor!!.commit()
	}

	@JvmStatic
	fun setData(context: Context, key: String, data: Long) {
		assurePrefNotNull(context)
		prefsEditor!!.putLong(key, data)
		prefsEditor!!.commit()
	}

	@JvmStatic
	fun setData(context: Context, key: String, data: Boolean) {
		assurePrefNotNull(context)
		prefsEditor!!.putBoolean(key, data)
		prefsEditor!!.commit()
	}

	/**
	 * The elvis fallback only matters if prefs is null; otherwise the default comes from
	 * SharedPreferences itself when the key is absent.
	 */
	@JvmStatic
	fun getInt(context: Context, key: String, defVal: Int = 0): Int {
		assurePrefNotNull(context)
		return prefs?.getInt(key, defVal) ?: defVal
	}

	@JvmStatic
	fun getLong(context: Context, key: String, defVal: Long): Long {
		assurePrefNotNull(context)
		return prefs?.getLong(key, defVal) ?: defVal
	}

	@JvmStatic
	fun getFloat(context: Context, key: String, defVal: Float): Float {
		assurePrefNotNull(context)
		return prefs?.getFloat(key, defVal) ?: defVal
	}

	@JvmStatic
	fun getBoolean(context: Context, key: String, defVal: Boolean): Boolean {
		assurePrefNotNull(context)
		return prefs?.getBoolean(key, defVal) ?: defVal
	}

	@JvmStatic
	fun getString(context: Context, key: String, defVal: String = ""): String {
		assurePrefNotNull(context)
		return prefs?.getString(key, defVal) ?: defVal
	}

	@JvmStatic
	fun setImageSettings(context: Context, imageSettings: Int) {
		setData(context, PREF_IMAGE_LOAD, imageSettings)
	}

	/**
	 * A stored 0 always blocks loading. A stored 2 allows it only when U.isWifiConnected returns
	 * true. Any other value, including the default of 1 when nothing is stored, allows it.
	 */
	@JvmStatic
	fun isImageLoadingAllowed(context: Context): Boolean {
		val imageSettings = getImageSettings(context)
		return (imageSettings != 0) &&
		       (imageSettings != 2 || U.isWifiConnected(context))
	}

	@JvmStatic
	fun getImageSettings(context: Context): Int {
		return getInt(context, PREF_IMAGE_LOAD, 1)
	}

	@JvmStatic
	fun setLocale(context: Context, isEn: Boolean) {
		setData(context, PREF_LANG, if (isEn) LOCALE_EN else LOCALE_BN)
	}

	/**
	 * With nothing stored this returns LOCALE_EN, so isLocaleEn is true on a fresh install.
	 */
	@JvmStatic
	fun getLocale(context: Context): String {
		return getString(context, PREF_LANG, LOCALE_EN)
	}

	fun isLocaleEn(context: Context): Boolean {
		return getLocale(context) == LOCALE_EN
	}

	@JvmStatic
	fun setUsername(context: Context, name: String) {
		setData(context, PREF_USERNAME, name)
	}

	@JvmStatic
	fun getUsername(context: Context): String {
		return getString(context, PREF_USERNAME)
	}

	@JvmStatic
	fun setSid(context: Context, name: String) {
		setData(context, PREF_SID, name)
	}

	@JvmStatic
	fun getSid(context: Context): String {
		return getString(context, PREF_SID)
	}

	@JvmStatic
	fun setName(context: Context, name: String) {
		setData(context, PREF_NAME, name)
	}

	@JvmStatic
	fun getName(context: Context): String {
		return getString(context, PREF_NAME)
	}

	@JvmStatic
	fun setPhone(context: Context, phone: String) {
		setData(context, PREF_PHONE, phone)
	}

	@JvmStatic
	fun getPhone(context: Context): String {
		return getString(context, PREF_PHONE)
	}

	@JvmStatic
	fun setEmail(context: Context, email: String) {
		setData(context, PREF_EMAIL, email)
	}

	@JvmStatic
	fun getEmail(context: Context): String {
		return getString(context, PREF_EMAIL)
	}

	@JvmStatic
	fun setGender(context: Context, gender: String) {
		setData(context, PREF_GENDER, gender)
	}

	@JvmStatic
	fun getGender(context: Context): String {
		return getString(context, PREF_GENDER)
	}

	/**
	 * The comparison is case-insensitive and ignores surrounding spaces on both sides, so a stored
	 * " MALE " matches a first C.GENDERS entry of "male" if that entry is spelled that way. With
	 * no gender stored, the empty string matches neither entry.
	 */
	@JvmStatic
	fun isMale(context: Context): Boolean {
		return getString(context, PREF_GENDER).lowercase(Locale.US).trim() == C.GENDERS[0].lowercase(
			Locale.US)
			.trim()
	}

	/**
	 * The same comparison as isMale, against the second entry of C.GENDERS.
	 */
	@JvmStatic
	fun isFemale(context: Context): Boolean {
		return getString(context,
		                 PREF_GENDER).lowercase(Locale.US).trim() == C.GENDERS[1].lowercase(Locale.US).trim()
	}

	@JvmStatic
	fun setUserLevel(context: Context, levelName: String) {
		setData(context, PREF_USER_LEVEL, levelName)
	}

	@JvmStatic
	fun getUserLevel(context: Context): String {
		return getString(context, PREF_USER_LEVEL)
	}

	@JvmStatic
	fun setUserClass(context: Context, userClass: Int) {
		setData(context, PREF_USER_CLASS, userClass)
	}

	@JvmStatic
	fun getUserClass(context: Context): Int {
		return getInt(context, PREF_USER_CLASS)
	}

	@JvmStatic
	fun setProPicUrl(context: Context, proPicUrl: String) {
		setData(context, PREF_PRO_PIC_URL, proPicUrl)
	}

	@JvmStatic
	fun getProPicUrl(context: Context): String {
		return getString(context, PREF_PRO_PIC_URL)
	}

	@JvmStatic
	fun setUserId(context: Context, userId: String) {
		setData(context, PREF_ID, userId)
	}

	@JvmStatic
	fun getUserId(context: Context): String {
		return getString(context, PREF_ID)
	}

	@JvmStatic
	fun setLastLogInTime(context: Context, timeInMillis: Long) {
		setData(context, PREF_LAST_LOGGED_IN_TIME, timeInMillis)
	}

	/**
	 * When no time has been stored, this returns the current time, not zero.
	 */
	@JvmStatic
	fun getLastLogInTime(context: Context): Long {
		return getLong(context, PREF_LAST_LOGGED_IN_TIME, System.currentTimeMillis())
	}

	@JvmStatic
	fun setUserStats(context: Context, userStatJson: JSONObject) {
		setData(context, PREF_USER_STATS, userStatJson.toString())
	}

	@JvmStatic
	fun setUserStats(context: Context, userStatJsonStr: String) {
		setData(context, PREF_USER_STATS, userStatJsonStr)
	}

	@JvmStatic
	fun getUserStats(context: Context): String {
		return getString(context, PREF_USER_STATS)
	}

	@JvmStatic
	fun setLatestVersion(context: Context, version: String) {
		setData(context, PREF_LATEST_VERSION, version)
	}

	@JvmStatic
	fun getLatestVersion(context: Context): String {
		// When nothing is stored, this returns the fixed default string instead of an empty one.
		return getString(context, PREF_LATEST_VERSION, "2.0.0")
	}

	@JvmStatic
	fun setIntroShown(context: Context, isIntroShown: Boolean) {
		setData(context, PREF_INTRO_SHOWN, isIntroShown)
	}

	@JvmStatic
	fun isIntroShown(context: Context): Boolean {
		return getBoolean(context, PREF_INTRO_SHOWN, false)
	}

	// clear everything except isIntroShown
	@JvmStatic
	fun signOut(context: Context) {
		assurePrefNotNull(context)
		// The flag is read before clear() wipes it and written back after the commit; that order
		// is why it survives sign-out while every other key is removed.
		val isIntroShown = isIntroShown(context)
		prefsEditor?.clear()
		prefsEditor?.commit()
		setIntroShown(context, isIntroShown)
	}

	/**
	 * Each field is written with its own commit, so a failure partway through leaves the earlier
	 * fields already saved.
	 */
	fun setLogInInfo(context: Context, joUser: JSONObject) {
		setUserId(context, U.getStringJ(joUser, "id"));
		setName(context, U.getStringJ(joUser, "name"));
		setUsername(context, U.getStringJ(joUser, "username"));
		setSid(context, U.getStringJ(joUser, "sid"));
	}

	/**
	 * The whole map is serialized, so it replaces any answers stored earlier rather than merging
	 * with them.
	 */
	fun setExamAnswers(context: Context, submittedAnswerMap: HashMap<String, SubmittedAnswer>) {
		setData(context, PREF_EXAM_ANSWERS, Gson().toJson(submittedAnswerMap))

	}

	/**
	 * When nothing is stored, getString yields an empty string, which Gson parses to null; this is
	 * why the return type is nullable.
	 */
	fun getExamAnswers(context: Context): HashMap<String, SubmittedAnswer>? {
		val toTypeToken: Type = object : TypeToken<HashMap<String, SubmittedAnswer>?>() {}.type
		return Gson().fromJson(getString(context, PREF_EXAM_ANSWERS), toTypeToken)
	}

	fun setVideoProgress(context: Context, videoProgressMap: HashMap<String, Int>) {
		setData(context, PREF_VIDEO_PROGRESS, Gson().toJson(videoProgressMap))

	}

	/**
	 * Returns null when nothing is stored, in the same way as getExamAnswers.
	 */
	fun getVideoProgress(context: Context): HashMap<String, Int>? {
		val toTypeToken: Type = object : TypeToken<HashMap<String, Int>?>() {}.type
		return Gson().fromJson(getString(context, PREF_VIDEO_PROGRESS), toTypeToken)
	}

	fun setOfflineAnswers(context: Context, offlineAnswerMap: HashMap<String, SubmittedAnswer>) {
		setData(context, PREF_OFFLINE_ANSWERS, Gson().toJson(offlineAnswerMap))
	}

	/**
	 * Returns null when nothing is stored, in the same way as getExamAnswers.
	 */
	fun getOfflineAnswers(context: Context): HashMap<String, SubmittedAnswer>? {
		val toTypeToken: Type = object : TypeToken<HashMap<String, SubmittedAnswer>?>() {}.type
		return Gson().fromJson(getString(context, PREF_OFFLINE_ANSWERS), toTypeToken)
	}

	/**
	 * Skips assurePrefNotNull, so it has an effect only after an earlier call has set prefsEditor;
	 * before that, the ?. chain does nothing.
	 */
	fun clearOfflineAnswers() {
		prefsEditor?.remove(PREF_OFFLINE_ANSWERS)?.commit()
	}

	fun setExamId(context: Context, examId: String) {
		// stored as "<build>_<version>?<examId>"
		setData(context,
			PREF_EXAM_ID,
			"51_2.0.0" + "?" + examId)
	}

	/**
	 * Splitting on "?" puts the tag in arr[0] and the id in arr[1]. For example, a value written
	 * as "51_2.0.0?e7" returns "e7". A value with no "?" or with a different tag returns an empty
	 * string.
	 */
	fun getExamId(context: Context): String {
		val eid = getString(context, PREF_EXAM_ID)

		return if (eid.contains("?")) {
			val arr = eid.split("?")
			if ("51_2.0.0" == arr[0]) arr[1] else ""
		} else ""
	}

	fun setExamGroupId(context: Context, examId: String) {
		setData(context, PREF_EXAM_GROUP_ID, examId)
	}

	fun getExamGroupId(context: Context): String {
		return getString(context, PREF_EXAM_GROUP_ID)
	}

	/**
	 * Writes both the tagged value and the plain key, but getExamStartTime reads only the tagged
	 * one.
	 */
	fun setExamStartTime(context: Context, startedAt: Long) {
		setExamStartTimeForBuild(context, startedAt)
		setData(context, PREF_EXAM_STARTED_AT, startedAt)
	}

	/**
	 * The value comes from getExamStartTimeForBuild, so it is 0 when no start time was stored
	 * under the current tag.
	 */
	fun getExamStartTime(context: Context): Long {
		Lg.d("TIEMDBUG", getExamStartTimeForBuild(context).toString())
		return getExamStartTimeForBuild(context)
	}

	/**
	 * The stored layout is "<time>?<tag>", the reverse of the order used by setExamId, so the tag
	 * is checked in index 1. For example, "123456?51_2.0.0" gives 123456; an empty string, a value
	 * without "?", or a different tag gives 0.
	 */
	fun getExamStartTimeForBuild(context: Context): Long {
		val timeVersion = getString(context, PREF_EXAM_STARTED_AT_VERSION, "")
		Lg.d("P.kt", "@384 saved data = $timeVersion")

		var examStartTime: Long = 0
		if (timeVersion != "") {
			if (timeVersion.contains("?")) {
				val saveTimeArray = timeVersion.split("?")
				if ("51_2.0.0" == saveTimeArray[1]) {

					examStartTime = saveTimeArray[0].toLong()
					return examStartTime
				}
			}
		}
		return examStartTime
	}

	/**
	 * Produces the "<time>?<tag>" form that getExamStartTimeForBuild expects.
	 */
	fun setExamStartTimeForBuild(context: Context, startedAt: Long) {
		setData(context,
			PREF_EXAM_STARTED_AT_VERSION,
			startedAt.toString() + "?" + "51_2.0.0")
	}

	// save always started time with examID string
	fun saveExamStartedLocally(context: Context, examID: String) {
		// Entries are "examId?millis", joined with "_". An empty store gets a single entry, an
		// unknown id is appended, and a known id gets its old entry removed and a fresh one added
		// at the end.
		val prevStartedExamsArray = getString(context, PREF_EXAM_STARTED_LOCALLY, "")

		if (prevStartedExamsArray == "") {
			setData(context,
				PREF_EXAM_STARTED_LOCALLY,
				examID + "?" + System.currentTimeMillis())

		} else if (prevStartedExamsArray.split("_").none { it.substringBefore("?") == examID }) {
			val currExamData = prevStartedExamsArray + "_" + examID + "?" + System.currentTimeMillis()
			setData(context, PREF_EXAM_STARTED_LOCALLY, currExamData)

		} else { // for any change of time we need to find and remove and push new object
			// Example: with "a?100_b?200" stored, saving "a" keeps "b?200" and then appends
			// "a?<now>", so the stored string becomes "b?200_a?<now>".
			val arrExamIdsWithTime = prevStartedExamsArray.split("_")
			val finalArray: ArrayList<String> = arrayListOf()
			for (element in arrExamIdsWithTime) {
				if (element.substringBefore("?") != examID)
					finalArray.add(element)
			}
			finalArray.add(examID + "?" + System.currentTimeMillis())
			setData(context, PREF_EXAM_STARTED_LOCALLY, finalArray.joinToString("_"))

		}
		Lg.d("P.kt", "@408 PREF_EXAM_STARTED_LOCALLY = " + getString(context, PREF_EXAM_STARTED_LOCALLY, ""))
	}

	// entries of the form examId?startedAt
	fun getExamsStartedLocally(context: Context): List<String> {
		// Entries are returned in stored order and are not parsed; callers split each one on "?"
		// themselves.
		val prevStartedExamsArray = getString(context, PREF_EXAM_STARTED_LOCALLY, "")
		Lg.d("P.kt", "@414 PREF_EXAM_STARTED_LOCALLY = " + getString(context, PREF_EXAM_STARTED_LOCALLY, ""))
		val arrExamId = arrayListOf<String>()

		// An empty store returns an empty list instead of a list holding one empty entry.
		if (prevStartedExamsArray != "") {
			if (prevStartedExamsArray.contains("_")) {
				val arr = prevStartedExamsArray.split("_")
				for (row in arr) {
					arrExamId.add(row)
				}
			} else
				arrExamId.add(prevStartedExamsArray)

			Lg.d("P.kt", "@429 getExamsStartedLocally() = ${arrExamId.joinToString(",")}")
			return arrExamId.toList()
		}
		Lg.d("P.kt", "@426 getExamsStartedLocally() = ${arrExamId.joinToString(",")}")
		return arrExamId.toList()

	}

	/**
	 * True when a stored entry's id before "?" equals examId, the same rule saveExamStartedLocally
	 * uses.
	 */
	fun ifExamStartedLocally(context: Context, examId: String): Boolean {
		Lg.d("P.kt", "@434 requested to check if entry exists (isExamStartedLocally) = " + examId)
		val prevStartedExamsArray = getString(context, PREF_EXAM_STARTED_LOCALLY, "")

		// Matches on the id before "?" as a whole, so "e1" does not match an entry for "e12".
		return prevStartedExamsArray.split("_").any { it.substringBefore("?") == examId }
	}

	// remove started time info of the examID when the exam gets submitted
	fun localExamSubmitted(context: Context, examId: String) {
		Lg.d("P.kt", "++++++++++++localExamSubmitted+++++++++++++")
		Lg.d("P.kt", "@448 requested to remove = " + examId)
		val arrExamIds = getExamsStartedLocally(context)
		val finalArray: ArrayList<String> = arrayListOf()
		// Entries are dropped when the id before "?" equals examId, the same rule
		// saveExamStartedLocally uses. The remaining entries are rewritten in their original order.
		for (element in arrExamIds) {
			if (element.substringBefore("?") != examId)
				finalArray.add(element)
		}
		// The store is emptied first and then rewritten with the kept entries; if nothing is left,
		// the joined string is empty, which reads back as no exams started.
		setData(context, PREF_EXAM_STARTED_LOCALLY, "")
		setData(context, PREF_EXAM_STARTED_LOCALLY, finalArray.joinToString("_"))
		Lg.d("P.kt", "@474 final list after removal = " + getString(context, PREF_EXAM_STARTED_LOCALLY, ""))
		Lg.d("P.kt", "++++++++++++localExamSubmitted+++++++++++++")
	}

	// get local started time for exam id
	fun getLocalStartedTime(context: Context, examId: String): String {
		Lg.d("P.kt", "@478 requested to get time for Exam ID = " + examId)
		// Scans every entry and keeps overwriting time on each match, so the last matching entry
		// wins; entries without "?" are skipped. Returns an empty string when no entry matches.
		val arrExamIds = getExamsStartedLocally(context)
		Lg.d("P.kt", "@480 current ExamID array  = " + arrExamIds.joinToString(","))
		var time = ""
		for (element in arrExamIds) {
			if (element.contains("?")) {
				val arrData = element.split("?")
				if (arrData[0] == examId) {
					time = arrData[1]
				}
			}

		}
		Lg.d("P.kt", "@490 returning time for Exam ID = " + examId + " is " + time)
		return time
	}

	/**
	 * Entries are "examID_groupID_workID_time", joined with "?". For example, with "e1_g1_w1_100"
	 * stored, adding e2, g2, w2 and 200 stores "e1_g1_w1_100?e2_g2_w2_200". When time is empty,
	 * the current time in millis is used.
	 */
	fun saveWorkRequestWithDetails(
		context: Context, workID: String, examID: String,
		groupID: String, time: String = "",
	) {
		Lg.d("__SUCWORK__",
			"499->saveWorkRequestWithDetails -> workID= $workID,examID= $examID," +
			"groupID= $groupID,time= $time")
		val prevData = getString(context, PREF_WORK_REQ_ID, "")
		val finalTime = if (time != "") time else System.currentTimeMillis().toString()
		if (prevData != "")
			setData(context,
				PREF_WORK_REQ_ID,
				"$prevData?$examID" + "_" + groupID + "_" + workID + "_" + finalTime)
		else
			setData(context,
				PREF_WORK_REQ_ID,
				"$examID" + "_" + groupID + "_" + workID + "_" + finalTime)

		Lg.d("__SUCWORK__",
			"505->saveWorkRequestWithDetails -> ${getString(context, PREF_WORK_REQ_ID, "")}")

	}

	/**
	 * True only when no work entry is stored at all.
	 */
	fun isWorkRequestWithDetailsEmpty(context: Context): Boolean {
		val prevData = getString(context, PREF_WORK_REQ_ID, "")
		return prevData == ""
	}

	/**
	 * Splits the stored string on "?" into whole entries; a single stored entry with no "?" comes
	 * back as a one-element list.
	 */
	fun getWorkRequestWithDetails(context: Context): ArrayList<String> {
		val prevData = getString(context, PREF_WORK_REQ_ID, "")
		Lg.d("__SUCWORK__",
			"517->isEmptyPrevious Data -> ${prevData.isEmpty()}")
		if (prevData == "")
			return arrayListOf()
		return if (prevData.contains("?"))
			ArrayList(prevData.split("?"))
				.also {
					Lg.d("__SUCWORK__",
						"520->getWorkRequestWithDetails -> ${it.joinToString(",")}")
				}
		else
			arrayListOf(prevData).also {
				Lg.d("__SUCWORK__",
					"525->getWorkRequestWithDetails -> ${it.joinToString(",")}")
			}

	}

	// remove ongoing work with examId and save the remaining entries again
	fun removeWork(context: Context, examID: String) {
		Lg.d("__SUCWORK__", "532->removeWork -> $examID")
		// The list is read before the store is emptied, because the loop below rebuilds the store
		// from it.
		val dataArr = getWorkRequestWithDetails(context)
		// Clearing first lets each kept entry be re-added through saveWorkRequestWithDetails, with
		// its original time passed in field 3 so that time is preserved.
		setData(context, PREF_WORK_REQ_ID, "")
		for (element in dataArr) {
			// The match is on the exam id field, which must equal examID exactly. Field 2 of the
			// entry must parse as a UUID for the cancel call.
			if (element.substringBefore("_") == examID) {
				// cancel work and drop its entry
				Lg.d("__SUCWORK__", "539->removeWork  is matching? -> true")
				// Splitting on "_" gives exam id, group id, work id and time at indexes 0 to 3;
				// the work id at index 2 is what WorkManager cancels.
				val filterData = element.split("_")
				WorkManager.getInstance(context).cancelWorkById(UUID.fromString(filterData[2]))
				Lg.d("__SUCWORK__", "543->Killed work examID = $examID")
			} else {
				// save refreshed ID array
				val filterData = element.split("_")
				// The argument order maps the stored fields back to the parameters: work id from
				// index 2, exam id from index 0, group id from index 1, and time from index 3.
				saveWorkRequestWithDetails(context,
					filterData[2],
					filterData[0],
					filterData[1],
					filterData[3])

			}

		}
		Lg.d("__SUCWORK__",
			"544->removeWork -> ${getWorkRequestWithDetails(context).joinToString(",")}")
	}

	/**
	 * The caller supplies the key itself, so each distinct string keeps its own counter;
	 * getRetryNumber returns 0 for a key that was never set.
	 */
	fun setRetryNumber(context: Context, str: String, number: Int = 0) {
		setData(context, str, number)
	}

	fun getRetryNumber(context: Context, str: String): Int {
		return getInt(context, str, 0)
	}
}
