/*
 * Holds one page of order records: paging figures at the top, a list of ResultEntity orders, and
 * under each order a list of GoodsEntity line items. Each class is a plain mutable holder. Setters
 * store exactly what they are given and getters return it unchanged. Nothing is validated or
 * derived. Lists are kept by reference, so a list passed to a setter is the same list a later
 * getter returns, and changes to it show through.
 */
package com.galretix.business.model;

import java.util.List;

public class CustomerDetail {
	/**
	 * Nothing here derives isNext or isPre from count, pageNo and pageSize; each paging field is
	 * stored as given, so whoever fills the object must keep them consistent.
	 */
	private int count;
	private boolean isNext;
	private boolean isPre;
	private int pageNo;
	private int pageSize;

	/**
	 * Null until setResult is called, so an empty page may be either null or an empty list.
	 */
	private List<ResultEntity> result;

	public void setCount(int count) {
		this.count = count;
	}

	public void setIsNext(boolean isNext) {
		this.isNext = isNext;
	}

	public void setIsPre(boolean isPre) {
		this.isPre = isPre;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setResult(List<ResultEntity> result) {
		this.result = result;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Named getIsNext rather than isNext to pair with setIsNext; renaming either changes the
	 * JavaBeans property name.
	 */
	public boolean getIsNext() {
		return isNext;
	}

	public boolean getIsPre() {
		return isPre;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List<ResultEntity> getResult() {
		return result;
	}

	public static class ResultEntity {
		/**
		 * createTime is a long, while orderAmount and the other text fields are Strings, so
		 * amounts must be parsed before any arithmetic.
		 */
		private long createTime;
		private String extendChildCode;
		private String extendCode;
		/**
		 * isGroupBuy is an int, not a boolean, so any integer is carried through unchecked.
		 */
		private int isGroupBuy;
		private String orderAmount;
		private int orderId;
		private String orderSn;
		private String orderStatus;

		private List<GoodsEntity> goods;

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public void setExtendChildCode(String extendChildCode) {
			this.extendChildCode = extendChildCode;
		}

		public void setExtendCode(String extendCode) {
			this.extendCode = extendCode;
		}

		public void setIsGroupBuy(int isGroupBuy) {
			this.isGroupBuy = isGroupBuy;
		}

		public void setOrderAmount(String orderAmount) {
			this.orderAmount = orderAmount;
		}

		public void setOrderId(int orderId) {
			this.orderId = orderId;
		}

		public void setOrderSn(String orderSn) {
			this.orderSn = orderSn;
		}

		public void setOrderStatus(String orderStatus) {
			this.orderStatus = orderStatus;
		}

		public void setGoods(List<GoodsEntity> goods) {
			this.goods = goods;
		}

		public long getCreateTime() {
			return createTime;
		}

		public String getExtendChildCode() {
			return extendChildCode;
		}

		public String getExtendCode() {
			return extendCode;
		}

		public int getIsGroupBuy() {
			return isGroupBuy;
		}

		public String getOrderAmount() {
			return orderAmount;
		}

		public int getOrderId() {
			return orderId;
		}

		public String getOrderSn() {
			return orderSn;
		}

		public String getOrderStatus() {
			return orderStatus;
		}

		public List<GoodsEntity> getGoods() {
			return goods;
		}

		/**
		 * Line item of one order; goodsprice is kept as text, while the id, count and record
		 * fields are ints that default to 0.
		 */
		public static class GoodsEntity {
			private String goodsattr;
			private int goodsid;
			private String goodsname;
			private int goodsnumber;
			private String goodsprice;
			private String goodsthumb;
			private int itemid;
			private int recid;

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
}
