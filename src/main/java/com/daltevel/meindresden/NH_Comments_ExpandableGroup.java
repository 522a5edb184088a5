/*
 * Holds one comment as nine strings set once in the constructor, plus a list of nested replies of
 * the same type, forming a comment tree.
 */
package com.daltevel.meindresden;

import java.util.ArrayList;
import java.util.List;

public class NH_Comments_ExpandableGroup {
	private String id;
	private String parent_id ;
	private String text ;
	private String timestamp;
	private String datum;
	private String author_name;
	private String author_id;
	private String author_email;
	private String author_img;

	/**
	 * Every parameter is a String, so passing arguments in the wrong order still compiles and
	 * silently stores the values in the wrong fields.
	 */
	public NH_Comments_ExpandableGroup(String id, String parent_id, String text,
			String timestamp, String datum, String author_name,
			String author_id, String author_email, String author_img) {
		super();
		this.id = id;
		this.parent_id = parent_id;
		this.text = text;
		this.timestamp = timestamp;
		this.datum = datum;
		this.author_name = author_name;
		this.author_id = author_id;
		this.author_email = author_email;
		this.author_img = author_img;
	}

	public String getId() {
		return id;
	}

	public String getParentID() {
		return parent_id;
	}

	public String getText() {
		return text;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public String getDatum() {
		return datum;
	}
	public String getAuthorName() {
		return author_name;
	}
	public String getAuthorID() {
		return author_id;
	}
	public String getAuthorEmail() {
		return author_email;
	}
	public String getAuthorImg() {
		return author_img;
	}


	/**
	 * getChildren returns this live list, not a copy. Replies are attached by adding to it, and
	 * parent_id is only stored data, so nothing here links a reply to its parent automatically.
	 */
	public final List<NH_Comments_ExpandableGroup> subitems = new ArrayList<NH_Comments_ExpandableGroup>();

	public List<NH_Comments_ExpandableGroup> getChildren() {
		return subitems;
	}

}
