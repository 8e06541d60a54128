/*
 * Empty package-private class with no members and no behaviour.
 */
package com.galmevio.oneday.ui.vehicle;

class VehicleEmptyStub {

}
