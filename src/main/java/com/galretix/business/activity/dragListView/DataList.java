/*
 * Holds a mutable list of Data entries, starting empty.
 */
package com.galretix.business.activity.dragListView;

import java.util.ArrayList;
import java.util.List;

public class DataList {
	public List<Data> listStr;

	public DataList(){
		listStr = new ArrayList<Data>();
	}
}
