/*
 * Serializable record for one application entry, grouping the application time, the resume, the
 * user extension data and the integral (points) data. Its members are plain getters and setters,
 * and any of the four fields may be null until assigned.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

public class BYHClientManagementInfoEntityDisplayV0sData implements Serializable{

	//申请时间
	private String applicantTimeDate;
	//简历对象
	private BYHClientManagementResumeEntityData resumeEntity;
	/*用户相关信息对象*/
	private BYHClientManagementUserExtendEntityData userExtendEntity;
	/*积分*/
	private BYHClientManagementIntegralEntityData integralEntity;

	public String getApplicantTimeDate() {
		return applicantTimeDate;
	}

	public void setApplicantTimeDate(String applicantTimeDate) {
		this.applicantTimeDate = applicantTimeDate;
	}
	
	public BYHClientManagementUserExtendEntityData getUserExtendEntity() {
		return userExtendEntity;
	}

	public void setUserExtendEntity(
			BYHClientManagementUserExtendEntityData userExtendEntity) {
		this.userExtendEntity = userExtendEntity;
	}

	public BYHClientManagementResumeEntityData getResumeEntity() {
		return resumeEntity;
	}

	public void setResumeEntity(BYHClientManagementResumeEntityData resumeEntity) {
		this.resumeEntity = resumeEntity;
	}

	public BYHClientManagementIntegralEntityData getIntegralEntity() {
		return integralEntity;
	}

	public void setIntegralEntity(
			BYHClientManagementIntegralEntityData integralEntity) {
		this.integralEntity = integralEntity;
	}

}
