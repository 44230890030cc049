/*
 * Shows a screen where the user creates a drink, edits a custom one, or views a preset or locked
 * one. On first use, loadDrinkState turns the argument tag into one of four state objects: new,
 * custom, preset or locked. onViewCreated wires the listeners and fills the views according to
 * that state. Name, icon and color choices are written into the same state object, and Save passes
 * its fields to the view model. The icon and color lists load in a view-scoped coroutine, and the
 * drink's current selection is restored after both are submitted.
 */
package com.cytanex.mywaterapp.ui.fragments.settings.drinks

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels

import com.cytanex.mywaterapp.adapter.ColorsAdapter
import com.cytanex.mywaterapp.adapter.IconsAdapter
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.other.extensions.bindToLifecycle
import com.cytanex.mywaterapp.other.format
import com.cytanex.mywaterapp.ui.popup.InfoPopup
import com.cytanex.mywaterapp.ui.popup.InfoPopupData
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.entries.DrinkParametersEntry
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.data.entity.realm.isCustom
import com.cytanex.mywaterapp.data.entity.realm.localizedName
import com.cytanex.mywaterapp.databinding.FragmentDrinkParametersBinding
import com.cytanex.mywaterapp.other.drink_parameters.DrinkColor
import com.cytanex.mywaterapp.other.extensions.*
import com.cytanex.mywaterapp.other.AppRepository
import com.cytanex.mywaterapp.viewmodel.DrinksSettingsViewModel

import kotlinx.coroutines.launch

import by.kirich1409.viewbindingdelegate.viewBinding

class DrinkParametersFragment : BaseFragment(R.layout.fragment_drink_parameters) {
    companion object

    /**
     * The binding resolves against the fragment's view, so it is only read from onViewCreated
     * onward.
     */
    private val vb by viewBinding(FragmentDrinkParametersBinding::bind)

    private val iconsAdapter = IconsAdapter()
    private val colorsAdapter = ColorsAdapter()

