/*
 * Holds a numeric id and a CSS text. It writes them to a data stream as an int followed by a
 * modified-UTF-8 string, and decode reads them back in that same order.
 */
package com.solsalor.shared.ui;

import com.solsalor.shared.IMemorisable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ViewStyle implements IMemorisable {
	
	//=========================================================================
	// CSS Style Sheet Data
	//=========================================================================
	
	private Integer id;
	private String css;

	//=========================================================================
	// Interface
	//=========================================================================
	
	public ViewStyle() {
	}
 
	public ViewStyle(Integer id, String css) {
		this.id = id;
		this.css = css;
	}
	
	//=========================================================================
	// Public Data Access
	//=========================================================================
	
	@Override
	public Integer getId() {
		return this.id;
	}
	
	public String getCss() {
		return this.css;
	}
	
	//=========================================================================
	// IMemorisable Implementation
	//=========================================================================
	
	@Override
	public void encode(DataOutputStream stream) throws IOException {
		// Unboxing id and writing css both need non-null values here. writeUTF also rejects a
		// string whose encoded form exceeds 65535 bytes.
		stream.writeInt(this.id);
		stream.writeUTF(this.css);
	}

	@Override
	public void decode(DataInputStream stream) throws IOException {
		// Must mirror encode exactly: the int id first, then the css string.
		this.id = stream.readInt();
		this.css = stream.readUTF();
	}
	
	@Override
	public String toString() {
		// Shows only the CSS length, or null, rather than the stylesheet text itself.
		return getClass().getSimpleName() + "{" + this.id + ">>" + (css == null ? "null" : css.length()) + "}";
	}
}
