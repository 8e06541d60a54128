/*
 * Declares a second empty package-private class with no members.
 */
package com.galmevio.oneday.ui.insurance;

class InsurancePlaceholderTwo {
}
