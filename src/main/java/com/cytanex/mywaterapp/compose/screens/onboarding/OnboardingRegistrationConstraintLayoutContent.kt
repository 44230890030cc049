/*
 * Lays out the onboarding registration screen in a ConstraintLayout scope: a centred title, a
 * looping onboarding pager, its page indicator, and a block of sign-up, sign-in and skip buttons,
 * from top to bottom. The four elements are chained through constraint references, and only the
 * action block is pinned to the parent. The others hang off it one above another. A single pager
 * state is created here and shared by the pager and the indicator, and it is passed to onDisposed
 * when this content leaves composition. Button taps go straight to the supplied callbacks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cytanex.mywaterapp.compose.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.cytanex.mywaterapp.libstrings.R

/** ConstraintLayout content lambda type for onboarding registration screen layout. */
@OptIn(ExperimentalPagerApi::class)
class OnboardingRegistrationConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val onDisposed: (PagerState) -> Unit,
    private val onSkipRegistrationClicked: () -> Unit,
    private val onSignUpClicked: () -> Unit,
    private val onSignInClicked: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Resets the constraints and reference counter gathered by the scope, so every composition
        // builds its constraint set afresh before createRefs runs again.
        scope.reset()
        with(scope) {
            // The four references are destructured from createRefs, and each is bound to exactly
            // one element by constrainAs below.
            val (titleReference, pagerReference, indicatorReference, actionsReference) = createRefs()

            // Starts near the middle of the Int range.
            val pagerState = rememberPagerState(initialPage = 1073741820)

            // Keyed on Unit, so the effect is set up once and onDisposed gets this same pager
            // state when the content leaves composition.
            DisposableEffect(Unit) {
                onDispose { onDisposed(pagerState) }
            }

            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .constrainAs(titleReference) {
                            // Anchored only by its bottom edge to the pager's top, so the title
                            // sits directly above the pager with no link to the parent.
                            bottom.linkTo(pagerReference.top)
                        },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    modifier =
                        Modifier
                            .wrapContentSize()
                            .padding(horizontal = 38.dp),
                    fontSize = 16.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                    text = stringResource(R.string.tutTopText),
                    textAlign = TextAlign.Center,
                )
            }

            // The pager shares pagerState with the indicator, so both follow the same current
            // page; it is linked between the title and the indicator.
            OnboardingPager(
                modifier =
                    Modifier.constrainAs(pagerReference) {
                        top.linkTo(titleReference.bottom)
                        bottom.linkTo(indicatorReference.top)
                    },
                pagerState = pagerState,
            )

            // pageIndexMapping folds the large virtual page index onto the real pages with a
            // modulo. With three pages, for example, the start page gives 1073741820 % 3 = 0, so
            // the first dot is active at launch.
            HorizontalPagerIndicator(
                pagerState = pagerState,
                modifier =
                    Modifier.constrainAs(indicatorReference) {
                        top.linkTo(pagerReference.bottom)
                        bottom.linkTo(actionsReference.top)
                    },
                pageCount = OnboardingPage.pages.size,
                pageIndexMapping = { it % OnboardingPage.pages.size },
                activeColor = MaterialTheme.colorScheme.primary,
                inactiveColor = MaterialTheme.colorScheme.surface,
                indicatorWidth = 24.dp,
                indicatorHeight = 4.dp,
                spacing = 8.dp,
                indicatorShape = RoundedCornerShape(2),
            )

            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 16.dp)
                        .constrainAs(actionsReference) {
                            // This is the only element pinned to the parent's bottom, so it fixes
                            // where the whole chain above it lands.
                            bottom.linkTo(parent.bottom)
                        },
            ) {
                // Sign-up and sign-in split the row equally with weight 0.5 each, after the 16.dp
                // gap between them is taken out.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(50.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    PrimaryButton(
                        modifier = Modifier.height(50.dp).weight(0.5f),
                        text = stringResource(R.string.signUpButton),
                        onClick = onSignUpClicked,
                        cornerRadius = 16.dp,
                    )

                    SecondaryButton(
                        modifier = Modifier.height(50.dp).weight(0.5f),
                        cornerRadius = 16.dp,
                        text = stringResource(R.string.signIn),
                        onClick = onSignInClicked,
                    )
                }

                // Inside the Column, only this spacer's 16.dp height separates the button row from
                // the skip button.
                Spacer(modifier = Modifier.size(16.dp))

                // The skip button spans the full width below the row and uses the larger 24.dp
                // corner radius.
                FlatButton(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(50.dp),
                    color = MaterialTheme.colorScheme.primaryContainer,
                    text = stringResource(R.string.skipRegistrationBtn),
                    onClick = onSkipRegistrationClicked,
                    cornerRadius = 24.dp,
                )
            }
        }
    }
}
