package com.galretix.business.view.dynamicgrid;

/**
 * Adapter contract for a grid whose items can be dragged into new positions.
 */
public interface DynamicGridAdapterInterface {
	
	// This is called when a swap is requested. You should swap the items
	// internally.
	void reorderItems(int originalPosition, int newPosition);

	// This is used to determine if a view can be moved. Use this to set
	// constraints of which positions can move and which can't.
	boolean canReorder(int position);

	// Used by the grid view to get how many columns to use.
	int getColumnCount();

}
