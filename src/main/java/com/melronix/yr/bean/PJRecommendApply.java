/*
 * Groups an applicant status code with a require entity and a user extension entity. It can be
 * built empty or with all three values at once, and the setters replace each field one by one.
 */
package com.melronix.yr.bean;

public class PJRecommendApply {

	/**
	 * An int, so it reads 0 until it is set, including after the no-argument constructor.
	 */
	private int applicant_status;
	
	private BYHClientManagementRequireEntityData requireEntity;
	
	private BYHClientManagementUserExtendEntityData userExtendEntity;

	/**
	 * Leaves both entity references null and the status at 0.
	 */
	public PJRecommendApply() {
		super();
	}

	/**
	 * Copies the three arguments as given, with no null or range checks.
	 */
	public PJRecommendApply(int applicant_status,
			BYHClientManagementRequireEntityData requireEntity,
			BYHClientManagementUserExtendEntityData userExtendEntity) {
		super();
		this.applicant_status = applicant_status;
		this.requireEntity = requireEntity;
		this.userExtendEntity = userExtendEntity;
	}

	public int getApplicant_status() {
		return applicant_status;
	}

	public void setApplicant_status(int applicant_status) {
		this.applicant_status = applicant_status;
	}

	public BYHClientManagementRequireEntityData getRequireEntity() {
		return requireEntity;
	}

	public void setRequireEntity(
			BYHClientManagementRequireEntityData requireEntity) {
		this.requireEntity = requireEntity;
	}

	public BYHClientManagementUserExtendEntityData getUserExtendEntity() {
		return userExtendEntity;
	}

	public void setUserExtendEntity(
			BYHClientManagementUserExtendEntityData userExtendEntity) {
		this.userExtendEntity = userExtendEntity;
	}
	
	
	
}
