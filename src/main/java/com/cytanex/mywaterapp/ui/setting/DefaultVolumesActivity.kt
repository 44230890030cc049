/*
 * Lets the user reorder, add, edit, delete and reset the default drink volumes for the unit stored
 * in the water preferences. The list is backed by a DefaultVolumeContainer built on a Realm
 * instance in loadData, which must run first in initViews because the adapter, the drag callback
 * and every dialog use the container and realm. Edits go through modal dialogs built in
 * showEditDialog, and a newly added row stays only in the container's unmanaged list until it is
 * saved, which newItemPending tracks. On destroy the adapter's order is written back to Realm, and
 * when changed is set a sync service starts if a network looks reachable.
 */
package com.cytanex.mywaterapp.ui.setting

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.DefaultVolumeDelegate
import com.cytanex.mywaterapp.adapter.holder.EmptyHolder
import com.cytanex.mywaterapp.callback.VolumeListener
import com.cytanex.mywaterapp.data.container.DefaultVolumeContainer
import com.cytanex.mywaterapp.data.entity.realm.DefaultVolume
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.service.sync.SyncDrinksService
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import io.realm.Realm
import java.text.DecimalFormat
import java.util.Collections

class DefaultVolumesActivity : BaseActivity() {

    private lateinit var volumeContainer: DefaultVolumeContainer
    private lateinit var adapter: DefaultVolumeDelegate
    /**
     * Unit code read from preferences in loadData; it selects which stored volumes are loaded,
     * reset, replaced and synced.
     */
    private var unit = 0
	/**
	 * True from the moment onAddClicked adds an unsaved row until that row is saved, deleted or
	 * cancelled; it changes what the dialog's buttons and its cancel listener do.
	 */
	private var newItemPending = false
	/**
	 * Set by any reorder, reset or opened edit dialog; onDestroy flags preferences, syncs and
	 * tracks only when it is true.
	 */
	private var changed = false
	private lateinit var realm: Realm
	private lateinit var adapterListener: VolumeListener
	private lateinit var addButton: FloatingActionButton
	private lateinit var recyclerView: RecyclerView

    override fun getLayoutResId(): Int {
        return R.layout.activity_default_volumes
    }

    override fun initViews() {
		loadData()
		this.initToolbar(this.getString(R.string.volume_default_values), 2F)

		this.recyclerView = this.findView(R.id.rv_default_volumes) as RecyclerView
		this.recyclerView.setHasFixedSize(true)
		this.recyclerView.layoutManager = LinearLayoutManager(this)
		this.recyclerView.addItemDecoration(DisplayUtils.createDividerDecoration(this, R.drawable.divider_grey_no_margins,
				this.resources.getDimension(R.dimen.offset8).toInt(),
				0))

		// Rows may be dragged up or down but never swiped; EmptyHolder rows neither move nor
		// accept a drop.
		ItemTouchHelper(object : ItemTouchHelper.Callback() {
			override fun getMovementFlags(recyclerView: RecyclerView,
			               viewHolder: RecyclerView.ViewHolder): Int {
				if (viewHolder is EmptyHolder) {
					return 0
				}
				// drag only, no swipe
				val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
				return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags)
			}

			override fun onMove(recyclerView: RecyclerView,
			                 viewHolder: RecyclerView.ViewHolder,
			                 target: RecyclerView.ViewHolder): Boolean {
				if (target is EmptyHolder) {
					return false
				}

				// Each move swaps two neighbouring volumes, renumbers order_number from 1 in list
				// order and saves at once. For example, dragging the first of [A, B, C] down one
				// step yields B=1, A=2, C=3.
				val volumes = volumeContainer.getList<MutableList<DefaultVolume>>()
				Collections.swap(volumes, viewHolder.adapterPosition, target.adapterPosition)
				for (i in volumes.indices) {
					val v = volumes[i]
					v.order_number = i + 1
				}
				realm.executeTransaction(VolumeListSaver(volumes))
				// Reloads the unmanaged copies so the container matches what was just written.
				volumeContainer.refreshUnmanaged(realm, unit)
				adapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
				changed = true
				return true
			}

			override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
		}).attachToRecyclerView(this.recyclerView)

