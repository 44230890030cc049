/*
 * Test screen for trying AppSwitch in Compose. A full-screen box with the theme background holds
 * one switch. Its checked value lives in remembered state, and onCheckedChange writes that value
 * back, which triggers recomposition and redraws the switch. The font comes from resources through
 * the composition's Context, and the colours come from AppTheme.
 */
package com.cytanex.mywaterapp.ui.fragments.test

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.cytanex.mywaterapp.libui.components.AppSwitch
import com.cytanex.mywaterapp.libui.components.switchColors
import com.cytanex.mywaterapp.libui.components.switchTextStyle
import com.cytanex.mywaterapp.libui.theme.AppTheme

class ComposePlaygroundFragment : BaseComposeFragment() {

    @Composable
    override fun renderContent() {
        val modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
        // Needed because ResourcesCompat.getFont takes an Android Context.
        val context = LocalContext.current

        // Survives recomposition, but starts again as false whenever this composition is created
        // anew.
        var state by remember { mutableStateOf(false) }
        Box(modifier = modifier) {
            // Takes 70% of the box's width and is 40dp tall. The switch only shows the new
            // position because the callback updates state.
            AppSwitch(
                modifier = Modifier
                    .fillMaxWidth(fraction = 0.7F)
                    .height(40.dp),
                checked = state,
                colors = switchColors(AppTheme.colors.accent, AppTheme.colors.inactive, AppTheme.colors.track),
                textStyle = switchTextStyle(14.sp, ResourcesCompat.getFont(context, R.font.roboto_regular)),
                spacing = 13.dp,
                onCheckedChange = {
                    state = it
                },
            )
        }
    }

}
