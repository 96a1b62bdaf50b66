/*
 * Turns raw role strings into UserRole values, preferring the primary source over the secondary.
 */
package com.brinorel.live.role

class RoleResolver {

    private fun parseRole(role: String): UserRole {
        // Matching is exact and case-sensitive, so any other text, including "Admin", becomes
        // MEMBER.
        return when (role) {
            "guest" -> UserRole.GUEST
            "admin" -> UserRole.ADMIN
            "performer" -> UserRole.PERFORMER
            else -> UserRole.MEMBER
        }
    }

    /**
     * Secondary is read only when primary is null, not when it is unrecognized; for example,
     * primary "owner" with secondary "admin" gives MEMBER.
     */
    fun resolveRole(primary: String?, secondary: String? = null): UserRole {
        if (primary != null) {
            return parseRole(primary)
        }
        if (secondary != null) {
            return parseRole(secondary)
        }
        return UserRole.MEMBER
    }
}