    /**
     * The view model is scoped to the activity, so its create, update and visibility calls outlive
     * this fragment's dismiss().
     */
    private val viewModel: DrinksSettingsViewModel by activityViewModels()
    /**
     * This is evaluated on the first read, inside onViewCreated, so the arguments and the view
     * model must already be available. The single instance then holds every edit until Save.
     */
    private val drinkState: State<Water> by lazyNone { loadDrinkState() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(vb) {
            toolbar.setOnBackClick { dismiss() }
            // Each list is passed with scrollY > 0 as the scrolled flag and its own zero vertical
            // offset as the top flag.
            svContent.onScroll { _, scrollY, _, _ ->
                btnSave.applyElevation(recyclerView = rvIcons, isScrolled = scrollY > 0, recyclerViewIsTop = rvIcons.computeVerticalScrollOffset() == 0)
                btnSave.applyElevation(recyclerView = rvColors, isScrolled = scrollY > 0, recyclerViewIsTop = rvColors.computeVerticalScrollOffset() == 0)
            }
            etDrinkName.apply {
                // A new drink stores the typed text as its title. A custom drink stores it as
                // newName, skipping the write when the text is unchanged. Preset and locked states
                // ignore edits.
                bindToLifecycle(viewLifecycleOwner.lifecycle) { text ->
                    when (val state = drinkState) {
                        is NewDrinkState -> state.title = text.toString()
                        is CustomDrinkState -> {
                            if (state.newName == text.toString()) return@bindToLifecycle
                            state.newName = text.toString()
                        }
                        else -> Unit
                    }
                }
                // Dropping focus when the editor action fires ends editing of the name field.
                doOnEditorAction { clearFocus() }
            }

            rvIcons.apply {
                overScrollMode = View.OVER_SCROLL_NEVER
                disableOverScroll()
                setHasFixedSize(true)
                // The icon list uses 12 dp gaps between items, and the color list below uses 8 dp.
                applyHorizontalSpacing(dpToPx(12))
                adapter = iconsAdapter
            }
            rvColors.apply {
                overScrollMode = View.OVER_SCROLL_NEVER
                disableOverScroll()
                setHasFixedSize(true)
                applyHorizontalSpacing(dpToPx(8))
                adapter = colorsAdapter
            }

            iconsAdapter.setOnItemClick { _, item -> selectIcon(item.iconName) }
            // The handler receives the DrinkColor, which is the first component of the entry's
            // color pair.
            colorsAdapter.setOnItemClick { _, item -> selectColor(item.color.first) }

            btnHydration.setThrottledClickListener { showWaterBalanceInfo() }
            ivHydrationInfo.setThrottledClickListener { showWaterBalanceInfo() }
            btnCaffeine.setThrottledClickListener { showCaffeineInfo() }
            ivCaffeineInfo.setThrottledClickListener { showCaffeineInfo() }

            llButtonsContainer.applyInsetsPadding()
            // A new drink is created and a custom drink is updated from the state's fields. Preset
            // and locked states save nothing, and bindReadOnlyWater hides this button for them
            // anyway. The fragment is dismissed in every case.
            btnSave.setThrottledClickListener {
                when (val state = drinkState) {
                    is NewDrinkState -> viewModel.createDrink(state.title, state.icon, state.color)
                    is CustomDrinkState -> viewModel.updateWater(state.drink, state.newName, state.icon, state.color)
                    is PresetDrinkState, is LockedDrinkState -> Unit
                }
                dismiss()
            }
            // The button is hidden for a new drink, and a locked drink falls into the no-op
            // branch. Its label is only set during setup and is not refreshed after toggling.
            btnToggleDrinkVisibility.setThrottledClickListener {
                when (val state = drinkState) {
                    is CustomDrinkState -> viewModel.changeWaterVisibility(state.drink)
                    is PresetDrinkState -> viewModel.changeWaterVisibility(state.water)
                    else -> Unit
                }
            }

            when (val state = drinkState) {
                is NewDrinkState -> {
                    tvHydrationValue.text = state.title
                    // A drink being created starts with a caffeine value of 0 mg.
                    tvCaffeineValue.text = "0 ${getString(R.string.mg)}"

                    btnToggleDrinkVisibility.hide()
                    btnSave.setText(R.string.createDrink)
                }
                is CustomDrinkState -> {
                    tvHydrationValue.text = state.title
                    // The caffeine text comes from the state's own describe(), using the context.
                    tvCaffeineValue.text = state.describe(requireContext())
                    etDrinkName.setText(state.name)

                    btnSave.setText(R.string.editDrink)
                    btnToggleDrinkVisibility.setText(if (state.drink.isHidden) R.string.restoreDrink else R.string.hideDrink)
                }
                is PresetDrinkState -> {
                    // The coefficient is scaled to a percentage, so a coef of 0.8 becomes 80
                    // before format() and the percent sign are applied.
                    tvHydrationValue.text = "${((state.water.coef * 100).format())}%"
                    tvCaffeineValue.text = "${state.water.caffeine} ${getString(R.string.mg)}"
                    bindReadOnlyWater(state.water)

                    btnToggleDrinkVisibility.setText(if (state.water.isHidden) R.string.restoreDrink else R.string.hideDrink)
                }
                is LockedDrinkState -> {
                    tvHydrationValue.text = "${((state.water.coef * 100).format())}%"
                    tvCaffeineValue.text = "${state.water.caffeine} ${getString(R.string.mg)}"
                    bindReadOnlyWater(state.water)

                    // A locked drink is read-only like a preset, but it shows a premium hint here
                    // instead of the visibility toggle label.
                    tvHideHint.setText(R.string.editAvailableOnlyWithPremium)
                }
            }
        }

        // Both lists are fetched before either is submitted. scrollToSelected must run after
        // submit, because it selects by index in the submitted lists.
        viewScope().launch {
            val icons = viewModel.getIconEntries()
            val colors = viewModel.getColorEntries()
            iconsAdapter.submit(icons)
            colorsAdapter.submit(colors)
            scrollToSelected(icons, colors)
        }
    }

    // Shows a drink that cannot be edited: parameters are dimmed and saving is hidden.
    private fun bindReadOnlyWater(water: Water) {
        val context = requireContext()
        // localizedName needs the context, so this must run while the fragment is attached.
        vb.etDrinkName.setText(water.localizedName(context))
        with(vb) {
            etDrinkName.show()
            iconsHeader.show()
            rvIcons.show()
            iconsClickBlocker.makeInvisible()

            colorsHeader.show()
            rvColors.show()
            colorsClickBlocker.makeInvisible()

            infoHeader.show()
            ivHydration.alpha = .5f
            tvHydrationTitle.alpha = .5f
            tvHydrationValue.alpha = .5f
            ivCaffeine.alpha = .5f
            tvCaffeineTitle.alpha = .5f
            tvCaffeineValue.alpha = .5f
            tvHideHint.makeInvisible()

            btnSave.hide()
        }
    }

