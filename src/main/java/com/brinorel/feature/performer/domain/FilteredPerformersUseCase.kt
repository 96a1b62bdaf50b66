package com.brinorel.feature.performer.domain

/** The selector's search over the account's performers; the selector holds it and runs none of it yet. */
class FilteredPerformersUseCase
