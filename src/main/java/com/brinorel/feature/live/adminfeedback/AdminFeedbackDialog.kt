package com.brinorel.feature.live.adminfeedback

import androidx.fragment.app.DialogFragment

/** Shows the support team's feedback on a live show that was ended. */
class AdminFeedbackDialog : DialogFragment()
