/**
 * Passes a selected item's index from a caller to an implementer.
 */
interface Callback
{

	/**
	 * Nothing here limits the index, so implementers must check its range.
	 */
	void onSelect( int index );
}
