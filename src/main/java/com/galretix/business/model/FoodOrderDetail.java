/*
 * Holds one order's detail: order and payment fields, an ExtendEntity wrapping an ExtendEntity1
 * record of dinner values, a String-to-String handler map and a list of GoodsEntity line items.
 * Every class is a mutable holder whose setters store references as given and whose getters return
 * them unchanged. Because of this, the map and the list can be changed by any code holding them.
 * No value is validated or derived; unset objects stay null and unset numbers stay 0.
 */
package com.galretix.business.model;

import java.util.HashMap;
import java.util.List;

public class FoodOrderDetail {
	/**
	 * confirm_time is an int while create_time and pay_time are Strings, so the three times cannot
	 * be compared without converting.
	 */
	private int confirm_time;
	private String consignee;
	private String create_time;

	/**
	 * Null until setExtend is called; reaching a dinner value means calling getExtend() and then
	 * getExtend() on that result, and either step may return null.
	 */
	private ExtendEntity extend;
	private String extend_code;
	/**
	 * orderId is an int here, whereas FoodOrder's order record holds it as a String.
	 */
	private int orderId;
	private String orderamount;
	private String ordersn;
	private String orderstatus;
	private String pay_name;
	private String pay_time;
	private String shipping_name;
	private String tel;
	private String tobuyer;
	/**
	 * Declared as HashMap rather than Map, so setHandler accepts only a HashMap or a subclass; it
	 * is null until set.
	 */
	private HashMap<String, String> handler;

	public HashMap<String, String> getHandler() {
		return handler;
	}

	public void setHandler(HashMap<String, String> handler) {
		this.handler = handler;
	}

	/**
	 * Declared after the handler accessors; field order has no effect on behaviour.
	 */
	private List<GoodsEntity> goods;

	public void setConfirm_time(int confirm_time) {
		this.confirm_time = confirm_time;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setExtend(ExtendEntity extend) {
		this.extend = extend;
	}

	public void setExtend_code(String extend_code) {
		this.extend_code = extend_code;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setOrderamount(String orderamount) {
		this.orderamount = orderamount;
	}

	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTobuyer(String tobuyer) {
		this.tobuyer = tobuyer;
	}

	public void setGoods(List<GoodsEntity> goods) {
		this.goods = goods;
	}

	public int getConfirm_time() {
		return confirm_time;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getCreate_time() {
		return create_time;
	}

	public ExtendEntity getExtend() {
		return extend;
	}

	public String getExtend_code() {
		return extend_code;
	}

	public int getOrderId() {
		return orderId;
	}

	public String getOrderamount() {
		return orderamount;
	}

	public String getOrdersn() {
		return ordersn;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public String getPay_name() {
		return pay_name;
	}

	public String getPay_time() {
		return pay_time;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public String getTel() {
		return tel;
	}

	public String getTobuyer() {
		return tobuyer;
	}

	public List<GoodsEntity> getGoods() {
		return goods;
	}

	/**
	 * Adds one level of nesting around ExtendEntity1 and holds nothing else.
	 */
	public static class ExtendEntity {
		private ExtendEntity1 extend;

		public void setExtend(ExtendEntity1 extend) {
			this.extend = extend;
		}

		public ExtendEntity1 getExtend() {
			return extend;
		}

		/**
		 * Dinner record: id, isOrderDishes and dinnerNum are ints that default to 0, and all the
		 * other fields are Strings that default to null. updateTime and createTime are text, not
		 * numbers.
		 */
		public static class ExtendEntity1 {
			private String dinnerDesc;
			private String orderSn;
			private String dinnerName;
			private String sortCol;
			/**
			 * sortCol and sortASC are stored as given; nothing in this class sorts by them.
			 */
			private String sortASC;
			private String updateTime;
			private String createTime;
			private int id;
			private int isOrderDishes;
			private int dinnerNum;
			private String dinnerTime;
			private String dinnerTable;

			public void setDinnerDesc(String dinnerDesc) {
				this.dinnerDesc = dinnerDesc;
			}

			public void setOrderSn(String orderSn) {
				this.orderSn = orderSn;
			}

			public void setDinnerName(String dinnerName) {
				this.dinnerName = dinnerName;
			}

			public void setSortCol(String sortCol) {
				this.sortCol = sortCol;
			}

			public void setSortASC(String sortASC) {
				this.sortASC = sortASC;
			}

			public void setUpdateTime(String updateTime) {
				this.updateTime = updateTime;
			}

			public void setCreateTime(String createTime) {
				this.createTime = createTime;
			}

			public void setId(int id) {
				this.id = id;
			}

			/**
			 * isOrderDishes is an int, so any integer is carried through; nothing limits it to 0
			 * or 1.
			 */
			public void setIsOrderDishes(int isOrderDishes) {
				this.isOrderDishes = isOrderDishes;
			}

			public void setDinnerNum(int dinnerNum) {
				this.dinnerNum = dinnerNum;
			}

			public void setDinnerTime(String dinnerTime) {
				this.dinnerTime = dinnerTime;
			}

			public void setDinnerTable(String dinnerTable) {
				this.dinnerTable = dinnerTable;
			}

			public String getDinnerDesc() {
				return dinnerDesc;
			}

			public String getOrderSn() {
				return orderSn;
			}

			public String getDinnerName() {
				return dinnerName;
			}

			public String getSortCol() {
				return sortCol;
			}

			public String getSortASC() {
				return sortASC;
			}

			public String getUpdateTime() {
				return updateTime;
			}

			public String getCreateTime() {
				return createTime;
			}

			public int getId() {
				return id;
			}

			public int getIsOrderDishes() {
				return isOrderDishes;
			}

			public int getDinnerNum() {
				return dinnerNum;
			}

			public String getDinnerTime() {
				return dinnerTime;
			}

			public String getDinnerTable() {
				return dinnerTable;
			}
		}
	}

	/**
	 * Same eight fields and types as the goods records in CustomerDetail and FoodOrder, but a
	 * separate class, so a list of one cannot be assigned to a list of another.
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
