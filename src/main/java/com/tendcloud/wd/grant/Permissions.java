/*
 * Three-state result for a permission: granted, denied, or not found.
 */
package com.tendcloud.wd.grant;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
