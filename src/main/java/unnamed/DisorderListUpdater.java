/*
 * Runs after loadDisorderList posts it, and puts the freshly queried cursor into the list and
 * reapplies the selected id.
 */
package unnamed;

final class DisorderListUpdater implements Runnable {
	
	// PRIVATE MEMBERS
	
	private DisorderListFragment owner;
	
	DisorderListUpdater(DisorderListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// The first run builds the adapter and wires the owner's listener to the row icons.
		if(owner.adapter == null) {
			owner.adapter = new DisorderCursorAdapter2(owner.getActivity(), owner.cursor, false); 
			owner.adapter.setRowIconListener(owner.listener);
		}
		else {
			owner.adapter.changeCursor(owner.cursor);
			owner.adapter.notifyDataSetChanged();
		}
		
		owner.listView.setAdapter(owner.adapter);
		owner.adapter.setSelectedId(owner.selectedId);
	}
}
