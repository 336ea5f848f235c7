/*
 * Part of the shop server stand-in (see ShopServer): the home tab: adverts, articles, topics, shops, sign-in, coupons to claim, rankings.
 */
package shopserver;

final class Home {

	private Home() {
	}

	static void register(final ShopServer server) {
	}
}
