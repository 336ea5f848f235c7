/*
 * Stand-in for PtrDefaultHandler2 of the ultra pull-to-refresh library (in.srain.cube.views.ptr),
 * from its version with load-more: a handler that also takes a pull up at the bottom of the
 * content, which PtrFrameLayout only allows when its handler is one of these.
 */
package in.srain.cube.views.ptr;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

	public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
