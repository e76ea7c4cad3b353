package com.galretix.business.activity.dragListView;

/**
 * One row of a drag-sort list: the category id, its index in the list and its text.
 */
public class Data {
	public int id;
	public int index;
	public String content;

	public Data(int id, int index, String content) {
		this.id = id;
		this.index = index;
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
