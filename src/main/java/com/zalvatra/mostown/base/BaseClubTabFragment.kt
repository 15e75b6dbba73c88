/*
 * Marks a tab fragment as a club fragment with the bg_content background.
 */
package com.zalvatra.mostown.base

import com.zalvatra.mostown.R

abstract class BaseClubTabFragment : BaseTabFragment() {
    override val isClubFragment = true

    override fun backgroundDrawable(): Int {
        return R.drawable.bg_content
    }
}