		this.adapterListener = VolumeHandler()

		this.addButton = this.findView(R.id.fab_add_volume) as FloatingActionButton
		this.addButton.setOnClickListener(this::onAddClicked)

		this.adapter = DefaultVolumeDelegate().apply {
			this.defaultVolumeListener = adapterListener
			setItems(volumeContainer.getList<List<DefaultVolume>>())
		}
		this.recyclerView.adapter = this.adapter

		// track analytics event
		AnalyticsTracker.track("openDrinkSizeScreen")

    }


    /**
     * Opens the Realm instance that onDestroy closes; unit is read before the container is built
     * because the container is created for that unit.
     */
    private fun loadData() {
        realm = Realm.getDefaultInstance()
        unit = AppPreferences.getWaterPrefs().unit
        volumeContainer = DefaultVolumeContainer(realm, unit)
    }

    fun onAddClicked(view: View?) {

        // get max order_number
        var orderNumber = 0
        // Scans every position except the last one, which no loop in this class treats as a
        // volume, for the highest order_number; with orders 1, 2 and 3 the new row gets 4.
        for (i in 0 until adapter.itemCount - 1) {
            if ((adapter.getItem(i) as DefaultVolume).order_number > orderNumber) {
                orderNumber = (adapter.getItem(i) as DefaultVolume).order_number
            }
        }
        // create new volume
        val newVolume = DefaultVolume()
        var autoID = 0L
        try {
            // Ids are one past the largest id in the whole DefaultVolume table, so 7 gives 8. On
            // an empty table max yields null, the !! throws, and the catch falls back to 0.
            autoID = realm.where(DefaultVolume::class.java).max("id")!!.toLong() + 1

        } catch (e: Exception) {
            autoID = 0
        }

        newVolume.id = autoID
        newVolume.default_name = ""
        newVolume.user_name = ""
        newVolume.default_volume = 0F
        newVolume.user_volume = 0F
        newVolume.unit = unit
        // number takes the item count from before the add.
        newVolume.number = adapter.itemCount
        newVolume.order_number = orderNumber + 1

        // add new item only to unmanaged container
        volumeContainer.addUnmanaged(newVolume)
        adapter.notifyDataSetChanged()

		this.recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
        // After the add, the new row sits just before the last position. With three volumes,
        // itemCount goes from 4 to 5, the list scrolls to 4 and the dialog edits position 3.
        // newItemPending is set before any button tap can run, so the button handlers see it as
        // true.
        showEditDialog(newVolume, adapter.itemCount - 2)
        newItemPending = true
    }

	/**
	 * The list's listener: a dismissed row asks to restore the defaults, a picked volume opens
	 * its edit dialog.
	 */
	inner class VolumeHandler : VolumeListener {
		/**
		 * Exposed as a plain public field so code that is handed this handler can reach the
		 * activity.
		 */
		@JvmField
		val activity = this@DefaultVolumesActivity

		override fun onDismissed() {
			showConfirmDialog()
		}

		override fun onVolumeSelected(volume: DefaultVolume, newVolume: Int) {
			// The selection is handled inside a Realm transaction by ShowEditDialogTransaction,
			// which receives this handler and the picked values.
			realm.executeTransaction(ShowEditDialogTransaction(this, volume, newVolume))
		}
	}

	private fun showConfirmDialog() {
		AlertDialog.Builder(this).setMessage(this.resources.getString(R.string.dialog_restore_data))
				.setCancelable(true)
				.setPositiveButton(this.resources.getString(R.string.common_ok)) { dialog, id ->
					volumeContainer.resetToDefaults(realm, unit)
					adapter.notifyDataSetChanged()
					changed = true
				}
				.setNegativeButton(this.resources.getString(R.string.common_cancel), null).show()
	}

    override fun onDestroy() {
        // Saving volumes in appropriate order
        realm.executeTransaction{
            for (i in 0 until adapter.itemCount - 1) {
                (adapter.getItem(i) as DefaultVolume).order_number = i + 1
            }
            // replace the stored volumes of this unit
            it.where(DefaultVolume::class.java)
                    .equalTo("unit", unit).findAll().deleteAllFromRealm()
            for (i in 0 until adapter.itemCount - 1) {
                realm.copyToRealm(adapter.getItem(i) as DefaultVolume)
            }
        }

        if (changed) {
            // The flag is set even when no sync starts below.
            AppPreferences.getWaterPrefs().isDefaultVolumesChanged = true
            // Sending -> server
            var hasInternet = true
            // The device counts as online when the active network is connected, connecting or
            // available; failing that, a connecting mobile or Wi-Fi network still counts. An
            // exception during the check leaves hasInternet true, so the sync is attempted.
            try {
                val conMgr = MWApplication.Accessors.requireInstance()
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = conMgr.activeNetworkInfo
                if (activeNetwork == null
                        || (!activeNetwork.isConnectedOrConnecting && !activeNetwork.isAvailable)) {
                    val mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    if (mobileInfo == null || !mobileInfo.isConnectedOrConnecting) {
                        val wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        if (wifiInfo == null || !wifiInfo.isConnectedOrConnecting) {
                            hasInternet = false
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("Network.class", e.message, e)
            }

            if (hasInternet) {
                val mServiceIntent = Intent(this, SyncDrinksService::class.java)
                startService(mServiceIntent)
            } else {
                Log.d(javaClass.name, "no internet connection :( -> not sync")
            }

            // track analytics event
            AnalyticsTracker.track("changeDrinkSizes")
        }

        // The Realm is closed only after the save transaction above has run, and before
        // super.onDestroy.
        if (realm != null && !realm.isClosed) {
            realm.close()
        }

        super.onDestroy()
    }

    fun showEditDialog(defaultVolume: DefaultVolume, pos: Int) {
        // Show edit dialog
        changed = true
        val builder = AlertDialog.Builder(ContextThemeWrapper(this@DefaultVolumesActivity, R.style.ThemeOverlay_MyWater_AlertDialog))
        val inflater = this@DefaultVolumesActivity.layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_edit_default_volume, null)
        val nameLayout = dialogView.findViewById<TextInputLayout>(R.id.et_name_layout)
        val nameView = nameLayout.findViewById<EditText>(R.id.et_name)
        var name: String?  = defaultVolume.user_name
        // An empty user_name falls back to the string resource named by default_name; an unknown
        // name gives id 0, getString throws, and the field starts empty.
        if (name == null || name == "") {
            name = ""
            try {
                name = getString(resources.getIdentifier(
                        defaultVolume.default_name,
                        "string", packageName))
            } catch (e: Exception) {
                name = ""
            }

        }
        nameView.setText(name)
        nameLayout.setHint(resources.getString(R.string.common_name))

        val volumeLayout = dialogView.findViewById<TextInputLayout>(R.id.et_volume_layout)
        val volumeView = volumeLayout.findViewById<EditText>(R.id.et_volume)
        val volume = defaultVolume.volume
        // Shows up to four decimals without trailing zeros. Locales that format 0.25 as "0,25" get
        // the comma turned into a dot so that toFloat can parse the text later.
        val df = DecimalFormat("#.####")
        var str = df.format(volume)
        if (str.contains(",")) {
            str = str.replace(",",".")
        }
        volumeView.setText(str)
        volumeLayout.setHint(resources.getString(R.string.model_volume))
        builder.setView(dialogView)
        builder.setTitle(resources.getString(R.string.edit_volume_dialog_title))
        // The save listener is null here and set in the show listener instead, so that invalid
        // input keeps the dialog open rather than closing it automatically.
        builder.setPositiveButton(resources.getString(R.string.common_save), null)
        // Deleting is refused when itemCount is 2, meaning only one volume remains besides the
        // last position; otherwise the volume is removed through the container with realm and its
        // row is dropped.
        builder.setNegativeButton(resources.getString(R.string.common_delete)) { dialog, id ->
            if (adapter.itemCount == 2) {
                AlertDialog.Builder(this).setMessage(resources.getString(R.string.edit_volume_cannot_delete_last))
                        .setCancelable(true)
                        .setPositiveButton("\u041e\u041a",DefaultVolumesDismissListener.instance)
                        .show()
            } else {
                volumeContainer.remove(defaultVolume, realm)
                adapter.notifyItemRemoved(pos)
                newItemPending = false
            }

        }
        builder.setNeutralButton(resources.getString(R.string.common_cancel), null)
        val dialog = builder.create()
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(this, R.color.body_text_3))
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_text_accent))
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_text_accent))
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                try {
                    // Commas are normalised to dots and written back before parsing. Text that is
                    // not a number makes toFloat throw and lands in the outer catch, which shows
                    // the same message as a zero or negative value; in both cases the dialog stays
                    // open.
                    var str = volumeView.text.toString()
                    if (str.contains(",")) {
                        str = str.replace(",", ".")
                    }
                    volumeView.setText(str)
                    val newVolume = volumeView.text.toString().toFloat()
                    if (newVolume <= 0F) {
                        AlertDialog.Builder(this)
                                .setMessage(resources.getString(R.string
                                        .edit_volume_enter_valid_value))
                                .setPositiveButton("OK",null)
                                .setCancelable(true)
                                .show()
                        return@setOnClickListener
                    } else {
                        defaultVolume.user_name = nameView.text.toString()
                        try {
                            defaultVolume.user_volume = volumeView.text.toString().toFloat()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // save or update in realm
                        volumeContainer.update(defaultVolume, realm)
                        volumeContainer.refreshUnmanaged(realm, unit)
                        adapter.notifyItemChanged(pos)
                        dialog.dismiss()
                        newItemPending = false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    AlertDialog.Builder(this)
                            .setMessage(resources
                                    .getString(R.string.edit_volume_enter_valid_value))
                            .setPositiveButton("OK",null)
                            .setCancelable(true)
                            .show()
                }
            }
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
                    .setOnClickListener(View.OnClickListener {
						// For a pending row whose volume is empty, not a number or not above zero,
						// cancelling discards it from the unmanaged list only, since nothing was
						// stored for it.
						if (newItemPending && (volumeView.text.toString() == "" || volumeView.text.toString().length < 0 || (volumeView.text.toString().toFloatOrNull() ?: 0F) <= 0F)) {
							volumeContainer.removeUnmanaged(defaultVolume)
							adapter.notifyItemRemoved(pos)
							dialog.dismiss()
							newItemPending = false
							return@OnClickListener
						}
						// Cancel Clicked
						try {
							// From here on, an existing row with a positive value just closes, and
							// a pending row with a positive value is removed through the container
							// with realm. An existing row at or below zero closes and clears
							// pending. Unparseable text reaches toFloat only for an existing row,
							// which then gets the error message.
							if (!(volumeView.text.toString().toFloat() <= 0F)) {
								if (!newItemPending) {
									dialog.dismiss()
									return@OnClickListener
								}
								volumeContainer.remove(defaultVolume, realm)
								adapter.notifyItemRemoved(pos)
							}
							dialog.dismiss()
							newItemPending = false
						} catch (ex: Exception) {
							ex.printStackTrace()
							AlertDialog.Builder(this)
									.setMessage(resources.getString(R.string
											.edit_volume_enter_valid_value))
									.setPositiveButton("OK", null)
									.setCancelable(true)
									.show()
						}
					})
            // Hide delete button while item is pending
            if (newItemPending) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE)
            }
            if (newItemPending) {
                // If new item - show the keyboard
                if (volumeView.requestFocus()) {
                    // The field is cleared only once it has focus, so the user starts from an
                    // empty value before the keyboard is requested.
                    volumeView.setText("")
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(volumeView, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }
        dialog.setCancelable(true)
        // Back or outside taps on a pending row's dialog discard the row from the unmanaged list,
        // as cancelling without a valid value does; an existing row is left as it is.
        dialog.setOnCancelListener {
            if (newItemPending) {
                volumeContainer.removeUnmanaged(defaultVolume)
                adapter.notifyItemRemoved(pos)
                newItemPending = false
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    companion object {
        val DEFAULT_ORDER = 0
    }

}
