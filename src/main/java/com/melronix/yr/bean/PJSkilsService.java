/*
 * Serializable pair of a service type name and its price, both kept as strings. Nothing here
 * parses the price, so its format is whatever the caller set.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 用户所有服务对象
 * 
 * */
@SuppressWarnings("serial")
public class PJSkilsService implements Serializable {

	private String service_type_name;
	
	/**
	 * Text, not numeric, so comparing or adding prices needs parsing elsewhere.
	 */
	private String price;

	public PJSkilsService() {
		super();
	}

	public PJSkilsService(String service_type_name, String price) {
		super();
		this.service_type_name = service_type_name;
		this.price = price;
	}

	public String getService_type_name() {
		return service_type_name;
	}

	public void setService_type_name(String service_type_name) {
		this.service_type_name = service_type_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
