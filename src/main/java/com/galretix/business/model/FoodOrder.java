/*
 * Holds a three-part wrapper: type, a numeric status and msg at the top, then a DataEntity. The
 * DataEntity has paging figures, three text fields and a list of ResultEntity orders. Each order
 * carries GoodsEntity line items and a two-level ExtendEntity. All classes are plain mutable
 * holders whose setters store references as given and whose getters return them unchanged, and
 * nothing validates or derives a value. Unset objects stay null, so code that walks data, result,
 * goods or extend must check each level.
 */
package com.galretix.business.model;

import java.util.List;

public class FoodOrder {

	private String type;
	private int status;
	private String msg;

	/**
	 * Null until setData is called, so getData().getResult() throws NullPointerException on an
	 * object whose data was never set.
	 */
	private DataEntity data;

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		/**
		 * process, pay and waitpay are kept as Strings; nothing here parses them or relates them
		 * to the order list.
		 */
		private String process;
		private boolean isNext;
		/**
		 * count, pageNo, pageSize, isNext and isPre are stored independently; none is derived from
		 * the others, so callers must keep them consistent.
		 */
		private int count;
		private int pageNo;
		private boolean isPre;
		private int pageSize;
		private String pay;
		private String waitpay;

		private List<ResultEntity> result;

		public void setProcess(String process) {
			this.process = process;
		}

		public void setIsNext(boolean isNext) {
			this.isNext = isNext;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}

