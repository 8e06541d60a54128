/*
 * Declares an empty package-private class that has no members.
 */
package com.galmevio.oneday.lib.calendar.view;

class PlaceholderStub {
}
