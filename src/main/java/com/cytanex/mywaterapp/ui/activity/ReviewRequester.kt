package com.cytanex.mywaterapp.ui.activity

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * An activity that lets the completed-achievements screen ask for a Play review.
 */
interface ReviewRequester

/**
 * Once Play has prepared the review, shows it over the activity; a failed request shows nothing.
 */
class ReviewCompleteListener(
    private val reviewManager: ReviewManager,
    private val activity: Activity,
    private val request: Task<ReviewInfo>
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        if (request.isSuccessful) {
            reviewManager.launchReviewFlow(activity, request.result)
        }
    }
}
