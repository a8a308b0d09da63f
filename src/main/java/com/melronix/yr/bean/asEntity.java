/*
 * Holds one shop entry for a service reservation: a priority level, a shop id and the shop owner's
 * user id, all kept as strings. It can be built empty or with all three values, and the setters
 * change each field.
 */
package com.melronix.yr.bean;

/*传服务预约需要的列表参数
 * */
public class asEntity {
	/*
	 * 优先级
	 * */
    private String priority_level;
    /*
     * 店铺id
     * */
    private String shop_id;
    /*
     * 店铺用户id
     * */
    private String shop_user_id;
    
	public asEntity() {
		super();
	}
	
	/**
	 * Stores the three arguments as given, with no null checks.
	 */
	public asEntity(String priority_level, String shop_id,
			String shop_user_id) {
		super();
		this.priority_level = priority_level;
		this.shop_id = shop_id;
		this.shop_user_id = shop_user_id;
	}
	
	
	public String getPriority_level() {
		return priority_level;
	}
	public void setPriority_level(String priority_level) {
		this.priority_level = priority_level;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public String getShop_user_id() {
		return shop_user_id;
	}
	public void setShop_user_id(String shop_user_id) {
		this.shop_user_id = shop_user_id;
	}
}
