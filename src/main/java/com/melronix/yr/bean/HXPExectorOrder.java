package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * Serializable record of one executor order that keeps cover image name, executor and order
 * identifiers, phone number, status, title, abstract, price and creation time, all as strings. It
 * stores values only and validates or converts nothing, so numeric-looking fields such as the
 * price stay text.
 */
public class HXPExectorOrder  implements Serializable{
	
	private String converimagename;//封面
	
	private String executor_id;//执行者
	
	private String mobile_number;//用户手机号
	
	private String statucName;//需求状 态
	
	private String order_id;//订单id
	
	private String requireid;//需求id
	
	/**
	 * Kept alongside statucName: the code stores both a status code and a status name and keeps
	 * nothing to make them agree.
	 */
	private String statusCode;
	
	private String abstracts;
	
	private String title;
	
	/**
	 * A string, not a number; callers must parse it themselves before doing arithmetic.
	 */
	private String require_price;
	
	
	
	
	public String getExecutor_id() {
		return executor_id;
	}

	public void setExecutor_id(String executor_id) {
		this.executor_id = executor_id;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public String getStatucName() {
		return statucName;
	}

	public void setStatucName(String statucName) {
		this.statucName = statucName;
	}

	public String getRequireid() {
		return requireid;
	}

	public void setRequireid(String requireid) {
		this.requireid = requireid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getConverimagename() {
		return converimagename;
	}

	public void setConverimagename(String converimagename) {
		this.converimagename = converimagename;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Reads the createtime field declared after the accessors, which Java allows for fields used
	 * inside methods.
	 */
	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getRequire_price() {
		return require_price;
	}

	public void setRequire_price(String require_price) {
		this.require_price = require_price;
	}

	public String getAbstracts() {
		return abstracts;
	}

	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}

	/**
	 * Declared last but otherwise handled like the other fields: null until setCreatetime is
	 * called.
	 */
	private String createtime;
	
	
	
	
	
	
	
   
}
