/*
 * Adds a scrollable flag to the UIElement base and carries it through binary encoding. The flag is
 * written after whatever the base class writes, and read back in the same place, so encode and
 * decode stay symmetric.
 */
package com.solsalor.shared.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ViewContainer extends UIElement {

	//=========================================================================
	// Data
	//=========================================================================
	
	private boolean scrollable;

	//=========================================================================
	// Interface
	//=========================================================================

	public ViewContainer() {
	}

	/**
	 * Passes the id and layout parameters to the base constructor. The no-argument form leaves
	 * scrollable false, the Java default.
	 */
	public ViewContainer(Integer id, Layout.LayoutParameters params, boolean scrollable) {
		super(id, params);
		this.scrollable = scrollable;
	}

	//=========================================================================
	// Public
	//=========================================================================

	public boolean isScrollable() {
		return scrollable;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	//=========================================================================
	// UIElement Implementation
	//=========================================================================
	
	@Override
	public void encode(DataOutputStream stream) throws IOException {
		// The base fields must come first because decode reads them back with super.decode before
		// the boolean. Changing the order on only one side would misalign every later field in the
		// stream.
		super.encode(stream);
		stream.writeBoolean(this.scrollable);
	}

	@Override
	public void decode(DataInputStream stream) throws IOException {
		super.decode(stream);
		this.scrollable = stream.readBoolean();
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" + id + "/" + this.scrollable + "}";
	}

	@Override
	public Integer getType() {
		return 2;
	}
}
