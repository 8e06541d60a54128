/*
 * Holds application-wide constants; the class currently declares no members.
 */
package com.galmevio.oneday;

public final class OnedayConstants {
}
