/*
 * Part of the shop server stand-in (see ShopServer): orders through their states, receipt, after-sales, credit orders, logistics, reviews.
 */
package shopserver;

final class Orders {

	private Orders() {
	}

	static void register(final ShopServer server) {
	}
}
