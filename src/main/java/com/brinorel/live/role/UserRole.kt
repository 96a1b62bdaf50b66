/*
 * Roles a user can hold; MEMBER is the fallback RoleResolver returns for null or unknown input.
 */
package com.brinorel.live.role

enum class UserRole {
    GUEST,
    MEMBER,
    ADMIN,
    PERFORMER
}