    /**
     * The icons are recolored even for read-only states. The state changes only for custom or new
     * drinks, and the equality check skips a redundant write.
     */
    private fun selectColor(color: DrinkColor) {
        updateIconColors(color)
        with(drinkState) {
            when (this) {
                is CustomDrinkState -> {
                    if (this.color == color) return
                    this.color = color
                }
                is NewDrinkState -> {
                    if (this.color == color) return
                    this.color = color
                }
                else -> Unit
            }
        }
    }

    /**
     * Only editable states keep the chosen icon name. Preset and locked selections are not stored.
     */
    private fun selectIcon(icon: String) {
        with(drinkState) {
            when (this) {
                is CustomDrinkState -> {
                    if (this.icon == icon) return
                    this.icon = icon
                }
                is NewDrinkState -> {
                    if (this.icon == icon) return
                    this.icon = icon
                }
                else -> Unit
            }
        }
    }

    private fun loadDrinkState(): State<Water> {
        // A missing argument reads as -1, which means a new drink. The lookup still runs for -1,
        // but its result is unused in that case.
        val tag = requireArguments().getLong(".drink_tag", -1L)
        val water = viewModel.getWaterById(tag)
        return when {
            tag == -1L -> NewDrinkState()
            // An unknown tag throws IllegalStateException through error(), rather than falling
            // back to a new drink.
            water == null -> error("Water with drink tag ($tag) is not found.")
            // A custom drink is editable only for premium users. For example, a custom drink's tag
            // on a non-premium account yields LockedDrinkState, while any non-custom drink yields
            // PresetDrinkState.
            water.isCustom -> if (AppRepository.isPremium()) {
                CustomDrinkState(water)
            } else {
                LockedDrinkState(water)
            }
            else -> PresetDrinkState(water)
        }
    }

    private fun scrollToSelected(icons: List<DrinkParametersEntry.IconEntry>, colors: List<DrinkParametersEntry.ColorEntry>) {
        // The icons are recolored to the drink's color first, so the restored selection appears in
        // the right color.
        updateIconColors(drinkState.color)

        val icon = icons.indexOfFirst { it.iconName == drinkState.icon }
        // indexOfFirst returns -1 when the drink's icon is not in the list, and then nothing is
        // selected or scrolled.
        if (icon != -1) {
            iconsAdapter.select(icon)
            vb.rvIcons.smoothScrollToPosition(icon)
        }

        // Colors are matched on the pair's first component, which is the DrinkColor stored in the
        // state.
        val color = colors.indexOfFirst { it.color.first == drinkState.color }
        if (color != -1) {
            colorsAdapter.select(color)
            vb.rvColors.smoothScrollToPosition(color)
        }
    }

    private fun showCaffeineInfo() {
        InfoPopup.show(this, InfoPopupData(
            icon = R.drawable.ic_custom_drinks_popup_caffeine,
            title = getString(R.string.caffeine),
            message = getString(R.string.caffeineDescription, "100 " + getString(R.string.ml)),
            cancelText = getString(R.string.Close)
        ))
    }

    private fun showWaterBalanceInfo() {
        InfoPopup.show(this, InfoPopupData(
            icon = R.drawable.ic_custom_drinks_popup_water_balance,
            title = getString(R.string.waterBalance),
            message = getString(R.string.waterBalanceDescription),
            cancelText = getString(R.string.Close)
        ))
    }

    private fun updateIconColors(color: DrinkColor) {
        // The current items are snapshotted with toList() and rebuilt with the new color.
        iconsAdapter.submit(
            iconsAdapter.items.toList().map {
                // isChecked is reassigned after copy() so the checked mark survives the rebuild.
                it.copy(colors = color).also { out -> out.isChecked = it.isChecked }
            },
            { old, new -> old.iconName == new.iconName },
            { old, new -> old == new },
            { _, _ -> null }
        )
    }
}
