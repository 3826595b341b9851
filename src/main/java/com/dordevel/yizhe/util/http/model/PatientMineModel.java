package com.dordevel.yizhe.util.http.model;

import java.util.List;

/**
 * A page of the doctor's patients (/patient/mine). Its first and last patients are the paging
 * cursors.
 */
public class PatientMineModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	public List<JPatientInfo> data;

	@Override
	public ShowItemIfo getFirstItem() {
		return (data != null && data.size() > 0) ? new ShowItemIfo(data.get(0).id, data.get(0).time) : null;
	}

	@Override
	public ShowItemIfo getLastItem() {
		if (data == null || data.size() == 0)
			return null;
		JPatientInfo last = data.get(data.size() - 1);
		return new ShowItemIfo(last.id, last.time);
	}
}
