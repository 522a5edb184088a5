/*
 * Tree node for a browse list. Each node holds a title, an internal link type and an id, plus a
 * list of child nodes of the same type.
 */
package com.daltevel.meindresden;

import com.daltevel.meindresden.settings_utils.NH_InternalLinkEnum;

import java.util.ArrayList;
import java.util.List;

public class NH_Browse_ExpandableGroup {
	private String title;
	private NH_InternalLinkEnum type;
	private String id;

	public NH_Browse_ExpandableGroup(String title,
			NH_InternalLinkEnum type, String id) {
		super();
		this.title = title;
		this.type = type;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public NH_InternalLinkEnum getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	/**
	 * The reference is final but the list is mutable; getChildren returns this same list, and
	 * callers build the tree by adding to it.
	 */
	public final List<NH_Browse_ExpandableGroup> children = new ArrayList<NH_Browse_ExpandableGroup>();

	public List<NH_Browse_ExpandableGroup> getChildren() {
		return children;
	}

}
