/*
 * Stand-in for PtrDefaultHandler of the ultra pull-to-refresh library (in.srain.cube.views.ptr),
 * from its version with load-more: what a PtrFrameLayout calls when a pull down at the top of its
 * content is released far enough.
 */
package in.srain.cube.views.ptr;

public abstract class PtrDefaultHandler {

	public abstract void onRefreshBegin(PtrFrameLayout frame);
}