		public void setIsPre(boolean isPre) {
			this.isPre = isPre;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPay(String pay) {
			this.pay = pay;
		}

		public void setWaitpay(String waitpay) {
			this.waitpay = waitpay;
		}

		public void setResult(List<ResultEntity> result) {
			this.result = result;
		}

		public String getProcess() {
			return process;
		}

		public boolean getIsNext() {
			return isNext;
		}

		public int getCount() {
			return count;
		}

		public int getPageNo() {
			return pageNo;
		}

		public boolean getIsPre() {
			return isPre;
		}

		public int getPageSize() {
			return pageSize;
		}

		public String getPay() {
			return pay;
		}

		public String getWaitpay() {
			return waitpay;
		}

		public List<ResultEntity> getResult() {
			return result;
		}

		/**
		 * One order record; unlike CustomerDetail.ResultEntity it keeps orderId as a String and
		 * uses lower-case field names, so values cannot be copied between the two types without
		 * conversion.
		 */
		public static class ResultEntity {

			private String icon;
			private String orderstatus;
			private String payname;
			private String extendcode;
			private String orderamount;
			private String tobuyer;
			/**
			 * createtime is the only long here; the amount and pay fields stay text.
			 */
			private long createtime;
			private String ordersn;
			private int isgroupbuy;
			private String advancepay;
			private String consignee;

			/**
			 * extend is a public field with no getter or setter, so it is read and written
			 * directly; it stays null when nothing assigns it.
			 */
			public ExtendEntity extend;

			public String getIcon() {
				return icon;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public void setIsgroupbuy(int isgroupbuy) {
				this.isgroupbuy = isgroupbuy;
			}

			public void setOrderstatus(String orderstatus) {
				this.orderstatus = orderstatus;
			}

			public void setPayname(String payname) {
				this.payname = payname;
			}

			public void setExtendchildcode(String extendchildcode) {
				this.extendchildcode = extendchildcode;
			}

			/**
			 * groupbuy is a String kept beside the int isgroupbuy; they are separate fields and
			 * neither setter updates the other.
			 */
			public void setGroupbuy(String groupbuy) {
				this.groupbuy = groupbuy;
			}

			public void setConsignee(String consignee) {
				this.consignee = consignee;
			}

			public void setShippingname(String shippingname) {
				this.shippingname = shippingname;
			}

			public void setTel(String tel) {
				this.tel = tel;
			}

			public void setExtendcode(String extendcode) {
				this.extendcode = extendcode;
			}

			public void setOrderamount(String orderamount) {
				this.orderamount = orderamount;
			}

			public void setTobuyer(String tobuyer) {
				this.tobuyer = tobuyer;
			}

			public void setCreatetime(long createtime) {
				this.createtime = createtime;
			}

			public void setOrdersn(String ordersn) {
				this.ordersn = ordersn;
			}

			public void setAdvancepay(String advancepay) {
				this.advancepay = advancepay;
			}

			public void setStatuscode(String statuscode) {
				this.statuscode = statuscode;
			}

			public void setOrderId(String orderId) {
				this.orderId = orderId;
			}

			public void setGoods(List<GoodsEntity> goods) {
				this.goods = goods;
			}

			public int getIsgroupbuy() {
				return isgroupbuy;
			}

			public String getOrderstatus() {
				return orderstatus;
			}

			public String getPayname() {
				return payname;
			}

			public String getExtendchildcode() {
				return extendchildcode;
			}

			public String getGroupbuy() {
				return groupbuy;
			}

			public String getConsignee() {
				return consignee;
			}

			public String getShippingname() {
				return shippingname;
			}

			public String getTel() {
				return tel;
			}

			public String getExtendcode() {
				return extendcode;
			}

			public String getOrderamount() {
				return orderamount;
			}

			public String getTobuyer() {
				return tobuyer;
			}

			public long getCreatetime() {
				return createtime;
			}

			public String getOrdersn() {
				return ordersn;
			}

			public String getAdvancepay() {
				return advancepay;
			}

			public String getStatuscode() {
				return statuscode;
			}

			public String getOrderId() {
				return orderId;
			}

			public List<GoodsEntity> getGoods() {
				return goods;
			}

			/**
			 * These fields are declared after the accessors that use them; Java allows this, so
			 * their position has no effect on behaviour.
			 */
			private String shippingname;
			private String tel;
			private String extendchildcode;
			private String groupbuy;
			private String statuscode;
			private String orderId;

			private List<GoodsEntity> goods;

			/**
			 * Line item of an order; goodsprice is text while goodsnumber, goodsid, itemid and
			 * recid are ints that default to 0 when unset.
			 */
			public static class GoodsEntity {
				private int recid;
				private int itemid;
				private String goodsname;
				private String goodsattr;
				private int goodsnumber;
				private int goodsid;
				private String goodsprice;
				private String goodsthumb;


				public void setGoodsname(String goodsname) {
					this.goodsname = goodsname;
				}

				public void setGoodsthumb(String goodsthumb) {
					this.goodsthumb = goodsthumb;
				}

				public void setGoodsid(int goodsid) {
					this.goodsid = goodsid;
				}

				public void setGoodsnumber(int goodsnumber) {
					this.goodsnumber = goodsnumber;
				}

				public void setRecid(int recid) {
					this.recid = recid;
				}

				public void setGoodsattr(String goodsattr) {
					this.goodsattr = goodsattr;
				}

				public void setGoodsprice(String goodsprice) {
					this.goodsprice = goodsprice;
				}

				public void setItemid(int itemid) {
					this.itemid = itemid;
				}


				public String getGoodsname() {
					return goodsname;
				}
				public String getGoodsthumb() {
					return goodsthumb;
				}

				public int getGoodsid() {
					return goodsid;
				}

				public int getGoodsnumber() {
					return goodsnumber;
				}

				public int getRecid() {
					return recid;
				}

				public String getGoodsattr() {
					return goodsattr;
				}

				public String getGoodsprice() {
					return goodsprice;
				}

				public int getItemid() {
					return itemid;
				}
			}

			/**
			 * Two levels of wrapping: ExtendEntity.extend holds an ExtendEntity1, whose public
			 * dinnerTable and dinnerTime strings carry the values. Reading one from an order needs
			 * two null checks, as in result.extend != null && result.extend.extend != null.
			 */
			public static class ExtendEntity {
				public ExtendEntity1 extend;

				public static class ExtendEntity1 {
					public String dinnerTable;
					public String dinnerTime;
				}

			}


		}
	}
}
