/*
 * Runs a server sync on the IntentService worker thread: onHandleIntent reads the login and
 * tutorial flags and, if the stored account has a token, blocks until FetchUpdatesBlock finishes.
 * The companion's applyUpdates writes a GetUpdatesResponse to preferences and Realm in a fixed
 * order: account and first launch date, advice and achievement unlocks, daily goal, default
 * volumes, drink order, weights, new and deleted drinks, then tutorial checks, and finally widget
 * broadcasts. It reads the service's own fields (todayDate, nextVolumeId, fromTutorial,
 * mainHandler) through the m parameter, so that state carries across calls made with the same
 * instance. buildDayStatistics turns stored drinks into one entry per day since first launch.
 */
package com.cytanex.mywaterapp.service.sync

import android.app.IntentService
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.responses.water.GetUpdatesResponse
import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.container.WaterContainer
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.data.entity.DayDrunkStatistics
import com.cytanex.mywaterapp.data.entity.realm.DefaultVolume
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.EventBus
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.extensions.launchOnIo
import com.cytanex.mywaterapp.other.extensions.logDebug
import com.cytanex.mywaterapp.other.extensions.postOnAppHandler
import com.cytanex.mywaterapp.widget.Widget2x2Circle
import com.cytanex.mywaterapp.widget.Widget3x1
import com.cytanex.mywaterapp.widget.WidgetAddDrinkProvider
import com.cytanex.mywaterapp.widget.WidgetDropProvider
import com.cytanex.mywaterapp.widget.WidgetGridProvider
import io.realm.Realm
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking

class UpdateService: IntentService("com.cytanex.mywaterapp.service.UpdateService") {

	/**
	 * Bound to the main looper, so runnables posted here, such as EnableSyncRunnable, run on the
	 * UI thread and not on the worker thread.
	 */
	internal val mainHandler: Handler = Handler( Looper.getMainLooper() )

	internal var fromLogin = false
	private var fromTutorial = false
	/**
	 * Fixed when the service instance is created and compared with drinking_day to decide whether
	 * today's drinks changed.
	 */
	private val todayDate: String = DateFormats.dateFormat.format(Date())
	/**
	 * Counter for new DefaultVolume ids. It is shared by both unit lists and is not reset between
	 * applyUpdates calls on the same instance.
	 */
	private var nextVolumeId: Long = 1
	
	override fun onHandleIntent(intent: Intent?) {
		logDebug(message = "Start update...")
		if (intent?.extras != null) {
			// A flag is only overwritten when its extra is present, so otherwise it keeps the
			// value from an earlier intent handled by this instance.
			if (intent.hasExtra("fromLogin")) fromLogin = intent.getBooleanExtra("fromLogin", false)
			if (intent.hasExtra("fromTutorial")) fromTutorial = intent.getBooleanExtra("fromTutorial", false)
		}
		val account = AppPreferences.getWaterPrefs().account
		if (account.token != null) {
			// runBlocking holds the worker thread until the fetch completes, so IntentService
			// handles the next queued intent only afterwards.
			runBlocking { FetchUpdatesBlock(this@UpdateService).run() }
		}
	}

