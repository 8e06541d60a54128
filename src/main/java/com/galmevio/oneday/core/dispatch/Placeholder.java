/*
 * Empty package-private class with no members or behaviour.
 */
package com.galmevio.oneday.core.dispatch;

class Placeholder {

}
