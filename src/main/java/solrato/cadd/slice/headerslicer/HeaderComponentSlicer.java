/*
 * Empty common base class for the header slicers; it holds no state.
 */
package solrato.cadd.slice.headerslicer;

public class HeaderComponentSlicer {

	public HeaderComponentSlicer(){

	}
}
