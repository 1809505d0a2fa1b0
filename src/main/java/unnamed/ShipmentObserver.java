/*
 * Cart listener that the shipment fragment registers for each view. Its execute callback does
 * nothing.
 */
package unnamed;

class ShipmentObserver extends HandlerTask {
    final CheckoutShipmentFragment fragment;

    ShipmentObserver(CheckoutShipmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute() {
    }
}
