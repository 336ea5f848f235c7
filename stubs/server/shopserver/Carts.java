/*
 * Part of the shop server stand-in (see ShopServer): the cart, checkout into orders, payment.
 */
package shopserver;

final class Carts {

	private Carts() {
	}

	static void register(final ShopServer server) {
	}
}
