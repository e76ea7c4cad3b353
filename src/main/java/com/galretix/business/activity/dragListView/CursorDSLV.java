/*
 * Shows a drag-sortable list backed by a MatrixCursor built from a DataList, and reorders it when
 * a row is dropped. onCreate wires a MAdapter that has no cursor into the DragSortListView. Each
 * drop swaps the content of the two positions in dataList, replaces the cursor with a fresh one
 * and refills it through initCursor, which hands it to the adapter. Row taps and the views inside
 * each row only show toasts.
 */
package com.galretix.business.activity.dragListView;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galretix.business.R;
import com.galretix.business.activity.dragListView.dslv.DragSortListView;
import com.galretix.business.activity.dragListView.dslv.SimpleDragSortCursorAdapter;
import com.galretix.business.app.BaseActivity;

public class CursorDSLV extends BaseActivity implements AdapterView.OnItemClickListener{

	private MatrixCursor cursor;
	private  SimpleDragSortCursorAdapter adapter;
	private DataList dataList;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cursor_main);
		setTitle("拖拽分类");
		hidebtn_right();
		dataList = new DataList();
		// Columns and view ids pair up by index, so "_id" goes to R.id.text and "name" to
		// R.id.text_id; the adapter starts with a null cursor until initCursor supplies one.
		String[] from = new String[]{"_id","name"};
		adapter = new MAdapter(this, R.layout.list_item_click_remove, null,
				from, new int[]{R.id.text, R.id.text_id}, 0 );
		DragSortListView dslv = (DragSortListView) findViewById(android.R.id.list);
		dslv.setAdapter(adapter);
		dslv.setOnItemClickListener(this);
		dslv.setDropListener(onDrop);
		cursor = new MatrixCursor(new String[]{"_id","name"});
	}


	@Override
	public void rightNavClick() {


	}

	/**
	 * Appends one row per DataList entry, in list order, to the current cursor and then swaps it
	 * into the adapter; the cursor must be empty or freshly created, otherwise the rows would be
	 * duplicated.
	 */
	private void initCursor(){
			for (int i = 0 ; i < dataList.listStr.size();i++){
				cursor.newRow()
						.add(dataList.listStr.get(i).id)
						.add(dataList.listStr.get(i).content);
			}
		adapter.changeCursor(cursor);
	}


 private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
	 //from代表开始拖动的位置，to代表拖动到目标位置
	 @Override
	 public void drop(int from, int to) {
		 int i ;
		 Log.i("lsj", "拖动停下···········from: "+from+"  ------->  "+to+": to");
		 for(i = 0; i < dataList.listStr.size(); i++)  {
			 Log.i("lsj", "id: "+dataList.listStr.get(i).id+"   content: "+dataList.listStr.get(i).content);
		 }
		 Log.i("lsj", "##############################################");
		 // The two entries trade content rather than moving: with contents A, B, C, from=0 and
		 // to=2 gives C, B, A, and each entry keeps its id.
		 if (from != to) {
			 //交换源位置和目标位置的内容，id保持不变
			 String toContent = dataList.listStr.get(to).content;
			 String formContent = dataList.listStr.get(from).content;
			 dataList.listStr.get(from).content = toContent;
			 dataList.listStr.get(to).content = formContent;
			 //重新new一个光标，用交换后的数据重新填充
			 cursor.close();
			 cursor = new MatrixCursor(new String[] { "_id", "name" });

			 initCursor();

			 for(i = 0; i < dataList.listStr.size(); i++)  {
				 Log.i("lsj", "id: "+dataList.listStr.get(i).id+"   content: "+dataList.listStr.get(i).content);
			 }
		 }
	 }
 };


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Toast.makeText(this,"onItemClick----",Toast.LENGTH_SHORT).show();
	}


	private class MAdapter extends SimpleDragSortCursorAdapter {

		private Context mContext;

		public MAdapter(Context ctxt, int layoutId, Cursor c, String[] from, int[] to, int flags) {
			super(ctxt, layoutId, c, from, to, flags);
			mContext = ctxt;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Listeners are set again on every call, so recycled rows get them as well.
			View v = super.getView(position, convertView, parent);
			View tv = v.findViewById(R.id.text);
			  ImageView delet = (ImageView) v.findViewById(R.id.click_remove);
			delet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext,"delet----",Toast.LENGTH_SHORT).show();
				}
			});
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tv = (TextView)v;
					Toast.makeText(mContext,tv.getText()+"",Toast.LENGTH_SHORT).show();
				}
			});
			return v;
		}
	}
}
