/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galmevio.oneday.widget;

class EmptyHolder {
}
