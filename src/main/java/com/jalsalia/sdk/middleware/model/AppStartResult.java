package com.jalsalia.sdk.middleware.model;

import java.util.List;

/**
 * Fields are public and read directly. Only Warehouses has getters and setters.
 */
public class AppStartResult {
	
	/**
	 * 服务器当前时间
	 */
	public String server_time;
	
	/**
	 * 顶部栏目版本信息
	 */
	public int top_menus_version;

	/**
	 * 底部栏目版本信息
	 */
	public int bottom_menus_version;
	
	/**
	 * 首页栏目版本信息
	 */
	public int channel_layout_version;
	
	/**
	 * 命中的分享文案规则id
	 */	
	public String rule_id;

	/**
	 * 命中的分享文案规则名称
	 */	
	public String rule_name;
	
	/**
	 * 启动配置
	 */	
	public StartUpConf startUpConf;
	
	/**
	 * 顶部栏目元数据
	 */
	public List<ChannelBarModel> top_menus;
	
	/**
	 * 底部栏目元数据
	 */
	public List<FragmentBarModel> bottom_menus;

	/**
	 * 频道元数据
	 */
	public List<IndexChannelLayout> channel_layout;
	
	/**
	 * 售卖仓信息
	 */
	public Warehouses warehouseInfos;
	
	/**
	 * on_the_road_tip has no default and stays null when absent.
	 */
	public String on_the_road_tip;
	/**
	 * Warehouses is an inner class, not a static one, so creating it with new needs an enclosing
	 * AppStartResult.
	 */
	public class Warehouses {
		
		public int id;
		public int version;
		public String url;
		public String androidUrl;
		
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getVersion() {
			return version;
		}
		public void setVersion(int version) {
			this.version = version;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getAndroidUrl() {
			return androidUrl;
		}
		public void setAndroidUrl(String androidUrl) {
			this.androidUrl = androidUrl;
		}		
	}

	/**
	 * Switches with an initializer default to "1" or "0". Those without one, such as day_switch
	 * and push_switch, are null when absent, so compare the literal against the field.
	 */
	public class StartUpConf {
		
		/** 积分开关 1不关闭 0关闭  */
		public String integral_switch = "1";
		/** 留言开关 1不关闭 0关闭  */
		public String liuyan_switch = "1";
		/** 日志开关 1不关闭 0关闭  */
		public String log_switch = "0";
		/** 订单配送进度 1不关闭 0关闭 */
		public String day_switch;
		/** 首页浮层 1不关闭 0关闭  */
		public String view_switch;
		/** 首页浮层内容  */
		public String  view_time;
		/** 营销语言开关 1不关闭 0关闭 */
		public String sales_switch = "1";
		/** 闪购商品尺码建议开关  1不关闭 0关闭 */
		public String size_switch = "1";
		/** 操作符号 = in > < #  */
		public String show_num;
		/** 发货仓提示浮层 1不关闭 0关闭  */
		public String tip_warehouse = "0";
		/**
		 * Defaults to 10 when not set.
		 */
		public int product_leaving_conf = 10;
		/** 积分兑换入口 配置  */
		public Integral integral_exchange_entrance;
		/**品牌列表强化页入口开关 1打开 0不打开*/
		public String store_brand_switch = "1";
		/**特卖商品列表强化页入口开关 1打开 0不打开*/
		public String store_products_switch = "1";
		/**新上架品牌列表强化页入口开关 1打开 0不打开*/
		public String heat_brand_switch = "1";
		/**新上架商品列表强化页入口开关 1打开 0不打开*/
		public String heat_products_switch = "1";
		
		/**
		 * log_send_time and log_send_way default to 0 when absent.
		 */
		public long log_send_time;
		public int log_send_way;
		
		public String favourable_switch;
		/**推送开关(1开，0关)*/
		public String push_switch;
		/**推送时间*/
		public String push_time;
		/**支付开关*/
		public String lux_switch;
		/**当lux_switch=0时，提示内容*/
		public String cart_url;
		public String gift_switch;
		public String gift_url;
		/** 微信登录开关 1打开 0不打开*/
		public String sso_weixin_switch = "1";
		
		public String offlineticket_switch;
		public String offlineticket_url;
		
		public String isShop;

		/**
		 * Integral is nested inside StartUpConf, so creating it needs a StartUpConf instance.
		 */
		public class Integral{
			/** app兑换入口配置  */
			public String APP;          
		}

	}
}
