/*
 * Groups a require entity with its region name and service type entity. It has only getters and
 * setters, and unlike several beans beside it, it does not implement Serializable.
 */
package com.melronix.yr.bean;

public class BYHRequireTotalData {
	
	private BYHRequireEntity requireEntity;//需求对象
	private String regionName;//需求所属地区名
	private BYHServiceTypeEntity serviceTypeEntity;//需求类型

	public BYHRequireEntity getRequireEntity() {
		return requireEntity;
	}

	public void setRequireEntity(BYHRequireEntity requireEntity) {
		this.requireEntity = requireEntity;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public BYHServiceTypeEntity getServiceTypeEntity() {
		return serviceTypeEntity;
	}

	public void setServiceTypeEntity(BYHServiceTypeEntity serviceTypeEntity) {
		this.serviceTypeEntity = serviceTypeEntity;
	}

}
