/*
 * Lists CategoryModel rows by name, and marks the row whose id equals the adapter's id field with
 * a check icon and a highlight colour. setId chooses the marked category, setData swaps in a whole
 * new list, and remove and insert edit the current list in place. setData, remove and insert each
 * call notifyDataSetChanged; setId does not, so a new highlight shows only on the next refresh or
 * bind.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.model.CategoryModel;

import java.util.ArrayList;

/**
 * 店铺分类表适配器 
 * ClassName: CategoryAdapter
 */
public class CategoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<CategoryModel> listCategorys = new ArrayList<CategoryModel>();
	/**
	 * Id of the category to highlight; a null or empty value highlights no row.
	 */
	public String id;
	
	private Context mContext;
	public CategoryAdapter(Context context, ArrayList<CategoryModel> listCategory) {
		this.listCategorys = listCategory;
		this.mContext=context;
		inflater = LayoutInflater.from(context);
	}

	public void setId(String id){
		this.id=id;
	}
	
	@Override
	public int getCount() {
		return listCategorys.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Every row uses the same single layout, so recycled views can always be cast to this
		// adapter's ViewHolder.
		return 1;
	}
	
	public void setData(ArrayList<CategoryModel> listCategorys) {
		this.listCategorys = listCategorys;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_listitem_category, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_listitem_category_name);
			holder.ivSelect = (ImageView) convertView.findViewById(R.id.cb_listitem_category);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CategoryModel category = listCategorys.get(position);
		String name = category.getCatName();
		holder.tvName.setText(name);
		// The default colour and a hidden icon are applied on every bind before the highlight
		// check, so a recycled row that was highlighted earlier does not keep its highlight.
		holder.tvName.setTextColor(mContext.getResources().getColor(R.color.tv_color3));
		holder.ivSelect.setVisibility(View.GONE);
		// 高亮当前选中的分类
		if(!TextUtils.isEmpty(id) && TextUtils.equals(id, category.getId())){
			holder.ivSelect.setVisibility(View.VISIBLE);
			holder.ivSelect.setImageResource(R.drawable.ic_select_yes);
			holder.tvName.setTextColor(mContext.getResources().getColor(R.color.btn_color));
		}
		
		return convertView;
	}

	/**
	 * index must be inside the list's bounds, or ArrayList.remove throws.
	 */
	public void remove(int index) { // 删除方法
		if (listCategorys != null) {
			listCategorys.remove(index);
		}
		notifyDataSetChanged();
	}

	/**
	 * obj must be a CategoryModel or the cast throws; index may range from 0 up to the list size,
	 * where the item is appended at the end.
	 */
	public void insert(Object obj, int index) {// 在指定位置插入数据
		CategoryModel categoryModel = (CategoryModel) obj;
		listCategorys.add(index, categoryModel);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView tvName;
		ImageView ivSelect;
	}

}
