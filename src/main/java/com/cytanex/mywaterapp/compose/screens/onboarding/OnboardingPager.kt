/*
 * Shows the tutorial as a pager that loops. OnboardingPage holds a picture and two string ids, and
 * OnboardingPager maps each pager index onto the fixed list of five pages. The caller owns the
 * PagerState, and with it where paging starts and which page is current.
 */
package com.cytanex.mywaterapp.compose.screens.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cytanex.mywaterapp.R
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState

/**
 * A page of the onboarding pager: the tutorial's picture, title and text.
 */
class OnboardingPage(
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    @StringRes val text: Int,
) {
    /**
     * pages is built once and shared by every pager; its order sets which page each index shows.
     */
    companion object {
        /**
         * The tutorial's pages, in the order TutorialActivity shows them.
         */
        val pages = listOf(
            OnboardingPage(R.drawable.intofirsticon0, R.string.tutTitle1, R.string.tutSubtitle1),
            OnboardingPage(R.drawable.intofirsticon60, R.string.tutTitle2, R.string.tutSubtitle2),
            OnboardingPage(R.drawable.intofirsticon120, R.string.tutTitle3, R.string.tutSubtitle3),
            OnboardingPage(R.drawable.intofirsticon181, R.string.tutTitle4, R.string.tutSubtitle4),
            OnboardingPage(R.drawable.intofirsticon240, R.string.tutTitle5, R.string.tutSubtitle5),
        )
    }
}

/**
 * Pages through the onboarding pages without end: page n shows pages[n % size], so the pager can
 * start far from 0 and be swiped both ways.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnboardingPager(modifier: Modifier, pagerState: PagerState) {
    // With Int.MAX_VALUE pages, index 7 shows pages[2] and index 10 shows pages[0]. The modulo
    // uses pages.size, so adding a page keeps the loop whole.
    HorizontalPager(count = Int.MAX_VALUE, modifier = modifier.fillMaxWidth(), state = pagerState) { index ->
        val page = OnboardingPage.pages[index % OnboardingPage.pages.size]
        // Picture, title and text stack centred with 12dp between them, 24dp in from each side.
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The picture is fixed at 160dp whatever its source size.
            Image(painter = painterResource(page.icon), contentDescription = null, modifier = Modifier.size(160.dp))
            // The title is 22sp in onSurface; the text below uses 16sp in onSurfaceVariant.
            Text(
                text = stringResource(page.title),
                fontSize = 22.sp,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(page.text),
                fontSize = 16.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
        }
    }
}