	companion object {
		const val NO_FLAGS = 0

		@JvmStatic
		fun buildDayStatistics(m: UpdateService, realm:Realm):MutableList<DayDrunkStatistics> {
			val result = arrayListOf<DayDrunkStatistics>()
			// If the stored date cannot be parsed, the start falls back to now, which yields a
			// single entry for today.
			val firstLaunchDate = try { DateFormats.dateFormat.parse(AppPreferences.getWaterPrefs().firstLaunchDate) } catch (e:ParseException) {e.printStackTrace(); Date()}

			val currentCalendar = Calendar.getInstance()
			currentCalendar.time = Date()
			currentCalendar.set(Calendar.HOUR_OF_DAY, 0)
			currentCalendar.set(Calendar.MINUTE, 0)
			currentCalendar.set(Calendar.SECOND, 0)

			val tempCalendar = Calendar.getInstance()
			tempCalendar.time = firstLaunchDate
			val waterNeed = AppPreferences.getWaterPrefs().waterNeed
			// do-while adds at least one day even when the first launch date is today or later.
			do {
				val dateString = DateFormats.dateFormat.format(tempCalendar.time)
				val dayDrunk = DrinkingContainer(realm, dateString)
				// The day's target is negativeDrunk plus waterNeed; for example, 250 negative and
				// a need of 2000 give 2250. Inserting at index 0 walks the days oldest to newest
				// but leaves the newest day first in the list.
				result.add(0, DayDrunkStatistics(dayDrunk.negativeDrunk + waterNeed, dayDrunk.positiveDrunk, tempCalendar.timeInMillis))
				// Calendar is lenient by default, so going past the last day of the year rolls
				// into the next year.
				tempCalendar.set(Calendar.DAY_OF_YEAR, tempCalendar.get(Calendar.DAY_OF_YEAR) + 1)
			} while (tempCalendar.before(currentCalendar))
			return result
		}

		// Применяет обновления, загруженные с сервера
		@JvmStatic
		fun applyUpdates(m: UpdateService, response: GetUpdatesResponse, realm:Realm) {
			val profile = response.profile
			// Если есть данные об аккаунте
			if(profile!=null) {
				val account = Account.updateAccount(profile)
				AppPreferences.getWaterPrefs().updateAccount(account)

				// Устанавливаем дату начала отсчёта
				val firstLaunchDateMillis = account.registrationDate * 1000L
				val firstLaunchDate = DateFormats.dateFormat.format( Date(firstLaunchDateMillis) )
				AppPreferences.getWaterPrefs().firstLaunchDate = firstLaunchDate
				AppPreferences.getWaterPrefs().firstLaunchDateMillis = firstLaunchDateMillis
				EventBus.post(EventBus.firstLaunchDateEvent)

				// устанавливаем PREMIUM, если он активен в аккаунте
				when {
					PremiumManager.isPremium() -> realm.executeTransaction ( UnlockAllAdvicesTransaction(realm) )
					!AppPreferences.getWaterPrefs().isAdvicesUnlockedFromSharing -> realm.executeTransaction ( LockAllAdvicesTransaction(realm) )
				}

				// Runs after the lock step, so a haveTips of "1" unlocks advices even after they
				// were locked above.
				if (account.haveTips=="1") {
					realm.executeTransaction ( UnlockAdvicesTransaction(realm) )
				}

				// Разблокировка достижений
				if(!account.tips.isNullOrBlank()) {
					m.logDebug(message = "Tips: ${account.tips}")
					Realm.getDefaultInstance().use { tipsRealm ->
						val achievementContainer = AchievementContainer(tipsRealm)
						val tips = account.tips
						if(!tips.isNullOrBlank()) {
							// Each entry is converted with toInt outside the try, so a non-numeric
							// piece throws out of applyUpdates. Only a failing transaction is
							// caught, and the remaining ids are still processed.
							tips.split("!!;;, ").filter{it.isNotBlank()}.map{it.toInt()}.forEach{
								try {
									tipsRealm.executeTransaction( LogAchievementTransaction(m, it, achievementContainer) )
								} catch (e: Exception) { e.printStackTrace() }
							}
						}
					}
					m.logDebug(message = "Tips processed!")
				}

				// Если есть новые данные о дневной норме пользователя...
				val dailyGoal = response.dailyGoal
				if (dailyGoal != null) {
					EventBus.post(EventBus.dailyGoalEvent, true)

					// Checked before gender and goal are updated below, so it uses the previously
					// stored values.
					if (AppPreferences.getWaterPrefs().gender.isNotBlank() || AppPreferences.getWaterPrefs().waterNeed != 0f) {
						AppPreferences.getWaterPrefs().profileState = 1
					}

					// Устанавливаем новое значение пола пользователя
					val gender = dailyGoal.gender
					// Any gender other than male or female leaves the stored gender unchanged.
					if (gender.equals("male", ignoreCase = true)) {
						AppPreferences.getWaterPrefs().setGenderId(0)
						AppPreferences.getWaterPrefs().gender = m.getString(R.string.male)
					} else if (gender.equals("female", ignoreCase = true)) {
						AppPreferences.getWaterPrefs().setGenderId(1)
						AppPreferences.getWaterPrefs().gender = m.getString(R.string.female)
					}

					// Устанавливаем значение training параметра пользователя
					if (dailyGoal.training != null) {
						AppPreferences.getWaterPrefs().isTraining = dailyGoal.training == "1"
					}

					// Проверяем, какие единицы измерения используются на сервере и синхронизируем их с локальными единицами измерения
					if (dailyGoal.unitsOfMeasure != null) {
						// Any value other than "l" maps to unit 1, and a null value keeps the
						// current unit.
						AppPreferences.getWaterPrefs().unit = if (dailyGoal.unitsOfMeasure == "l") 0 else 1
					}

					// Устанавливаем новое значение дневной нормы на основе выбранных пользователем единиц измерения
					val goal = dailyGoal.goal
					if (goal != null) {
						// This reads the unit just synced above. For unit 1 the goal is divided by
						// 29.57353, so 2000 becomes about 67.63.
						if (AppPreferences.getWaterPrefs().unit == 0) {
							AppPreferences.getWaterPrefs().waterNeed = goal.toFloat()
						} else {
							AppPreferences.getWaterPrefs().waterNeed = goal.toFloat() / 29.57353f
						}
					}
				} else {
					EventBus.post(EventBus.dailyGoalEvent, false)
				}

				// Если с сервера пришли новые значения объёмов, то обновляем их
				val defaultVolumes = response.defaultVolumes
				if (defaultVolumes != null) {
					// Uses its own default Realm instance, which use closes even on an exception.
					Realm.getDefaultInstance().use { realmDefVolumes ->
						val volumes = arrayListOf<DefaultVolume>()
						val volumesMl = defaultVolumes.volumesMl
						if (volumesMl.isNotEmpty()) {
							val realmQuery = realmDefVolumes.where(DefaultVolume::class.java)
							realmQuery.equalTo("unit", 0)
							val volumesRealm = realmQuery.findAll()
							// Existing unit-0 rows go through RealmSyncTransaction before the new
							// ones are built.
							if (volumesRealm.size > 0) {
								realmDefVolumes.executeTransaction(RealmSyncTransaction(volumesRealm))
							}
							for (i in 0..volumesMl.lastIndex) {
								val volume = volumesMl[i]
								val defaultVolume = DefaultVolume()
								// Ids come from one counter across both lists: 3 ml volumes and
								// then 2 oz volumes get ids 1–3 and 4–5, while number and
								// order_number restart at 0 for each unit.
								defaultVolume.id = m.nextVolumeId
								defaultVolume.default_name = volume.note
								defaultVolume.user_name = volume.note
								defaultVolume.default_volume = volume.count
								defaultVolume.user_volume = volume.count
								defaultVolume.unit = 0
								defaultVolume.number = i
								defaultVolume.order_number = i
								volumes.add(defaultVolume)
								m.nextVolumeId++
							}
						}
						val volumesOz = defaultVolumes.volumesOz
						if (volumesOz.isNotEmpty()) {
							val realmQuery = realmDefVolumes.where(DefaultVolume::class.java)
							realmQuery.equalTo("unit", 1)
							val volumesRealm = realmQuery.findAll()
							if (volumesRealm.isNotEmpty()) {
								realmDefVolumes.executeTransaction(RealmUpdateTransaction(volumesRealm))
							}
							for (i in 0..volumesOz.lastIndex) {
								val volume = volumesOz[i]
								val defaultVolume = DefaultVolume()
								defaultVolume.id = m.nextVolumeId
								defaultVolume.default_name = volume.note
								defaultVolume.user_name = volume.note
								defaultVolume.default_volume = volume.count
								defaultVolume.user_volume = volume.count
								defaultVolume.unit = 1
								defaultVolume.number = i
								defaultVolume.order_number = i
								volumes.add(defaultVolume)
								m.nextVolumeId++
							}
						}
						// One transaction inserts the rows of both units. It also runs when both
						// server lists are empty.
						realmDefVolumes.executeTransaction(InsertVolumesTransaction(volumes))
					}
				}

				// Обновляем порядок напитков
				val orderOfDrinks = response.orderOfDrinks
				if (orderOfDrinks != null) {
					// The !! throws if orderOfDrinks is present but its drinks string is null.
					val orderedDrinks = orderOfDrinks.drinks!!.split("!!;;, ")
					// Drops trailing empty pieces, for example those left when the string ends
					// with the separator.
					val drinks = orderedDrinks.dropLastWhile { it.isEmpty() }.toTypedArray()
					val waterContainer = WaterContainer(realm)
					realm.executeTransaction(SortDrinksTransaction(drinks, waterContainer))
				}

				// Если есть новый список измерний веса, то сохраняем их локально
				val weights = response.weights
				if (!weights.isNullOrEmpty()) {
					realm.executeTransaction(SaveWeightsTransaction(weights, realm))
				}

				// Если есть выпитые напитки с сервера, то обрабатываем их
				// Флаг изменений в напитках за сегодня
				var todayChanged = false
				val drinkingContainer = DrinkingContainer(realm, false)
				// Сохранение в БД
				val bufferList = arrayListOf<Drinking>()

				// Содержимое контейнера выпитых напитков на сервере
				val drinkingsContainer = response.drinks
				if (!drinkingsContainer.isNullOrEmpty()) {
					val waters = WaterContainer.getWaters(realm)

					// Изменяем время каждого напитка
					val oldDrinkings = HashSet<Drinking>(drinkingContainer.list)
					for (drinking in drinkingsContainer) {
						// проверка на то, что он отсутствует в БД
						if (oldDrinkings.add(drinking)) {
							// Throws if a drink's tag has no matching water.
							val water = waters[drinking.drinkTag]!!
							drinking.water_id = water.id
							drinking.water = waters[drinking.drinkTag]

							// * 1000 переводим unix-время в millis
							drinking.time = drinking.time * 1000

							// Добавление элемента в список
							bufferList.add(drinking)
							// Если с сервера пришли напитки за сегодня, то отмечаем изменения за сегодня
							if (!todayChanged && drinking.drinking_day == m.todayDate) todayChanged = true
						}
					}

					// Проверяем достижения
					Realm.getDefaultInstance().use {
						m.logDebug(message = "Start check achievements")

						val achievementContainer = AchievementContainer(it)
						val list = ArrayList<Drinking>()
						// Achievements are checked against every drink in the response, including
						// ones skipped above as already stored.
						list.addAll(drinkingsContainer)

						m.logDebug(message = "Drinks for achievements: ${list.size}")
						it.executeTransaction(AchievementUpdateTransaction(list, achievementContainer, m))
					}
				}

				// Если с сервра пришли удалённый напитки, то удаляем их таким же образом
				val deletedDrinks = response.deletedDrinks
				if (!deletedDrinks.isNullOrEmpty()) for (drinking in deletedDrinks) {
					// Each deletion runs in its own transaction against the container loaded
					// before the new drinks are inserted.
					realm.executeTransaction(DeleteDrinkTransaction(drinkingContainer, drinking))
					if (!todayChanged && drinking.drinking_day == m.todayDate) todayChanged = true
				}
				// Если имеются новые записи выпитых напитков, то сохраняем их
				if (bufferList.isNotEmpty()) {
					m.logDebug(message = "Сохраняем новые напитки: ${bufferList.size}")
					// Inserts a copy of the buffer. The achievement save is launched on the IO
					// dispatcher in GlobalScope and is not awaited, so applyUpdates returns before
					// it finishes.
					realm.executeTransaction(InsertDrinksTransaction(ArrayList(bufferList)))
					GlobalScope.launchOnIo { SaveAchievementsBlock(m).run() }
				}

				// Сообщаем об изменениях в напитках за сегодня
				if (todayChanged) EventBus.post(1)

				// Posted 1.5 s later on the main thread, whether or not anything changed.
				m.mainHandler.postDelayed(EnableSyncRunnable.instance, 1500)

				// Если происходит передача данных из обучения, то проверим достижения, связанные с водой
				if (m.fromTutorial) {
					val achievementContainer = AchievementContainer(realm)
					val drinks = DrinkingContainer(realm, false)

					val dayDrinks = ArrayList<Drinking>()
					val days = ArrayList<String>()
					// For each drink, collects all drinks of the same day (quadratic in the number
					// of drinks). The days list makes sure each day is evaluated only once.
					for (drinkingType in drinks.list.withIndex()) {
						dayDrinks.clear()
						// Сохраняем напитки за день
						for (checkDay in drinks.list) {
							if (drinkingType.value.drinking_day == checkDay.drinking_day) {
								dayDrinks.add(checkDay)
							}
						}
						// Проверяем достижение на то, есть ли такая дата в контейнере с выполненными днями
						if (dayDrinks.isNotEmpty()) {
							var isDateUndefined = true
							for (day in days.withIndex()) {
								if (day.value == drinkingType.value.drinking_day) isDateUndefined = false
							}
							// Сохраняем день, что он проверен для достижений
							if (isDateUndefined) {
								m.logDebug(message = "SAVE NORM: ${dayDrinks.size}")
								val volumes = DrinkingContainer().run {
									setDrinkingsList(dayDrinks)
									drunkVolumeFromList
								}
								val waterNeed = AppPreferences.getWaterPrefs().waterNeed
								var drunkWater = volumes!![0]
								var negWater = volumes[1]
								// In unit 1, the volumes are divided by the same factor as
								// waterNeed above, so both sides of the comparison use the same
								// unit.
								if (AppPreferences.getWaterPrefs().unit == 1) {
									drunkWater /= 29.57353f
									negWater /= 29.57353f
								}
								// Example: waterNeed 2000, negWater 250 and drunk 1800 give 1800 /
								// 2250 × 100 = 80. A zero target gives 0 and avoids a division by
								// zero.
								val percent = when {
									waterNeed + negWater == 0f -> 0
									waterNeed + negWater <= drunkWater -> 100
									else -> (100 * drunkWater / (waterNeed + negWater)).toInt()
								}
								m.logDebug(message = "PERCENT: $percent")
								// Разблокируем достижения
								if (percent >= 100) {
									// Increments the achievements at indexes 6 to 8 once per day
									// that reached 100 %, skipping any that are already completed.
									for (i in 6..8) {
										val achievement = achievementContainer[i]
										if (!achievement.isCompleted) realm.executeTransaction(IncrementAchievementTransaction(achievement))
									}
								}
								dayDrinks.clear()
								// Сигнализируем о проверке конкретной даты
								days.add(drinks.getDrinking(drinkingType.index).drinking_day as String)
							}
						}
					}
				}
			}
			// Рассылаем ивент для обновления всех виджетов
			fun sendWidgetUpdate(m:UpdateService, widget:Class<*>) {
				val mIntent = Intent(m, widget)
				mIntent.action = "com.cytanex.mywaterapp.update_all_widgets"
				m.sendBroadcast(mIntent)
			}
			arrayOf(
					WidgetGridProvider::class.java,
					WidgetAddDrinkProvider::class.java,
					WidgetDropProvider::class.java,
					Widget3x1::class.java,
					Widget2x2Circle::class.java
			).forEach {
				// Each of the five widget providers gets its own explicit broadcast with the
				// update-all action.
				sendWidgetUpdate(m, it)
			}
		}

		@JvmStatic
		fun startUpdate(m: UpdateService, flag: Boolean) = postOnAppHandler( SetFlagAction(flag) )
	}
}
