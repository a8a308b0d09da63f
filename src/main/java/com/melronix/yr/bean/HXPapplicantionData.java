/*
 * Serializable holder for one resume, a list of resumes and a BYHSy_xuqiuliebiao_data object. The
 * code keeps no link between the single resume and the list, and each field may be null until set.
 */
package com.melronix.yr.bean;

import java.io.Serializable;
import java.util.List;

public class HXPapplicantionData implements Serializable {
	
	
	private HXPresumData presumedata;
	
	
	private BYHSy_xuqiuliebiao_data data;
	
	private List<HXPresumData> resumelist;

	public BYHSy_xuqiuliebiao_data getData() {
		return data;
	}

	public void setData(BYHSy_xuqiuliebiao_data data) {
		this.data = data;
	}

	public List<HXPresumData> getResumelist() {
		return resumelist;
	}

	public void setResumelist(List<HXPresumData> resumelist) {
		this.resumelist = resumelist;
	}

	public HXPresumData getPresumedata() {
		return presumedata;
	}

	public void setPresumedata(HXPresumData presumedata) {
		this.presumedata = presumedata;
	}
	
}
