/*
 * Holds the item lines of one order as OrderItemsEntity objects, each a plain record of goods data
 * plus a public select flag.
 */
package com.galretix.business.model;

import java.util.List;

public class YdFood {

	/**
	 * This field has no initializer, so getOrderItems returns null until setOrderItems runs.
	 */
	private List<OrderItemsEntity> orderItems;

	public void setOrderItems(List<OrderItemsEntity> orderItems) {
		this.orderItems = orderItems;
	}

	public List<OrderItemsEntity> getOrderItems() {
		return orderItems;
	}

	public static class OrderItemsEntity {
		private String goodsattr;
		private int goodsid;
		private String goodsname;
		private int goodsnumber;
		/**
		 * The price is a string while the ids and quantity are ints, so computing a line total
		 * means parsing goodsprice first.
		 */
		private String goodsprice;
		private String goodsthumb;
		/**
		 * Unset int fields read 0, not null, so a zero id cannot be told apart from a missing one.
		 */
		private int itemid;
		private int recid;
		/**
		 * A public mutable flag that starts false and has no accessor, so unlike the other fields
		 * it is changed directly.
		 */
		public boolean select =false;

		public void setGoodsattr(String goodsattr) {
			this.goodsattr = goodsattr;
		}

		public void setGoodsid(int goodsid) {
			this.goodsid = goodsid;
		}

		public void setGoodsname(String goodsname) {
			this.goodsname = goodsname;
		}

		public void setGoodsnumber(int goodsnumber) {
			this.goodsnumber = goodsnumber;
		}

		public void setGoodsprice(String goodsprice) {
			this.goodsprice = goodsprice;
		}

		public void setGoodsthumb(String goodsthumb) {
			this.goodsthumb = goodsthumb;
		}

		public void setItemid(int itemid) {
			this.itemid = itemid;
		}

		public void setRecid(int recid) {
			this.recid = recid;
		}

		public String getGoodsattr() {
			return goodsattr;
		}

		public int getGoodsid() {
			return goodsid;
		}

		public String getGoodsname() {
			return goodsname;
		}

		public int getGoodsnumber() {
			return goodsnumber;
		}

		public String getGoodsprice() {
			return goodsprice;
		}

		public String getGoodsthumb() {
			return goodsthumb;
		}

		public int getItemid() {
			return itemid;
		}

		public int getRecid() {
			return recid;
		}
	}

}
