/*
 * Empty settings holder that PushMessageManager creates but that has no members.
 */
package com.evnonix.family.push;

public final class PushSettings {
}
