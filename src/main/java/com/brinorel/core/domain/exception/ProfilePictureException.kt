/*
 * Checked exception with no message or cause; handlers match it by type.
 */
package com.brinorel.core.domain.exception

class ProfilePictureException : Exception()
