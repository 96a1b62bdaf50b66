/*
 * Names two price tiers, free and premium.
 */
package com.brinorel.ui.view.priceselector

enum class PriceTier {
    FREE,
    PREMIUM
}
